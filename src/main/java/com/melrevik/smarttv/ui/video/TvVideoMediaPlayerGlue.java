package com.melrevik.smarttv.ui.video;

import android.app.Activity;

import androidx.leanback.media.PlaybackTransportControlGlue;
import androidx.leanback.media.PlayerAdapter;
import androidx.leanback.widget.ArrayObjectAdapter;

/**
 * Playback glue that keeps leanback's default primary controls and adds no secondary row.
 */
class TvVideoMediaPlayerGlue<T extends PlayerAdapter> extends
        PlaybackTransportControlGlue<T> {
    private static final String TAG = "TvVideoMediaPlayerGlue";

    public TvVideoMediaPlayerGlue (
            Activity context,
            T impl) {
        super(context, impl);
    }

    // inherit methods:

    /**
     * Method for creating primary actions. Override to add or remove primary actions.
     *
     * @param primaryActionsAdapter The adapter which should be modified to include primary actions.
     */
    @Override
    protected void onCreatePrimaryActions (
            ArrayObjectAdapter primaryActionsAdapter) {
        // Only the superclass's default primary actions are added.
        super.onCreatePrimaryActions(primaryActionsAdapter);
    }

    /**
     * Method for creating secondary actions. Left empty so no secondary actions are added.
     *
     * @param secondaryActionsAdapter The adapter which should be modified to include secondary
     *                                actions.
     */
    @Override
    protected void onCreateSecondaryActions (
            ArrayObjectAdapter secondaryActionsAdapter) {
    }
}
