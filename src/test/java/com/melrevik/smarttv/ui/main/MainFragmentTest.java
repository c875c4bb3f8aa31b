/*
 * Robolectric tests of the browse screen against a local CatalogueServer. browse launches the app,
 * builds MainActivity, and waits until the fragment has four rows: two home rows from the paged
 * home requests, then two channel rows from the tv list. The tests check row ids and order, card
 * bindings, the badge, the background set per selection, click intents, the request order, the
 * headers on every API request, and that a failed first page stops paging.
 */
package com.melrevik.smarttv.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.StartApp.idleUntil;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.leanback.app.BackgroundManager;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ObjectAdapter;
import androidx.leanback.widget.Presenter;

import com.melrevik.smarttv.BaseApplication;
import com.melrevik.smarttv.R;
import com.melrevik.smarttv.networks.response.home.MovieData;
import com.melrevik.smarttv.networks.response.tvlist.Channel;
import com.melrevik.smarttv.ui.details.DetailsActivity;
import com.melrevik.smarttv.ui.video.VideoActivity;

import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.CatalogueServer;
import standin.StartApp;

@RunWith(RobolectricTestRunner.class)
public class MainFragmentTest {
    /**
     * Prefix stripped from recorded request URIs, so requests compare as short strings such as
     * "home?page=1".
     */
    private static final String API = "/new_system/api/v1/";
    private CatalogueServer server;
    private BaseApplication application;
    /**
     * Set by browse; the failed-page test sets only activity.
     */
    private MainActivity activity;
    private MainFragment fragment;

    @Before
    public void setUp() throws Exception {
        server = CatalogueServer.start(0);
        application = (BaseApplication) RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void showsHomeAndChannelRowsWithCardsBadgeBackgroundAndClicks() throws Exception {
        ObjectAdapter rows = browse();
        // Two home rows with header ids 0 and 1, then two channel rows with header ids 1000 and
        // 1001.
        assertEquals(4, rows.size());
        ListRow movies = (ListRow) rows.get(0);
        assertEquals(0, movies.getHeaderItem().getId());
        assertEquals("New Releases", movies.getHeaderItem().getName());
        assertEquals("[1, 2, 3, 4, 5, 6, 7]", ids(movies));
        assertEquals(1, ((ListRow) rows.get(1)).getHeaderItem().getId());
        // Movie 1 appears in both home rows, so the rows are not deduplicated against each other.
        assertEquals("[10, 8, 1, 9, 11]", ids((ListRow) rows.get(1)));
        ListRow channels = (ListRow) rows.get(2);
        assertEquals(1000, channels.getHeaderItem().getId());
        assertEquals("News", channels.getHeaderItem().getName());
        assertEquals(1001, ((ListRow) rows.get(3)).getHeaderItem().getId());
        assertEquals(3, ((ListRow) rows.get(3)).getAdapter().size());
        // The badge is loaded over the network, so the test polls until the fragment has a
        // drawable.
        BitmapDrawable badge = (BitmapDrawable) idleUntil(fragment::getBadgeDrawable);
        assertEquals(128, badge.getBitmap().getWidth()); // logo.png

        MovieData paper = (MovieData) movies.getAdapter().get(0);
        // Binds the card through the row's own presenter, without relying on the visible row
        // views.
        Presenter.ViewHolder card = bind(movies, paper);
        assertEquals("Paper Orchard", text(card, R.id.card_movie_title));
        assertEquals("2019", text(card, R.id.card_movie_year));
        assertEquals("8.1", text(card, R.id.card_movie_imdb_rate));
        assertEquals("121 min", text(card, R.id.card_movie_runtime));
        assertEquals("1.23M", text(card, R.id.card_movie_views));
        assertEquals("999", text(bind(movies, movies.getAdapter().get(1)), R.id.card_movie_views));
        // Card 1 keeps 999 as digits, while card 4 is shortened to 1K, the same K/M style as 1.23M
        // above.
        assertEquals("1K", text(bind(movies, movies.getAdapter().get(4)), R.id.card_movie_views));
        Channel channel = (Channel) channels.getAdapter().get(0);
        assertEquals("Morning Desk", text(bind(channels, channel), R.id.card_channel_title));

        // The screen may already have selected its first card; the background is set per selection.
        BackgroundManager background = BackgroundManager.getInstance(activity);
        // Selection is driven by hand so the blurred background comes from this card, whatever was
        // selected at start.
        fragment.onItemSelected(card, paper, null, movies);
        BitmapDrawable blurred = idleUntil(() -> background.getDrawable() instanceof BitmapDrawable
                ? (BitmapDrawable) background.getDrawable() : null);
        assertNotNull(blurred);
        assertEquals(160, blurred.getBitmap().getWidth()); // background.png is 320 wide, blur samples by 2
        fragment.onItemSelected(null, channel, null, channels);
        // Selecting a channel replaces the image with the plain default_background colour.
        assertEquals(activity.getColor(R.color.default_background), ((ColorDrawable) background.getDrawable()).getColor());

        fragment.onItemClicked(card, paper, null, movies);
        Intent details = shadowOf(application).getNextStartedActivity();
        assertEquals(DetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(1, details.getIntExtra("movieId", 0));
        // The details screen receives the movie's large image URL as its background.
        assertEquals(paper.getLargeUrl(), details.getStringExtra("backgroundUrl"));
        fragment.onItemClicked(null, channel, null, channels);
        Intent video = shadowOf(application).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), video.getComponent().getClassName());
        // The default is false, so passing proves isTv was set to true.
        assertTrue(video.getBooleanExtra("isTv", false));
        assertEquals(server.url() + "/videos/live-morning-desk.mp4", video.getStringExtra("tvUrl"));
        assertEquals("Morning Desk", video.getStringExtra("tvTitle"));
    }

