/*
 * Extends Leanback's transport-control glue with rewind and fast-forward around the default
 * play/pause, plus secondary buttons for quality, captions, repeat and caption size. Clicks on
 * these actions go to an OnActionClickListener. The glue then advances the action's state where
 * needed and redraws that one item in the row adapter; any other action goes to the superclass.
 * Repeat is handled here: after playback completes, playback restarts unless the repeat index is
 * none.
 */
package com.melrevik.smarttv.ui.video;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Handler;

import androidx.core.content.res.ResourcesCompat;
import androidx.leanback.media.PlaybackTransportControlGlue;
import androidx.leanback.media.PlayerAdapter;
import androidx.leanback.widget.Action;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.PlaybackControlsRow;

import com.melrevik.smarttv.R;

public class VideoMediaPlayerGlue<T extends PlayerAdapter> extends PlaybackTransportControlGlue<T> {
    private static final String TAG = "VideoMediaPlayerGlue";
    /**
     * Ids for the two caption-size actions.
     */
    private static final int ENLARGE_CAPTION_ID = 6;
    private static final int REDUCE_CAPTION_ID = 7;
    /**
     * Bound to the looper of the thread that builds the glue; used to post the repeat restart so
     * it runs after onPlayCompleted returns.
     */
    private Handler mHandler = new Handler();
    private OnActionClickListener mActionClickListener;
    private PlaybackControlsRow.ClosedCaptioningAction mClosedCaptioningAction;
    private PlaybackControlsRow.HighQualityAction mHighQualityAction;
    private PlaybackControlsRow.FastForwardAction mFastForwardAction;
    private PlaybackControlsRow.RewindAction mRewindAction;
    private PlaybackControlsRow.RepeatAction mRepeatAction;

    private SingleStateAction mEnlargeCaption;
    private SingleStateAction mReduceCaption;

    public VideoMediaPlayerGlue(Activity context, T playerAdapter, OnActionClickListener actionClickListener) {
        super(context, playerAdapter);
        this.mActionClickListener = actionClickListener;

        mClosedCaptioningAction = new PlaybackControlsRow.ClosedCaptioningAction(context);
        mFastForwardAction = new PlaybackControlsRow.FastForwardAction(context);
        mRewindAction = new PlaybackControlsRow.RewindAction(context);
        mRepeatAction = new PlaybackControlsRow.RepeatAction(context);
        // Captions start in the on state, matching the subtitle view, which is visible by default.
        mClosedCaptioningAction.setIndex(PlaybackControlsRow.ClosedCaptioningAction.ON);
        mEnlargeCaption = new SingleStateAction(context, ENLARGE_CAPTION_ID, R.drawable.exo_icon_increase_font_size, R.string.enlarge_caption);
        mReduceCaption = new SingleStateAction(context, REDUCE_CAPTION_ID, R.drawable.exo_icon_decrease_font_size, R.string.reduce_caption);
        mHighQualityAction = new PlaybackControlsRow.HighQualityAction(context);
    }

    @Override
    protected void onCreateSecondaryActions(ArrayObjectAdapter secondaryActionsAdapter) {
        // Insertion order is the display order of the secondary row.
        secondaryActionsAdapter.add(mHighQualityAction);
        secondaryActionsAdapter.add(mClosedCaptioningAction);
        secondaryActionsAdapter.add(mRepeatAction);
        secondaryActionsAdapter.add(mEnlargeCaption);
        secondaryActionsAdapter.add(mReduceCaption);
    }

    @Override
    protected void onCreatePrimaryActions(ArrayObjectAdapter primaryActionsAdapter) {
        // Rewind goes before the superclass's play/pause and fast-forward after it.
        primaryActionsAdapter.add(mRewindAction);
        super.onCreatePrimaryActions(primaryActionsAdapter);
        primaryActionsAdapter.add(mFastForwardAction);
    }

    @Override
    public void onActionClicked(Action action) {
        if (shouldDispatchAction(action)) {
            dispatchAction(action);
            return;
        }
        // Super class handles the remaining actions, such as play/pause.
        super.onActionClicked(action);
    }

    /**
     * Compares by identity against the actions created in the constructor.
     */
    private boolean shouldDispatchAction(Action action) {
        return action == mFastForwardAction || action == mRewindAction || action == mClosedCaptioningAction || action == mRepeatAction ||
                action == mEnlargeCaption || action == mReduceCaption || action == mHighQualityAction;
    }

