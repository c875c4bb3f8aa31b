/*
 * Robolectric tests of VideoFragment for movies and episodes. setUp launches the app against a
 * fresh CatalogueServer, so every test begins with the app already past the splash. Each test
 * builds VideoActivity from the extras the app's screens put, then checks which video-list and
 * media URIs the server received, the glue's title and subtitle, and the WatchHistory rows written
 * on stop. These rows are read back through WatchHistoryRepo. The last two tests cover a failed
 * video request and leaving before the video list arrives, and the glue helper is shared with
 * VideoMediaPlayerGlueTest.
 */
package com.melrevik.smarttv.ui.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.StartApp.idleUntil;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.leanback.widget.PlaybackControlsRow.HighQualityAction;

import com.melrevik.smarttv.R;
import com.melrevik.smarttv.room.WatchHistory;
import com.melrevik.smarttv.room.WatchHistoryRepo;

import io.reactivex.plugins.RxJavaPlugins;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import standin.CatalogueServer;
import standin.StartApp;

@RunWith(RobolectricTestRunner.class)
public class VideoFragmentTest {
    private CatalogueServer server;
    private Application application;

    @Before
    public void setUp() throws Exception {
        server = CatalogueServer.start(0);
        application = RuntimeEnvironment.getApplication();
        StartApp.launch(server);
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
        server.stop();
    }

    @Test
    public void playsTheLastVideoStoresThePositionLessTenSecondsAndResumesThere() throws Exception {
        ActivityController<VideoActivity> first = Robolectric.buildActivity(VideoActivity.class, movie(1)).setup();
        VideoMediaPlayerGlue<?> glue = glue(first);
        // Of movie 1's video entries, only the 1080 file is requested and the 480 one never is.
        assertNotNull(idleUntil(() -> loads("/videos/m1-1080.mp4") > 0 ? true : null));
        assertEquals(1, loads("/new_system/api/v1/movies/1/videos"));
        assertEquals(0, loads("/videos/m1-480.mp4"));
        assertEquals("Paper Orchard", glue.getTitle());

        glue.seekTo(95000);
        // Stopping stores the position ten seconds earlier than where playback was: 95000 − 10000
        // = 85000.
        first.pause().stop();
        WatchHistoryRepo repo = new WatchHistoryRepo(application);
        WatchHistory row = repo.getLastPositionMovies(1);
        assertFalse(row.isSeries());
        assertEquals(85000, row.getTimeStamp());

        // The count is taken before the second activity opens, because the file was already
        // requested once and the wait has to see a new request.
        long before = loads("/videos/m1-1080.mp4");
        ActivityController<VideoActivity> second = Robolectric.buildActivity(VideoActivity.class, movie(1)).setup();
        VideoMediaPlayerGlue<?> again = glue(second);
        assertNotNull(idleUntil(() -> loads("/videos/m1-1080.mp4") > before ? true : null));
        // The second player starts at the stored 85000.
        assertEquals(85000, again.getCurrentPosition());
        // 4000 − 10000 would be −6000, but 0 is stored below, so the stored position does not drop
        // under zero.
        again.seekTo(4000);
        second.pause().stop();
        // The same row, updated: a second row would leave the first one (85000) to be found.
        assertEquals(row.getUid(), repo.getLastPositionMovies(1).getUid());
        assertEquals(0, repo.getLastPositionMovies(1).getTimeStamp());
    }