    @Test
    public void requestsHomePagesUpToTheLastThenTheTvList() throws Exception {
        // The tv request recorded last shows the channel list is fetched only after home paging
        // ends.
        browse();
        // The catalogue's largest lastPage is 3: page 3 (movie 7) is appended and ends paging.
        assertEquals("[home?page=1, home?page=2, home?page=3, tv]", apiRequests(API).toString());
    }

    @Test
    public void everyApiRequestCarriesTheInterceptorsHeaders() throws Exception {
        browse();
        // The expected Authorization value is built the same way a Basic header is: the server's
        // test credentials, UTF-8 encoded, then Base64.
        String basic = "Basic " + Base64.getEncoder().encodeToString("standin-user:standin-pass".getBytes("UTF-8"));
        for (CatalogueServer.Request request : server.requests()) {
            // Only API requests are checked; image and video requests are skipped.
            if (request.uri.startsWith(API)) {
                assertEquals(basic, request.headers.getFirst("Authorization"));
                assertEquals("VODU-SMART-TV-USER-AGENT", request.headers.getFirst("User-Agent"));
                assertEquals("1.0.29", request.headers.getFirst("App-Version"));
                assertEquals(Locale.getDefault().toLanguageTag(), request.headers.getFirst("Accept-Language"));
                assertEquals("Android " + Build.VERSION.RELEASE, request.headers.getFirst("OS"));
                assertEquals(Build.MANUFACTURER + " " + Build.MODEL, request.headers.getFirst("Device-Name"));
                // fromString throws, failing the test, if the header is not a valid UUID; its
                // value is not compared.
                UUID.fromString(request.headers.getFirst("UUID"));
            }
        }
        // Guards against passing vacuously when no API request was recorded.
        assertTrue(!apiRequests(API).isEmpty());
    }

    @Test
    public void failedPageShowsTheErrorAndLoadsNoMore() throws Exception {
        Intent main = StartApp.launch(server);
        // Set after launch and before MainActivity is built, so every API path gets "/wrong" in
        // front of it and the first page fails.
        application.setUrl(server.url() + "/wrong");
        activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        String error = activity.getString(R.string.error_message);
        assertNotNull(idleUntil(() -> error.equals(ShadowToast.getTextOfLatestToast()) ? error : null));
        // A real 300 ms wait, then idling, gives any further page request time to appear before
        // the count is checked.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("[home?page=1]", apiRequests("/wrong" + API).toString());
    }

    /** Launches the app and opens MainActivity; returns its rows once the channel rows are in. */
    private ObjectAdapter browse() throws Exception {
        activity = Robolectric.buildActivity(MainActivity.class, StartApp.launch(server)).setup().get();
        fragment = StartApp.fragment(activity, MainFragment.class);
        // The adapter may still be null right after setup, so it is checked before size().
        return idleUntil(() -> fragment.getAdapter() != null && fragment.getAdapter().size() == 4 ? fragment.getAdapter() : null);
    }

    /** The uris after the prefix of the requests that start with it, in order. */
    private List<String> apiRequests(String prefix) {
        List<String> uris = new ArrayList<>();
        for (CatalogueServer.Request request : server.requests()) {
            if (request.uri.startsWith(prefix)) {
                // Keeps what follows the prefix, query string included, in server order.
                uris.add(request.uri.substring(prefix.length()));
            }
        }
        return uris;
    }

    private static String ids(ListRow row) {
        List<Integer> ids = new ArrayList<>();
        for (int i = 0; i < row.getAdapter().size(); i++) {
            ids.add(((MovieData) row.getAdapter().get(i)).getId());
        }
        // List toString gives the "[1, 2, 3]" form the assertions compare against.
        return ids.toString();
    }

    private Presenter.ViewHolder bind(ListRow row, Object item) {
        Presenter presenter = row.getAdapter().getPresenter(item);
        // A fresh FrameLayout only serves as the parent for inflating the card.
        Presenter.ViewHolder holder = presenter.onCreateViewHolder(new FrameLayout(activity));
        presenter.onBindViewHolder(holder, item);
        return holder;
    }

    private static String text(Presenter.ViewHolder holder, int id) {
        return ((TextView) holder.view.findViewById(id)).getText().toString();
    }
}
