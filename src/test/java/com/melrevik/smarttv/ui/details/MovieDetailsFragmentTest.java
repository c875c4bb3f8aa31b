/*
 * Robolectric tests of the details screen against a local CatalogueServer. Each test starts the
 * server, launches the app through StartApp, then builds DetailsActivity with a movie id and a
 * background URL on that server, and polls with idleUntil until the fragment has rows. The tests
 * cover a movie's overview row, palette colours and watch intent, a series' season rows and
 * episode intent, the poster retry count, and the error toast for an unknown id. tearDown resets
 * RxJavaPlugins before stopping the server, so hooks set in one test do not carry into the next.
 */
package com.melrevik.smarttv.ui.details;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.StartApp.idleUntil;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.leanback.widget.Action;
import androidx.leanback.widget.DetailsOverviewRow;
import androidx.leanback.widget.FullWidthDetailsOverviewRowPresenter;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ObjectAdapter;
import androidx.palette.graphics.Palette;

import com.melrevik.smarttv.BaseApplication;
import com.melrevik.smarttv.R;
import com.melrevik.smarttv.networks.response.moviedetails.Episode;
import com.melrevik.smarttv.networks.response.moviedetails.MovieDetailsResponse;
import com.melrevik.smarttv.ui.video.VideoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.plugins.RxJavaPlugins;

import standin.CatalogueServer;
import standin.StartApp;

@RunWith(RobolectricTestRunner.class)
public class MovieDetailsFragmentTest {
    private CatalogueServer server;
    private BaseApplication application;

    @Before
    public void setUp() throws Exception {
        server = CatalogueServer.start(0);
        application = (BaseApplication) RuntimeEnvironment.getApplication();
        // Only a non-null result is checked; the returned intent itself is not used here, since
        // each test builds DetailsActivity itself.
        assertNotNull(StartApp.launch(server));
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
        server.stop();
    }

    /** Opens the details of a movie id with the extras a card click puts. */
    private DetailsActivity details(int movieId) {
        return start(movieId).get();
    }

    private ActivityController<DetailsActivity> start(int movieId) {
        Intent intent = new Intent(application, DetailsActivity.class);
        // These are the same two extras that MainFragmentTest expects a movie card click to put.
        intent.putExtra("movieId", movieId);
        intent.putExtra("backgroundUrl", server.url() + "/images/background.png");
        // setup() runs the activity up to resumed. The controller is returned so a test can later
        // drive it down through pause, stop and destroy.
        return Robolectric.buildActivity(DetailsActivity.class, intent).setup();
    }

    /** The details fragment once its first row is shown. */
    private MovieDetailsFragment open(int movieId) throws Exception {
        MovieDetailsFragment fragment = StartApp.fragment(details(movieId), MovieDetailsFragment.class);
        // The supplier yields null while the adapter is empty, so the fragment comes back only
        // once its first row has been added.
        return idleUntil(() -> fragment.getAdapter().size() > 0 ? fragment : null);
    }

