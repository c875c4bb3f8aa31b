/*
 * Robolectric tests of VideoMediaPlayerGlue's action handling. setUp launches the app and opens
 * movie 1 in VideoActivity, and tearDown destroys that activity and stops the server. One test
 * drives the glue the fragment created and checks the caption visibility and size, rewind and
 * quality switching. Another builds a bare glue on a MediaPlayerAdapter with a Recorder listener
 * to check what is passed on and when an action advances. The last waits for the player to fail,
 * then checks the error dialog and that confirming it finishes the activity.
 */
package com.melrevik.smarttv.ui.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.StartApp.idleUntil;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.leanback.media.MediaPlayerAdapter;
import androidx.leanback.media.PlaybackGlueHost;
import androidx.leanback.widget.Action;
import androidx.leanback.widget.ObjectAdapter;
import androidx.leanback.widget.PlaybackControlsRow.ClosedCaptioningAction;
import androidx.leanback.widget.PlaybackControlsRow.HighQualityAction;
import androidx.leanback.widget.PlaybackControlsRow.RepeatAction;

import com.google.android.exoplayer2.ui.SubtitleView;
import com.melrevik.smarttv.R;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import standin.CatalogueServer;
import standin.StartApp;

@RunWith(RobolectricTestRunner.class)
public class VideoMediaPlayerGlueTest {
    private CatalogueServer server;
    private ActivityController<VideoActivity> controller;