    private void dispatchAction(Action action) {
        if (action == mRewindAction) {
            mActionClickListener.onRewind();
        } else if (action == mFastForwardAction) {
            mActionClickListener.onFastForeword();
        } else if (action == mClosedCaptioningAction) {
            // Reports the index before advancing it, so the listener sees the state the button
            // showed when pressed.
            mActionClickListener.onCaption(mClosedCaptioningAction.getIndex());
            mClosedCaptioningAction.nextIndex();
            notifyActionChanged(mClosedCaptioningAction);
        } else if (action == mRepeatAction) {
            // Cycles between "none" and "one", skipping "all"
            mRepeatAction.nextIndex();
            if(mRepeatAction.getIndex() == PlaybackControlsRow.RepeatAction.INDEX_ALL){
                mRepeatAction.nextIndex();
            }
            notifyActionChanged(mRepeatAction);
        } else if (action == mEnlargeCaption) {
            // The listener's return value is not used here; the size buttons have a single state,
            // so there is nothing to advance.
            mActionClickListener.enlargeCaption();
        } else if (action == mReduceCaption) {
            mActionClickListener.reduceCaption();
        } else if (action == mHighQualityAction) {
            // Advances the quality state only when the listener switched videos, but redraws the
            // button in either case.
            if(mActionClickListener.onHighQuality()) {
                mHighQualityAction.nextIndex();
            }
            notifyActionChanged(mHighQualityAction);
        }
    }

    /**
     * Looks for the action in the primary adapter first, then in the secondary one, and redraws
     * just that item. Does nothing when the controls row is not built yet or the action is in
     * neither adapter.
     */
    private void notifyActionChanged(PlaybackControlsRow.MultiAction action) {
        int index = -1;
        if (getPrimaryActionsAdapter() != null) {
            index = getPrimaryActionsAdapter().indexOf(action);
        }
        if (index >= 0) {
            getPrimaryActionsAdapter().notifyArrayItemRangeChanged(index, 1);
        } else {
            if (getSecondaryActionsAdapter() != null) {
                index = getSecondaryActionsAdapter().indexOf(action);
                if (index >= 0) {
                    getSecondaryActionsAdapter().notifyArrayItemRangeChanged(index, 1);
                }
            }
        }
    }

    /**
     * Null until the controls row exists; the cast requires the row's adapter to be an
     * ArrayObjectAdapter.
     */
    private ArrayObjectAdapter getPrimaryActionsAdapter() {
        if (getControlsRow() == null) {
            return null;
        }
        return (ArrayObjectAdapter) getControlsRow().getPrimaryActionsAdapter();
    }

    private ArrayObjectAdapter getSecondaryActionsAdapter() {
        if (getControlsRow() == null) {
            return null;
        }
        return (ArrayObjectAdapter) getControlsRow().getSecondaryActionsAdapter();
    }

    /**
     * Restarts playback after completion when repeat is not set to none.
     */
    @Override
    protected void onPlayCompleted() {
        super.onPlayCompleted();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if(mRepeatAction.getIndex() != PlaybackControlsRow.RepeatAction.INDEX_NONE) {
                    play();
                }
            }
        });
    }

    /**
     * Sets the repeat index. When there is no primary adapter yet, only the index changes and no
     * redraw is requested.
     */
    public void setMode(int repeatMode) {
        mRepeatAction.setIndex(repeatMode);
        final ArrayObjectAdapter primaryActionsAdapter = getPrimaryActionsAdapter();
        if (primaryActionsAdapter == null) {
            return;
        }
        notifyActionChanged(mRepeatAction);
    }

    /**
     * A MultiAction with one drawable and one label, so its index stays 0 and nextIndex wraps back
     * to the same state.
     */
    public static class SingleStateAction extends PlaybackControlsRow.MultiAction{
        public SingleStateAction(Context context, int id, int resId, int strId){
            super(id);
            Resources res = context.getResources();
            Drawable icon = ResourcesCompat.getDrawable(res, resId, null);
            setDrawables(new Drawable[] {icon});
            String label = res.getString(strId);
            setLabels(new String[] {label});
        }
    }

    /**
     * Callbacks for the custom buttons. Of the boolean results, only onHighQuality's is read by
     * this glue.
     */
    public interface OnActionClickListener {
        void onFastForeword();
        void onRewind();
        void onCaption(long index);
        boolean enlargeCaption();
        boolean reduceCaption();
        boolean onHighQuality();
    }
}
