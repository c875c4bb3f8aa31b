/*
 * Plays one movie or series episode with ExoPlayer, driven through a Leanback transport-control
 * glue. onCreate reads the intent extras that pick movie or episode. initializePlayer then reads
 * the saved position from the watch-history repository, builds the player, adapter and glue,
 * styles the subtitle view and requests the video list; the first entry of the reversed list is
 * prepared together with its WebVTT track. The player is released in onPause on SDK 23 and below
 * and in onStop above it, and each release writes the position back. Control-row buttons reach the
 * fragment through VideoActionListener, which changes the seek position, caption visibility and
 * size, and the chosen video entry.
 */
package com.melrevik.smarttv.ui.video;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.leanback.app.VideoSupportFragmentGlueHost;
import androidx.leanback.media.PlaybackGlue;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ext.leanback.LeanbackPlayerAdapter;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.MergingMediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.SingleSampleMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.CaptionStyleCompat;
import com.google.android.exoplayer2.ui.SubtitleView;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.MimeTypes;
import com.google.android.exoplayer2.util.Util;
import com.melrevik.smarttv.R;
import com.melrevik.smarttv.networks.api.SingleApi;
import com.melrevik.smarttv.networks.response.video.GetSingleResponse;
import com.melrevik.smarttv.networks.response.video.Video;
import com.melrevik.smarttv.room.WatchHistory;
import com.melrevik.smarttv.room.WatchHistoryRepo;
import com.melrevik.smarttv.utils.DaggerVideoSupportFragment;

import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

/**
 * Playback fragment for a movie or a series episode, with subtitles and
 * a resume position stored in the watch history.
 */
public class VideoFragment extends DaggerVideoSupportFragment {

    /**
     * Keys for the hosting activity's intent extras; the season, episode key and episode subtitle
     * are read only when ARG_IS_SERIES is true.
     */
    public static String ARG_IS_SERIES = "isSeries";
    public static String ARG_MOVIE_ID = "movieId";
    public static String ARG_MOVIE_TITLE = "movieTitle";
    public static String ARG_SEASON_ID = "seasonId";
    public static String ARG_EPISODE_KEY = "episodeKey";
    public static String ARG_EPISODE_SUBTITLE = "episodeSubtitle";

    /**
     * Seek step in milliseconds for fast-forward and rewind, also subtracted from the saved
     * position so that resuming replays the last ten seconds.
     */
    private static final long TEN_SECONDS = 10 * 1000L;
    /**
     * Bounds in sp for subtitleSize; starting at 28 and moving in 2 sp steps, the size stays
     * within 22 to 42.
     */
    private static final float MIN_SUBTITLE_SIZE = 22f;
    private static final float MAX_SUBTITLE_SIZE = 42f;

    /**
     * Current subtitle size in sp, kept only for this fragment instance and not stored in the
     * watch history.
     */
    private float subtitleSize = 28f;

    /**
     * Passed to LeanbackPlayerAdapter as its update period in milliseconds.
     */
    private static final int UPDATE_DELAY = 16;
    private static final String TAG = "PlayBackFragment";

    private LeanbackPlayerAdapter mPlayerAdapter;
    private VideoMediaPlayerGlue<LeanbackPlayerAdapter> mediaPlayerGlue;
    private SimpleExoPlayer mPlayer;
    /**
     * Position in ms to seek to when the player is built, taken from the watch history; 0 when
     * there is no entry.
     */
    private long mDefaultPosition = 0;
    /**
     * Uid of the matching watch-history row; 0 means no row is known, so savePositionToRoom
     * inserts a new row instead of updating.
     */
    private long mRoomId = 0;

    private boolean isSeries;
    /**
     * For a movie, seasonId, episodeKey and episodeSubtitle keep their defaults (0 and null), and
     * a new history row is stored with those values.
     */
    private int moviesId, seasonId;
    private String movieTitle, episodeKey, episodeSubtitle;

    private SubtitleView subtitleView;