    @Before
    public void setUp() throws Exception {
        server = CatalogueServer.start(0);
        StartApp.launch(server);
        // As MovieDetailsFragment.navToVideoPlayer puts them for movie 1 (three video entries).
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoActivity.class);
        intent.putExtra(VideoFragment.ARG_IS_SERIES, false);
        intent.putExtra(VideoFragment.ARG_MOVIE_ID, 1);
        intent.putExtra(VideoFragment.ARG_MOVIE_TITLE, "Paper Orchard");
        controller = Robolectric.buildActivity(VideoActivity.class, intent).setup();
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        server.stop();
    }

    @Test
    public void actionsReachTheFragment() throws Exception {
        VideoMediaPlayerGlue<?> glue = VideoFragmentTest.glue(controller);
        assertNotNull(idleUntil(() -> server.requests().stream()
                .anyMatch(r -> r.uri.equals("/videos/m1-1080.mp4")) ? true : null));
        // Primary: rewind, play/pause, fast forward. Secondary: quality, captions, repeat, enlarge, reduce.
        ObjectAdapter primary = glue.getControlsRow().getPrimaryActionsAdapter();
        ObjectAdapter secondary = glue.getControlsRow().getSecondaryActionsAdapter();
        SubtitleView subtitles = controller.get().findViewById(R.id.leanback_subtitles);

        // Secondary index 1 is captions: the first click hides the subtitle view and the second
        // shows it again.
        glue.onActionClicked((Action) secondary.get(1));
        assertEquals(View.GONE, subtitles.getVisibility());
        glue.onActionClicked((Action) secondary.get(1));
        assertEquals(View.VISIBLE, subtitles.getVisibility());

        // The captions start at 28 sp, and one enlarge click gives 30 sp, a step of 2 sp. With
        // that step, 42 sp is reached after six of the next seven clicks, and 22 sp after ten of
        // the eleven reduce clicks, so the size stays within 22–42 sp.
        assertEquals(sp(28), textSize(subtitles), 0.01f);
        glue.onActionClicked((Action) secondary.get(3));
        assertEquals(sp(30), textSize(subtitles), 0.01f);
        click(glue, secondary.get(3), 7);
        assertEquals(sp(42), textSize(subtitles), 0.01f);
        click(glue, secondary.get(4), 11);
        assertEquals(sp(22), textSize(subtitles), 0.01f);

        // Rewind steps back 10 seconds: 14000 → 4000. The second press would give −6000 but stops
        // at 0.
        glue.seekTo(14000);
        glue.onActionClicked((Action) primary.get(0));
        assertEquals(4000, glue.getCurrentPosition());
        glue.onActionClicked((Action) primary.get(0));
        assertEquals(0, glue.getCurrentPosition());

        glue.seekTo(50000);
        HighQualityAction quality = (HighQualityAction) secondary.get(0);
        // Switching quality keeps the position at 50000, sets the action to INDEX_ON and makes the
        // player request the 480 file.
        glue.onActionClicked(quality);
        assertEquals(50000, glue.getCurrentPosition());
        assertEquals(HighQualityAction.INDEX_ON, quality.getIndex());
        assertNotNull(idleUntil(() -> server.requests().stream()
                .anyMatch(r -> r.uri.equals("/videos/m1-480.mp4")) ? true : null));
    }

    @Test
    public void dispatchPassesThePreviousCaptionStateSkipsRepeatAllAndAdvancesQualityOnlyOnChange() {
        Activity activity = controller.get();
        Recorder listener = new Recorder();
        // This glue gets the Recorder in place of the fragment, so only the glue's own handling of
        // each action is checked.
        VideoMediaPlayerGlue<MediaPlayerAdapter> glue =
                new VideoMediaPlayerGlue<>(activity, new MediaPlayerAdapter(activity), listener);
        // An empty host is attached before the controls row is read, because the actions are read
        // from the row the glue has once it has a host.
        glue.setHost(new PlaybackGlueHost() { });
        ObjectAdapter secondary = glue.getControlsRow().getSecondaryActionsAdapter();

        // Two caption clicks record INDEX_ON and then INDEX_OFF, so the listener gets the state
        // from before each toggle.
        click(glue, secondary.get(1), 2);
        assertEquals(Arrays.asList((long) ClosedCaptioningAction.INDEX_ON, (long) ClosedCaptioningAction.INDEX_OFF),
                listener.captions);

        // Two clicks go from INDEX_NONE to INDEX_ONE and back to INDEX_NONE, never stopping at
        // INDEX_ALL.
        RepeatAction repeat = (RepeatAction) secondary.get(2);
        glue.onActionClicked(repeat);
        assertEquals(RepeatAction.INDEX_ONE, repeat.getIndex());
        glue.onActionClicked(repeat);
        assertEquals(RepeatAction.INDEX_NONE, repeat.getIndex());

        HighQualityAction quality = (HighQualityAction) secondary.get(0);
        // While onHighQuality returns false, the action stays at INDEX_OFF; once it returns true,
        // the next click moves it to INDEX_ON.
        glue.onActionClicked(quality);
        assertEquals(HighQualityAction.INDEX_OFF, quality.getIndex());
        listener.qualityChanges = true;
        glue.onActionClicked(quality);
        assertEquals(HighQualityAction.INDEX_ON, quality.getIndex());
    }

    @Test
    public void playerErrorOpensTheDialogAndDismissingItFinishes() throws Exception {
        // The stand-in server has no video files: once its retries are spent, the player fails.
        Dialog dialog = null;
        // Up to 300 rounds, each idling the main looper 100 ms of virtual time and sleeping 10 ms
        // of real time, give the player's load retries time to run out and the dialog time to be
        // shown.
        for (int i = 0; i < 300 && dialog == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
            dialog = ShadowDialog.getLatestDialog();
        }
        assertNotNull(dialog);
        TextView message = dialog.findViewById(android.R.id.message);
        // The dialog's message carries the player's error text, which includes the HTTP 404
        // status.
        assertTrue(message.getText().toString(), message.getText().toString().contains("404"));
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Pressing the positive button finishes VideoActivity.
        assertTrue(controller.get().isFinishing());
    }

    private static void click(VideoMediaPlayerGlue<?> glue, Object action, int times) {
        for (int i = 0; i < times; i++) {
            glue.onActionClicked((Action) action);
        }
    }

    /**
     * SubtitleView's field holds pixels, so each sp size is converted with the activity's display
     * metrics before comparing.
     */
    private float sp(float size) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size,
                controller.get().getResources().getDisplayMetrics());
    }

    /** ExoPlayer's SubtitleView keeps its fixed text size (px) private. */
    private static float textSize(SubtitleView view) throws Exception {
        Field field = SubtitleView.class.getDeclaredField("defaultTextSize");
        field.setAccessible(true);
        return field.getFloat(view);
    }

    /**
     * Records every caption index it is given. Enlarge and reduce always report a change, and
     * onHighQuality returns qualityChanges, so a test decides whether the quality action advances.
     */
    private static class Recorder implements VideoMediaPlayerGlue.OnActionClickListener {
        final List<Long> captions = new ArrayList<>();
        boolean qualityChanges;

        @Override public void onFastForeword() { }
        @Override public void onRewind() { }
        @Override public void onCaption(long index) { captions.add(index); }
        @Override public boolean enlargeCaption() { return true; }
        @Override public boolean reduceCaption() { return true; }
        @Override public boolean onHighQuality() { return qualityChanges; }
    }
}