    @Test
    public void playsAnEpisodeWithItsSubtitleAndKeepsItsOwnRow() throws Exception {
        // As EpisodeClickedListener puts them for episode e1 of season 101 of series 10.
        Intent intent = new Intent(application, VideoActivity.class);
        intent.putExtra(VideoFragment.ARG_IS_SERIES, true);
        intent.putExtra(VideoFragment.ARG_MOVIE_ID, 10);
        intent.putExtra(VideoFragment.ARG_SEASON_ID, 101);
        intent.putExtra(VideoFragment.ARG_EPISODE_KEY, "e1");
        intent.putExtra(VideoFragment.ARG_MOVIE_TITLE, "The Lantern Keepers");
        intent.putExtra(VideoFragment.ARG_EPISODE_SUBTITLE, "Season 1 Episode 1");
        ActivityController<VideoActivity> controller = Robolectric.buildActivity(VideoActivity.class, intent).setup();
        VideoMediaPlayerGlue<?> glue = glue(controller);
        // The episode's file and its video-list path are both built from the series id, the season
        // id and the episode key.
        assertNotNull(idleUntil(() -> loads("/videos/s10-101-e1.mp4") > 0 ? true : null));
        assertEquals(1, loads("/new_system/api/v1/series/10/seasons/101/episodes/e1/videos"));
        assertEquals("The Lantern Keepers", glue.getTitle());
        assertEquals("Season 1 Episode 1", glue.getSubtitle());

        glue.seekTo(30000);
        controller.pause().stop();
        WatchHistoryRepo repo = new WatchHistoryRepo(application);
        WatchHistory row = repo.getLastPositionEpisode(10, 101, "e1");
        assertTrue(row.isSeries());
        // The same ten-second step back applies to episodes: 30000 − 10000 = 20000.
        assertEquals(20000, row.getTimeStamp());
        // The episode's row cannot be found as a movie with the series id, so movie and episode
        // rows are kept apart.
        assertNull(repo.getLastPositionMovies(10));
    }

    @Test
    public void failedVideoRequestShowsTheErrorToast() throws Exception {
        ActivityController<VideoActivity> controller = Robolectric.buildActivity(VideoActivity.class, movie(99)).setup();
        String error = controller.get().getString(R.string.error_message);
        assertNotNull(idleUntil(() -> error.equals(ShadowToast.getTextOfLatestToast()) ? error : null));
        // Exactly one request: the failure shows a toast and is not retried.
        assertEquals(1, loads("/new_system/api/v1/movies/99/videos"));
    }

    @Test
    public void qualityAndLeavingBeforeTheVideoListArrivesDoNotCrash() throws Exception {
        List<Throwable> errors = new ArrayList<>();
        // The video-list request is held, so the glue has no videos yet when quality is clicked.
        List<Runnable> held = StartApp.holdIo(errors);
        ActivityController<VideoActivity> controller = Robolectric.buildActivity(VideoActivity.class, movie(1)).setup();
        VideoMediaPlayerGlue<?> glue = glue(controller);
        HighQualityAction quality = (HighQualityAction) glue.getControlsRow().getSecondaryActionsAdapter().get(0);
        glue.onActionClicked(quality);
        // With no video list yet, the quality click leaves the action at INDEX_OFF.
        assertEquals(HighQualityAction.INDEX_OFF, quality.getIndex());

        controller.pause().stop();
        // The held request finishes after the fragment is stopped, and an empty error list means
        // its result reached nothing that failed.
        held.forEach(Runnable::run);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[]", errors.toString());
    }

    /** The extras MovieDetailsFragment.navToVideoPlayer puts. */
    private Intent movie(int id) {
        Intent intent = new Intent(application, VideoActivity.class);
        intent.putExtra(VideoFragment.ARG_IS_SERIES, false);
        intent.putExtra(VideoFragment.ARG_MOVIE_ID, id);
        // Only id 1 gets its real title; any other id is given "Unknown".
        intent.putExtra(VideoFragment.ARG_MOVIE_TITLE, id == 1 ? "Paper Orchard" : "Unknown");
        return intent;
    }

    /** How many requests the server got for the uri (the player loads its media from there too). */
    private long loads(String uri) {
        // Only exact URI matches are counted.
        return server.requests().stream().filter(r -> r.uri.equals(uri)).count();
    }

    /** The fragment keeps its glue in a private field; leanback offers no getter for it. */
    static VideoMediaPlayerGlue<?> glue(ActivityController<VideoActivity> controller) throws Exception {
        Field field = VideoFragment.class.getDeclaredField("mediaPlayerGlue");
        field.setAccessible(true);
        return (VideoMediaPlayerGlue<?>) field.get(StartApp.fragment(controller.get(), VideoFragment.class));
    }
}
