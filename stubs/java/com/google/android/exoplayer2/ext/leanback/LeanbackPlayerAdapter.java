/*
 * Stand-in for ExoPlayer's extension-leanback LeanbackPlayerAdapter
 * (com.google.android.exoplayer:extension-leanback), which Maven Central does not serve. Adapts an
 * ExoPlayer 2.14.2 Player to androidx.leanback's PlayerAdapter, so a PlaybackTransportControlGlue
 * can drive it; written from the app's callers and the PlayerAdapter contract.
 */
package com.google.android.exoplayer2.ext.leanback;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;

import androidx.annotation.NonNull;
import androidx.leanback.media.PlaybackGlueHost;
import androidx.leanback.media.PlayerAdapter;
import androidx.leanback.media.SurfaceHolderGlueHost;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.video.VideoSize;

public final class LeanbackPlayerAdapter extends PlayerAdapter {
    private final Player player;
    private final int updatePeriodMs;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final PlayerListener playerListener = new PlayerListener();
    private final Runnable updateProgress = new Runnable() {
        @Override
        public void run() {
            getCallback().onCurrentPositionChanged(LeanbackPlayerAdapter.this);
            getCallback().onBufferedPositionChanged(LeanbackPlayerAdapter.this);
            handler.postDelayed(this, updatePeriodMs);
        }
    };

    private SurfaceHolderGlueHost surfaceHost;
    private boolean lastPrepared;
    private boolean lastBuffering;

    public LeanbackPlayerAdapter(Context context, Player player, int updatePeriodMs) {
        this.player = player;
        this.updatePeriodMs = updatePeriodMs;
    }

    @Override
    public void onAttachedToHost(PlaybackGlueHost host) {
        if (host instanceof SurfaceHolderGlueHost) {
            surfaceHost = (SurfaceHolderGlueHost) host;
            surfaceHost.setSurfaceHolderCallback(playerListener);
        }
        player.addListener(playerListener);
        notifyStateChanged();
    }

    @Override
    public void onDetachedFromHost() {
        player.removeListener(playerListener);
        if (surfaceHost != null) {
            surfaceHost.setSurfaceHolderCallback(null);
            surfaceHost = null;
        }
        handler.removeCallbacks(updateProgress);
    }

    @Override
    public void play() {
        // At the end, play starts again from the beginning (used by "repeat one").
        if (player.getPlaybackState() == Player.STATE_ENDED) {
            player.seekToDefaultPosition();
        }
        player.play();
    }

    @Override
    public void pause() {
        player.pause();
    }

    @Override
    public void seekTo(long positionMs) {
        player.seekTo(positionMs);
    }

    @Override
    public long getCurrentPosition() {
        return player.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        long duration = player.getDuration();
        return duration == C.TIME_UNSET ? -1 : duration;
    }

    @Override
    public long getBufferedPosition() {
        return player.getBufferedPosition();
    }

    /** Prepared once a source is loaded or loading: buffering, ready or ended (not idle). */
    @Override
    public boolean isPrepared() {
        return player.getPlaybackState() != Player.STATE_IDLE;
    }

    /** Playing while play is requested and the media is neither idle nor ended. */
    @Override
    public boolean isPlaying() {
        int state = player.getPlaybackState();
        return player.getPlayWhenReady() && state != Player.STATE_IDLE && state != Player.STATE_ENDED;
    }

    @Override
    public void setProgressUpdatingEnabled(boolean enabled) {
        handler.removeCallbacks(updateProgress);
        if (enabled) {
            handler.post(updateProgress);
        }
    }

    private void notifyStateChanged() {
        Callback callback = getCallback();
        boolean prepared = isPrepared();
        if (prepared != lastPrepared) {
            lastPrepared = prepared;
            callback.onPreparedStateChanged(this);
        }
        boolean buffering = player.getPlaybackState() == Player.STATE_BUFFERING;
        if (buffering != lastBuffering) {
            lastBuffering = buffering;
            callback.onBufferingStateChanged(this, buffering);
        }
        callback.onPlayStateChanged(this);
    }

    private final class PlayerListener implements Player.Listener, SurfaceHolder.Callback {
        @Override
        public void onPlaybackStateChanged(int state) {
            notifyStateChanged();
            if (state == Player.STATE_ENDED) {
                getCallback().onPlayCompleted(LeanbackPlayerAdapter.this);
            }
        }

        @Override
        public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
            notifyStateChanged();
        }

        @Override
        public void onPlayerError(@NonNull ExoPlaybackException error) {
            // This stub passes the exception's own message; ExoPlayer's adapter builds the text
            // from a leanback error string (or from an error message provider, if one is set).
            getCallback().onError(LeanbackPlayerAdapter.this, error.type, error.getMessage());
        }

        @Override
        public void onTimelineChanged(@NonNull Timeline timeline, int reason) {
            getCallback().onDurationChanged(LeanbackPlayerAdapter.this);
            getCallback().onCurrentPositionChanged(LeanbackPlayerAdapter.this);
            getCallback().onBufferedPositionChanged(LeanbackPlayerAdapter.this);
        }

        @Override
        public void onPositionDiscontinuity(@NonNull Player.PositionInfo oldPosition,
                @NonNull Player.PositionInfo newPosition, int reason) {
            getCallback().onCurrentPositionChanged(LeanbackPlayerAdapter.this);
            getCallback().onBufferedPositionChanged(LeanbackPlayerAdapter.this);
        }

        @Override
        public void onVideoSizeChanged(@NonNull VideoSize videoSize) {
            getCallback().onVideoSizeChanged(LeanbackPlayerAdapter.this, videoSize.width,
                    videoSize.height);
        }

        // The host's video surface is handed to the player while it exists.
        @Override
        public void surfaceCreated(@NonNull SurfaceHolder holder) {
            player.setVideoSurface(holder.getSurface());
        }

        @Override
        public void surfaceChanged(@NonNull SurfaceHolder holder, int format, int width,
                int height) {
        }

        @Override
        public void surfaceDestroyed(@NonNull SurfaceHolder holder) {
            player.clearVideoSurface();
        }
    }
}