    private static int color(View view) {
        // The cast fails the test if the view's background is not a plain colour drawable, instead
        // of comparing some other value.
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Native graphics, so the poster decodes to real pixels for its palette. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void movieShowsItsDetailsAndPaletteAndWatchOpensThePlayer() throws Exception {
        MovieDetailsFragment fragment = open(1);
        ObjectAdapter rows = fragment.getAdapter();
        // A movie gets only the overview row; the series test below expects extra rows, one per
        // season.
        assertEquals(1, rows.size());
        DetailsOverviewRow row = (DetailsOverviewRow) rows.get(0);
        MovieDetailsResponse movie = (MovieDetailsResponse) row.getItem();
        assertEquals("Paper Orchard", movie.getTitle());

        // The poster arrives over the server; its palette recolours the shown row.
        assertNotNull(idleUntil(() -> movie.getPaletteColors()));
        // Lets the main looper run 100 ms of posted work, so the views are recoloured before they
        // are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The expected colours are recomputed from the bitmap the row actually shows, not written
        // as fixed numbers. This poster must have both a dark vibrant and a vibrant swatch, or the
        // getRgb calls below throw.
        Palette palette = Palette.from(((BitmapDrawable) row.getImageDrawable()).getBitmap()).generate();
        View shown = fragment.getView().findViewById(R.id.details_root);
        // The frame takes the dark vibrant swatch, the first choice in PaletteUtils. The actions
        // strip below takes the vibrant swatch rather than the darkened background.
        assertEquals(palette.getDarkVibrantSwatch().getRgb(), color(shown.findViewById(R.id.details_frame)));
        assertEquals(palette.getVibrantSwatch().getRgb(), color(shown.findViewById(R.id.details_overview_actions_background)));
        assertEquals(palette.getDarkVibrantSwatch().getTitleTextColor(),
                ((TextView) shown.findViewById(R.id.movie_details_title)).getCurrentTextColor());
        assertEquals(palette.getDarkVibrantSwatch().getBodyTextColor(),
                ((TextView) shown.findViewById(R.id.movie_details_story)).getCurrentTextColor());

        assertEquals("Paper Orchard", text(shown, R.id.movie_details_title));
        assertEquals("Drama, Crime", text(shown, R.id.movie_details_genre));
        assertEquals("PG-13", text(shown, R.id.movie_details_mpr));
        assertEquals("8.1", text(shown, R.id.movie_details_imdbrate));
        assertEquals("121 min", text(shown, R.id.movie_details_runtime));
        assertEquals("2019", text(shown, R.id.movie_details_year));
        // The views count shows in abbreviated form, the same K/M style that MainFragmentTest
        // checks on cards.
        assertEquals("1.23M", text(shown, R.id.movie_details_views));
        assertEquals("A bookbinder inherits an orchard whose trees grow pages instead of fruit.",
                text(shown, R.id.movie_details_story));
        assertEquals("Mara Quill, Oren Vask", text(shown, R.id.movie_details_cast));
        assertEquals("Lena Hartwick", text(shown, R.id.movie_details_director));
        assertEquals("Lena Hartwick, Tobin Rael", text(shown, R.id.movie_details_writer));

        // A movie has exactly one action. A series' overview row has none, as the series test
        // checks.
        assertEquals(1, row.getActionsAdapter().size());
        Action watch = (Action) row.getActionsAdapter().get(0);
        assertEquals("watch", watch.getLabel1());
        ((FullWidthDetailsOverviewRowPresenter) rows.getPresenter(row)).getOnActionClickedListener().onActionClicked(watch);
        Intent play = shadowOf(application).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), play.getComponent().getClassName());
        // The default is true, so passing proves the extra was set to false rather than left out.
        assertFalse(play.getBooleanExtra("isSeries", true));
        // A default of 0 keeps a missing extra from matching the expected id.
        assertEquals(1, play.getIntExtra("movieId", 0));
        assertEquals("Paper Orchard", play.getStringExtra("movieTitle"));
    }

    @Test
    public void seriesShowsOneRowPerSeasonAndAnEpisodeOpensThePlayer() throws Exception {
        MovieDetailsFragment fragment = open(10);
        // Three rows means the overview row plus one ListRow for each of the two seasons.
        ObjectAdapter rows = idleUntil(() -> fragment.getAdapter().size() == 3 ? fragment.getAdapter() : null);
        assertNotNull(rows);
        // A series' overview row carries no actions; playback starts from an episode card instead.
        assertEquals(0, ((DetailsOverviewRow) rows.get(0)).getActionsAdapter().size());

        String[] titles = {"Season 1", "Season 2"};
        int[] ids = {101, 102};
        // Expected fixture data: the season names, their ids and their episode counts, index by
        // index.
        int[] counts = {3, 2};
        for (int s = 0; s < 2; s++) {
            // The offset of one skips the overview row at index 0.
            ListRow season = (ListRow) rows.get(s + 1);
            assertEquals(titles[s], season.getHeaderItem().getName());
            assertEquals(ids[s], season.getHeaderItem().getId());
            assertEquals(counts[s], season.getAdapter().size());
            // assertSame on the class requires exactly EpisodePresenter, not a subclass.
            assertSame(EpisodePresenter.class, season.getAdapter().getPresenter(season.getAdapter().get(0)).getClass());
            for (int e = 0; e < counts[s]; e++) {
                Episode episode = (Episode) season.getAdapter().get(e);
                // Each episode carries its series and season data, which the click handler below
                // puts into the player intent.
                assertEquals(10, episode.getSeriesId());
                assertEquals(ids[s], episode.getSeasonId());
                assertEquals(titles[s], episode.getSeasonName());
                assertEquals("The Lantern Keepers", episode.getSeriesName());
            }
        }

        ListRow first = (ListRow) rows.get(1);
        // Both view holders are null, so this click path must work from the item and row alone.
        fragment.getOnItemViewClickedListener().onItemClicked(null, first.getAdapter().get(0), null, first);
        Intent play = shadowOf(application).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), play.getComponent().getClassName());
        assertTrue(play.getBooleanExtra("isSeries", false));
        assertEquals(10, play.getIntExtra("movieId", 0));
        assertEquals(101, play.getIntExtra("seasonId", 0));
        assertEquals("e1", play.getStringExtra("episodeKey"));
        assertEquals("The Lantern Keepers", play.getStringExtra("movieTitle"));
        // The subtitle joins the season name with the episode label, e.g. "Season 1 Episode 1".
        assertEquals("Season 1 Episode 1", play.getStringExtra("episodeSubtitle"));
    }

    @Test
    public void aPosterThatFailsIsTriedThreeMoreTimesOnly() throws Exception {
        // Movie 12's poster URL points at /images/missing.png, which fails on every request.
        open(12);
        // Waits for at least four requests: the first load plus three retries.
        assertNotNull(idleUntil(() -> posterLoads() >= 4 ? true : null));
        // The loop sleeps about 500 ms of wall time in total, idling the looper each round. This
        // gives any fifth attempt time to reach the server before the exact count is checked.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(4, posterLoads());
    }

    @Test
    public void unknownIdShowsTheErrorAndNoRows() throws Exception {
        // Id 99 is not in the catalogue, so the request fails.
        DetailsActivity activity = details(99);
        String error = activity.getString(R.string.error_message);

        assertNotNull(idleUntil(() -> error.equals(ShadowToast.getTextOfLatestToast()) ? error : null));
        // The failure adds no row, not even an empty overview row.
        assertEquals(0, StartApp.fragment(activity, MovieDetailsFragment.class).getAdapter().size());

        // Leaving before the answer: it reaches no callback.
        List<Throwable> errors = new ArrayList<>();
        // The io work is held back so it can be run only after the second activity has been
        // destroyed. errors collects anything thrown while it runs.
        List<Runnable> held = StartApp.holdIo(errors);
        // A fresh activity for the same id is taken through pause, stop and destroy before its
        // held request finishes.
        start(99).pause().stop().destroy();
        held.forEach(Runnable::run);
        shadowOf(Looper.getMainLooper()).idle();
        // Comparing toString output puts any collected throwables into the failure message.
        assertEquals("[]", errors.toString());
    }

    private long posterLoads() {
        // Counts only the exact missing-poster path, so background and other image requests are
        // not included.
        return server.requests().stream().filter(r -> r.uri.equals("/images/missing.png")).count();
    }
}
