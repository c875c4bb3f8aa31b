/*
 * Robolectric tests of the search screen against a local CatalogueServer. open builds
 * SearchActivity and returns its SearchFragment. resultRow polls until the results are a single
 * row whose first card has the wanted title, and searches lists the query strings the server
 * received, in order. Together they check when a query is sent or skipped, that a late answer from
 * an earlier query is dropped, voice input, empty and "nil" input, and the error toast. tearDown
 * resets RxJavaPlugins so the hold set up by StartApp.holdIo does not reach the next test.
 */
package com.melrevik.smarttv.ui.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.StartApp.idleUntil;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.speech.RecognizerIntent;

import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ObjectAdapter;

import com.melrevik.smarttv.BaseApplication;
import com.melrevik.smarttv.R;
import com.melrevik.smarttv.networks.response.home.MovieData;
import com.melrevik.smarttv.ui.details.DetailsActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.reactivex.plugins.RxJavaPlugins;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import standin.CatalogueServer;
import standin.StartApp;

@RunWith(RobolectricTestRunner.class)
public class SearchFragmentTest {
    private CatalogueServer server;
    private BaseApplication application;
    /**
     * Kept so the voice test can reach the activity's shadow for started intents and results.
     */
    private SearchActivity activity;

    @Before
    public void setUp() throws Exception {
        server = CatalogueServer.start(0);
        application = (BaseApplication) RuntimeEnvironment.getApplication();
        assertNotNull(StartApp.launch(server));
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
        server.stop();
    }

    private SearchFragment open() {
        activity = Robolectric.buildActivity(SearchActivity.class, new Intent(application, SearchActivity.class)).setup().get();
        return StartApp.fragment(activity, SearchFragment.class);
    }

    /** Waits until the results are one row whose first card has the title, and returns that row. */
    private ListRow resultRow(SearchFragment fragment, String title) throws InterruptedException {
        ListRow row = idleUntil(() -> {
            ObjectAdapter rows = fragment.getResultsAdapter();
            // Anything other than exactly one result row keeps the poll going.
            ListRow only = rows.size() == 1 ? (ListRow) rows.get(0) : null;
            return only != null && only.getAdapter().size() > 0
                    && title.equals(((MovieData) only.getAdapter().get(0)).getTitle()) ? only : null;
        });
        assertNotNull("no result row with " + title, row);
        assertEquals(fragment.getString(R.string.search_result), row.getHeaderItem().getName());
        // The wanted title must be the row's only card, not just its first.
        assertEquals(1, row.getAdapter().size());
        return row;
    }

    private List<String> searches() {
        List<String> searches = new ArrayList<>();
        for (CatalogueServer.Request request : server.requests()) {
            if (request.uri.startsWith("/new_system/api/v1/search")) {
                // Keeps the part after '?', e.g. "query=kite". A URI without '?' would be kept
                // whole, since indexOf gives -1.
                searches.add(request.uri.substring(request.uri.indexOf('?') + 1));
            }
        }
        return searches;
    }

    @Test
    public void typedQueriesReplaceTheResultRowSkipARepeatAndAClickOpensDetails() throws Exception {
        SearchFragment fragment = open();
        // true means this submit sent a search.
        assertTrue(fragment.onQueryTextSubmit("kite"));
        resultRow(fragment, "Marble Kite");
        fragment.onQueryTextChange("salt");
        ListRow row = resultRow(fragment, "Seven Salt Roads");
        // "salt" was already sent by the text change, so submitting the same text sends nothing
        // and returns false.
        assertFalse(fragment.onQueryTextSubmit("salt"));
        // "kite" differs from the latest query, so it is sent again. Only the most recent query
        // counts as a repeat, as the three recorded searches show.
        assertTrue(fragment.onQueryTextSubmit("kite"));
        resultRow(fragment, "Marble Kite");
        assertEquals(Arrays.asList("query=kite", "query=salt", "query=kite"), searches());

        MovieData movie = (MovieData) row.getAdapter().get(0);
        // Both view holders are null, so opening details depends only on the item and row.
        fragment.onItemClicked(null, movie, null, row);
        Intent details = shadowOf(application).getNextStartedActivity();
        assertEquals(DetailsActivity.class.getName(), details.getComponent().getClassName());
        // "Seven Salt Roads" is movie 3 in the catalogue, and its card gives background.png as the
        // background.
        assertEquals(3, details.getIntExtra("movieId", 0));
        assertEquals(server.url() + "/images/background.png", details.getStringExtra("backgroundUrl"));
    }

    @Test
    public void anEarlierQuerysLateAnswerDoesNotReplaceTheLaterOne() throws Exception {
        // Held before the screen opens, so both search requests wait until the test runs them.
        List<Runnable> held = StartApp.holdIo(new ArrayList<>());
        SearchFragment fragment = open();
        fragment.onQueryTextChange("salt");
        fragment.onQueryTextChange("kite");
        for (int i = held.size() - 1; i >= 0; i--) {
            // Running the held work in reverse delivers the "kite" answer before the "salt" one.
            held.get(i).run(); // the later query's answer comes first
        }
        shadowOf(Looper.getMainLooper()).idle();

        resultRow(fragment, "Marble Kite");
        // false shows "kite" is still the current query after the late "salt" answer.
        assertFalse(fragment.onQueryTextSubmit("kite"));
    }

    @Test
    public void voiceSearchSubmitsTheRecognisedText() throws Exception {
        // Granted up front, so a click on the speech orb goes on to start recognition.
        shadowOf(application).grantPermissions(Manifest.permission.RECORD_AUDIO);
        SearchFragment fragment = open();
        fragment.getView().findViewById(R.id.lb_search_bar_speech_orb).performClick();
        // Robolectric records the recognizer intent instead of starting it, so the test can reply
        // with a result.
        ShadowActivity.IntentForResult recognizer = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, recognizer.intent.getAction());

        Intent spoken = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS,
                new ArrayList<>(Arrays.asList("kite")));
        // Returns "kite" as the only recognised text, which the fragment then searches for.
        shadowOf(activity).receiveResult(recognizer.intent, Activity.RESULT_OK, spoken);
        resultRow(fragment, "Marble Kite");
        assertTrue(searches().contains("query=kite"));
    }

    @Test
    public void emptyAndNilSendNothingAndAFailedSearchShowsTheError() throws Exception {
        SearchFragment fragment = open();
        // Neither empty text nor "nil" may reach the server; only the later "kite" is recorded.
        fragment.onQueryTextChange("");
        fragment.onQueryTextSubmit("");
        fragment.onQueryTextChange("nil");
        fragment.onQueryTextSubmit("nil");
        fragment.onQueryTextSubmit("kite");
        resultRow(fragment, "Marble Kite");
        assertEquals(Arrays.asList("query=kite"), searches());

        // With the server stopped, the next search fails, and the failure must show the error
        // toast.
        server.stop();
        fragment.onQueryTextSubmit("salt");
        String error = fragment.getString(R.string.error_message);
        assertNotNull(idleUntil(() -> error.equals(ShadowToast.getTextOfLatestToast()) ? error : null));
    }
}
