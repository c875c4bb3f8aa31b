/*
 * Creates an ExoPlayer in onStart and releases it in onStop, so a player exists only while the
 * fragment is started and each return restarts the stream. A LeanbackPlayerAdapter and a glue
 * hosted by this fragment connect the player to leanback's video surface and controls.
 */
package com.melrevik.smarttv.ui.video;

import android.net.Uri;
import android.os.Bundle;

import androidx.leanback.app.VideoSupportFragment;
import androidx.leanback.app.VideoSupportFragmentGlueHost;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ext.leanback.LeanbackPlayerAdapter;

/**
 * Plays a live TV channel: the stream and title come from the host activity's intent, under the
 * TV extras of VideoActivity.
 */
public class TvVideoFragment extends VideoSupportFragment {
    /**
     * Update period in milliseconds that the adapter uses for position refreshes, about sixty
     * times a second.
     */
    private static final int UPDATE_DELAY = 16;

    private SimpleExoPlayer mPlayer;
    private TvVideoMediaPlayerGlue<LeanbackPlayerAdapter> mediaPlayerGlue;
    private String tvUrl;
    private String tvTitle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = requireActivity().getIntent().getExtras();
        // An intent without extras leaves tvUrl and tvTitle null, and Uri.parse(null) throws, so
        // callers must pass the URL.
        if (bundle != null) {
            tvUrl = bundle.getString(VideoActivity.TV_URL);
            tvTitle = bundle.getString(VideoActivity.TV_TITLE);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        initializePlayer();
    }

    @Override
    public void onStop() {
        super.onStop();
        releasePlayer();
    }

    private void initializePlayer() {
        mPlayer = new SimpleExoPlayer.Builder(requireActivity()).build();
        LeanbackPlayerAdapter playerAdapter = new LeanbackPlayerAdapter(requireActivity(), mPlayer, UPDATE_DELAY);
        mediaPlayerGlue = new TvVideoMediaPlayerGlue<>(requireActivity(), playerAdapter);
        mediaPlayerGlue.setHost(new VideoSupportFragmentGlueHost(this));
        mediaPlayerGlue.setTitle(tvTitle);
        // Starts the stream as soon as the player reports it is prepared.
        mediaPlayerGlue.playWhenPrepared();
        // The item is set after playWhenPrepared, so the glue is already waiting when prepare()
        // reports the player ready.
        mPlayer.setMediaItem(MediaItem.fromUri(Uri.parse(tvUrl)));
        mPlayer.prepare();
    }

    private void releasePlayer() {
        if (mPlayer != null) {
            mPlayer.release();
            // Nulling the player marks it released, so a repeated onStop does nothing and the next
            // onStart builds a fresh one.
            mPlayer = null;
            mediaPlayerGlue = null;
        }
    }
}