    /**
     * Entries from the last successful response, in reversed order; videoIndex selects the one
     * playing. Null until the first response arrives.
     */
    private List<Video> videos;
    private int videoIndex;
    /**
     * Holds the video request subscriptions so releasePlayer can cancel them; clear() keeps the
     * container usable for the next initializePlayer.
     */
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();

    /**
     * Set by VideoFragment_MembersInjector, so the field must stay visible to the package.
     */
    @Inject
    SingleApi singleApi;

    @Inject
    WatchHistoryRepo watchHistoryRepo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Extras come from the activity's intent, not the fragment arguments; without a bundle the
        // fields keep their defaults, which means a movie with id 0.
        Bundle bundle = requireActivity().getIntent().getExtras();
        if (bundle != null) {
            isSeries = bundle.getBoolean(ARG_IS_SERIES);
            moviesId = bundle.getInt(ARG_MOVIE_ID);
            movieTitle = bundle.getString(ARG_MOVIE_TITLE);
            if(isSeries){
                seasonId = bundle.getInt(ARG_SEASON_ID);
                episodeKey = bundle.getString(ARG_EPISODE_KEY);
                episodeSubtitle = bundle.getString(ARG_EPISODE_SUBTITLE);
            }
        }
    }

    /**
     * Copies the timestamp and uid of the stored row for the current episode (movie id, season,
     * key) or movie. When no row exists, the previous mDefaultPosition and mRoomId stay as they
     * are. The result is read directly, so the values are set before initializePlayer seeks.
     */
    private void getLastPositionFromRoom(){
        if(isSeries) {
            WatchHistory watchHistory = watchHistoryRepo.getLastPositionEpisode(moviesId, seasonId, episodeKey);
            if(watchHistory != null) {
                mDefaultPosition = watchHistory.getTimeStamp();
                mRoomId = watchHistory.getUid();
            }
        } else {
            WatchHistory watchHistory = watchHistoryRepo.getLastPositionMovies(moviesId);
            if(watchHistory != null) {
                mDefaultPosition = watchHistory.getTimeStamp();
                mRoomId = watchHistory.getUid();
            }
        }
    }

    @Override
    public void onStart(){
        super.onStart();
        // Builds a new player each time the fragment is started.
        initializePlayer();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilds only if the player was released, as happens on SDK 23 and below, where onPause
        // releases it.
        if (mPlayer == null) {
            initializePlayer();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing through the glue keeps the transport controls in step with the player before a
        // possible release.
        if (mediaPlayerGlue != null && mediaPlayerGlue.isPlaying()) {
            mediaPlayerGlue.pause();
        }
        // The SDK level chooses whether onPause or onStop releases the player; the other callback
        // skips the release.
        if (Util.SDK_INT <= 23) {
            releasePlayer();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if(Util.SDK_INT > 23) {
            releasePlayer();
        }
    }

    /**
     * The position must be saved before release(), since savePositionToRoom reads it from mPlayer.
     * Nulling the fields lets onResume detect a released player. A video request still running is
     * cancelled; initializePlayer makes it again.
     */
    private void releasePlayer(){
        if (mPlayer != null) {
            // Cancelling first keeps a late response from calling setVideoToPlayerGlue on a player
            // that is about to be released.
            compositeDisposable.clear();
            savePositionToRoom();
            mPlayer.release();
            mPlayer = null;
            mediaPlayerGlue = null;
            mPlayerAdapter = null;
        }
    }

    /**
     * Stores the current position minus ten seconds, floored at 0. For example, 95 000 ms is
     * stored as 85 000 and 4 000 ms as 0. Needs a non-null mPlayer; releasePlayer checks that
     * before calling it.
     */
    private void savePositionToRoom(){
        long currentPosition;
        if(mPlayer.getCurrentPosition()-TEN_SECONDS > 0){
            currentPosition = mPlayer.getCurrentPosition()-TEN_SECONDS;
        } else {
            currentPosition = 0;
        }
        if(mRoomId == 0){
            watchHistoryRepo.insert(new WatchHistory(isSeries, moviesId, seasonId, episodeKey, currentPosition));
        } else {
            watchHistoryRepo.update(mRoomId, currentPosition);
        }
    }

    /**
     * The history lookup runs first so that mDefaultPosition is ready for the seek at the end.
     * That seek happens before any media source exists. When the video list arrives,
     * setVideoToPlayerGlue reads the current position before prepare and seeks back to it, so the
     * stored position carries over.
     */
    private void initializePlayer() {
        getLastPositionFromRoom();
        DefaultTrackSelector trackSelector = new DefaultTrackSelector(requireActivity());
        mPlayer = new SimpleExoPlayer.Builder(requireActivity()).setTrackSelector(trackSelector).build();

        // The subtitle view lives in the activity layout; when it is absent, no text output is
        // attached to the player.
        subtitleView = requireActivity().findViewById(R.id.leanback_subtitles);
        ExoPlayer.TextComponent textComponent = mPlayer.getTextComponent();
        if(textComponent != null && subtitleView != null) {
            textComponent.addTextOutput(subtitleView);
        }

        mPlayer.addListener(new PlayerEventListener());
        mPlayerAdapter = new LeanbackPlayerAdapter(requireActivity(), mPlayer, UPDATE_DELAY);

        VideoActionListener actionListener = new VideoActionListener();
        mediaPlayerGlue = new VideoMediaPlayerGlue<>(getActivity(), mPlayerAdapter, actionListener);
        mediaPlayerGlue.setHost(new VideoSupportFragmentGlueHost(this));
        // Starts playback once the glue reports it is prepared; at that point playWhenReady calls
        // play at once.
        mediaPlayerGlue.addPlayerCallback(new PlaybackGlue.PlayerCallback() {
            @Override
            public void onPreparedStateChanged(PlaybackGlue glue) {
                if (glue.isPrepared()) {
                    playWhenReady(mediaPlayerGlue);
                }
            }
        });
        // Hides the controls overlay without animation when the player is built.
        hideControlsOverlay(false);

        setupSubtitles();
        loadData();

        mPlayer.seekTo(mDefaultPosition);
        mediaPlayerGlue.setTitle(movieTitle);
        mediaPlayerGlue.setSubtitle(episodeSubtitle);
    }

    /**
     * Requests the episode or the movie on the io scheduler and handles the result on the main
     * thread. On success it reverses the list, resets videoIndex so changeQuality starts from
     * entry 0, and prepares entry 0. On error it shows a toast, and the player stays without a
     * source.
     */
    private void loadData(){
        if(isSeries){
            singleApi.getEpisode(moviesId, seasonId, episodeKey)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SingleObserver<GetSingleResponse>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            compositeDisposable.add(d);
                        }

                        @Override
                        public void onSuccess(GetSingleResponse getSingleResponse) {
                            videoIndex = 0;
                            videos = getSingleResponse.getVideo();
                            // Reverses in place, so entry 0 becomes the last entry of the
                            // response.
                            Collections.reverse(videos);
                            setVideoToPlayerGlue(videos.get(0));
                        }

                        @Override
                        public void onError(Throwable e) {
                            Toast.makeText(getContext(),requireActivity().getString(R.string.error_message),Toast.LENGTH_LONG).show();
                        }
                    });
        } else {
            // Movie branch: same handling as the episode branch, keyed only by the movie id.
            singleApi.getMovie(moviesId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SingleObserver<GetSingleResponse>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            compositeDisposable.add(d);
                        }

                        @Override
                        public void onSuccess(GetSingleResponse getSingleResponse) {
                            videoIndex = 0;
                            videos = getSingleResponse.getVideo();
                            Collections.reverse(videos);
                            setVideoToPlayerGlue(videos.get(0));
                        }

                        @Override
                        public void onError(Throwable e) {
                            Toast.makeText(getContext(),requireActivity().getString(R.string.error_message),Toast.LENGTH_LONG).show();
                        }
                    });
        }
    }

    /**
     * Keeps the playback position across a source change. For example, switching quality at 60 000
     * ms prepares the new source and then seeks back to 60 000 ms. On the first load, the position
     * is the mDefaultPosition seek made in initializePlayer.
     */
    private void setVideoToPlayerGlue(Video movieDetail){
        long position = mPlayer.getCurrentPosition();
        mPlayer.prepare(generateMediaSource(movieDetail.getUrl(), movieDetail.getWebvtt()));
        mPlayer.seekTo(position);
    }

    /**
     * Wraps the progressive video in a MergingMediaSource. The WebVTT track is added only when
     * subtitleUrl is non-null and non-empty; otherwise the merge holds the video alone.
     */
    private MergingMediaSource generateMediaSource(String videoUrl, String subtitleUrl){
        // The second argument is the user-agent string sent with the HTTP requests for both the
        // video and the subtitles.
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(requireActivity(), "ExoPlayerAdapter");
        MediaSource videoSource = new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(Uri.parse(videoUrl));
        MergingMediaSource mediaSource;
        if(subtitleUrl != null && !subtitleUrl.isEmpty()) {
            // WebVTT subtitle side-loaded next to the video
            Format textFormat = Format.createTextSampleFormat(
                    null, MimeTypes.TEXT_VTT,
                    C.SELECTION_FLAG_DEFAULT, null);
            // C.TIME_UNSET leaves the subtitle sample's duration unknown.
            MediaSource subtitleSource = new SingleSampleMediaSource.Factory(dataSourceFactory)
                    .createMediaSource(Uri.parse(subtitleUrl), textFormat, C.TIME_UNSET);
            mediaSource = new MergingMediaSource(videoSource, subtitleSource);
        } else {
            mediaSource = new MergingMediaSource(videoSource);
        }
        return mediaSource;
    }

    /**
     * A fixed size in sp replaces the caption size from system settings. The style uses white
     * text, no background or window colour, and a black outline.
     */
    private void setupSubtitles(){
        subtitleView.setFixedTextSize(TypedValue.COMPLEX_UNIT_SP, subtitleSize);
        subtitleView.setStyle(new CaptionStyleCompat(
                Color.WHITE,
                Color.TRANSPARENT,
                Color.TRANSPARENT,
                CaptionStyleCompat.EDGE_TYPE_OUTLINE,
                Color.BLACK,
                null));
    }

    /**
     * Plays at once if the glue is prepared; otherwise it adds a one-shot callback that removes
     * itself on the first prepared state, so later state changes do not call play again.
     */
    private static void playWhenReady(PlaybackGlue glue) {
        if (glue.isPrepared()) {
            glue.play();
        } else {
            glue.addPlayerCallback(new PlaybackGlue.PlayerCallback() {
                @Override
                public void onPreparedStateChanged(PlaybackGlue glue) {
                    if (glue.isPrepared()) {
                        glue.removePlayerCallback(this);
                        glue.play();
                    }
                }
            });
        }
    }

    /**
     * Does nothing while the duration is unknown (-1). Otherwise it clamps to the duration: at 55
     * 000 ms of a 60 000 ms video, the target is 60 000 rather than 65 000.
     */
    private void fastForeword(){
        if (mediaPlayerGlue.getDuration() > -1) {
            long newPosition = mediaPlayerGlue.getCurrentPosition() + TEN_SECONDS;
            newPosition = Math.min(newPosition, mediaPlayerGlue.getDuration());

            mediaPlayerGlue.getPlayerAdapter().seekTo(newPosition);
        }
    }

    /**
     * Clamps at 0; from 4 000 ms the target is 0, not -6 000.
     */
    private void rewind(){
        long newPosition = mediaPlayerGlue.getCurrentPosition() - TEN_SECONDS;
        newPosition = (newPosition<0) ? 0 : newPosition;

        mediaPlayerGlue.getPlayerAdapter().seekTo(newPosition);
    }

    /**
     * The glue passes the caption action's index before advancing it, so a press while the index
     * is 1 hides the subtitles and any other index shows them.
     */
    private void closeCaption(long index){
        if(index == 1) {
            subtitleView.setVisibility(View.GONE);
        } else {
            subtitleView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Grows the text by 2 sp up to 42 and returns false once the cap is reached; for example, 40
     * becomes 42, then the next call returns false.
     */
    private boolean enlargeSubtitleSize(){
        if(subtitleSize < MAX_SUBTITLE_SIZE){
            subtitleSize += 2f;
            subtitleView.setFixedTextSize(TypedValue.COMPLEX_UNIT_SP, subtitleSize);
            return true;
        }
        return false;
    }

    /**
     * Shrinks the text by 2 sp down to 22 and returns false at the floor; for example, 24 becomes
     * 22, then the next call returns false.
     */
    private boolean reduceSubtitleSize(){
        if(subtitleSize > MIN_SUBTITLE_SIZE){
            subtitleSize -= 2f;
            subtitleView.setFixedTextSize(TypedValue.COMPLEX_UNIT_SP, subtitleSize);
            return true;
        }
        return false;
    }

    private boolean changeQuality(){
        // Toggles between entries 0 and 2, and only when at least three exist; otherwise it always
        // selects entry 0. Before the list has loaded there is nothing to change.
        if(videos == null){
            return false;
        }
        if(videoIndex == 0 && videos.size() >= 3){
            videoIndex = 2;
        } else {
            videoIndex = 0;
        }
        setVideoToPlayerGlue(videos.get(videoIndex));
        return true;
    }

    /**
     * Shows a dialog for each player error. mDialogCount tracks the dialogs still open, so the
     * activity finishes only when the last one is dismissed.
     */
    class PlayerEventListener implements Player.EventListener {
        private int mDialogCount = 0;

        @Override
        public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
            Log.v(TAG, "onPlaybackParametersChanged");
        }

        @Override
        public void onPlayerError(ExoPlaybackException error) {
            // -1 means no string resource is prepended to the message.
            handlePlayerError(error, -1);
        }

        /**
         * Builds the message from an optional string resource, the exception message and, for
         * source, renderer or unexpected errors, the message of the underlying cause. When the
         * fragment has no context, no dialog is shown.
         */
        private void handlePlayerError(Exception exception, int message) {
            Throwable cause = null;
            if (exception != null && exception instanceof ExoPlaybackException) {
                ExoPlaybackException exoException = (ExoPlaybackException) exception;
                switch (exoException.type) {
                    case ExoPlaybackException.TYPE_SOURCE: {
                        cause = exoException.getSourceException();
                        break;
                    }
                    case ExoPlaybackException.TYPE_RENDERER: {
                        cause = exoException.getRendererException();
                        break;
                    }
                    case ExoPlaybackException.TYPE_UNEXPECTED: {
                        cause = exoException.getUnexpectedException();
                        break;
                    }
                }
            }

            Context context = getContext();
            if (context != null) {
                StringBuilder msg = new StringBuilder();
                if (message > -1) {
                    msg.append(context.getString(message));
                }
                if (exception != null) {
                    msg.append("\n");
                    msg.append(exception.getMessage());
                }
                if (cause != null) {
                    msg.append("\n");
                    msg.append(cause.getMessage());
                }
                AlertDialog.Builder b = new AlertDialog.Builder(context, R.style.Theme_AppCompat_Dialog_Alert);
                b.setMessage(msg);
                b.setPositiveButton(android.R.string.ok, null);
                b.setOnDismissListener((dialog) -> {
                    // Finishes the activity only when this dismissal closes the last open error
                    // dialog.
                    if (--mDialogCount <= 0) {
                        requireActivity().finish();
                    }
                });
                // Counted before show so the count already includes this dialog when it is
                // dismissed.
                mDialogCount++;
                b.show();
            }
        }
    }

    /**
     * Forwards the glue's button callbacks to the fragment; the boolean results tell the glue
     * whether the action took effect.
     */
    public class VideoActionListener implements VideoMediaPlayerGlue.OnActionClickListener{
        @Override
        public void onFastForeword(){
            fastForeword();
        }
        @Override
        public void onRewind(){
            rewind();
        }
        @Override
        public void onCaption(long i){
            closeCaption(i);
        }

        @Override
        public boolean enlargeCaption(){
            return enlargeSubtitleSize();
        }

        @Override
        public boolean reduceCaption(){
            return reduceSubtitleSize();
        }

        @Override
        public boolean onHighQuality(){
            return changeQuality();
        }
    }
}
