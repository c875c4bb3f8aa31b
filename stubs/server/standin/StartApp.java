/*
 * Launcher for the app under Robolectric, its host here (not a test of the app; the normal test
 * run leaves it out): starts the stand-in CatalogueServer, points firebase.database.url at it,
 * launches SplashActivity, follows it to MainActivity, waits until the browse rows are loaded,
 * prints the row headers and the cards' titles, and stops the server. The tests share its launch,
 * idleUntil, fragment and holdIo steps.
 * Run: mvn test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false [-Dstandin.port=N]
 */
package standin;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.leanback.app.BrowseSupportFragment;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ObjectAdapter;

import com.melrevik.smarttv.networks.response.home.MovieData;
import com.melrevik.smarttv.networks.response.tvlist.Channel;
import com.melrevik.smarttv.ui.main.MainActivity;
import com.melrevik.smarttv.ui.main.MainFragment;
import com.melrevik.smarttv.ui.splash.SplashActivity;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Supplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartApp {
    private static final int STEP_MS = 50;
    private static final int STEPS = 1200; // 60 s

    @Test
    public void start() throws Exception {
        CatalogueServer server = CatalogueServer.start(Integer.getInteger("standin.port", 0));
        try {
            System.out.println("Stand-in server at " + server.url());
            Intent next = launch(server);
            assertNotNull("the splash started no activity", next);

            MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
            BrowseSupportFragment loaded = fragment(main, MainFragment.class);
            assertNotNull("MainActivity has no MainFragment", loaded);
            ObjectAdapter rows = idleUntil(() -> hasChannelRow(loaded.getAdapter()) ? loaded.getAdapter() : null);
            assertNotNull("the browse rows did not load", rows);
            for (int i = 0; i < rows.size(); i++) {
                ListRow row = (ListRow) rows.get(i);
                System.out.println(row.getHeaderItem().getName());
                ObjectAdapter cards = row.getAdapter();
                for (int c = 0; c < cards.size(); c++) {
                    Object card = cards.get(c);
                    String title = card instanceof MovieData ? ((MovieData) card).getTitle() : ((Channel) card).getTitle();
                    System.out.println("    " + title);
                }
            }
        } finally {
            server.stop();
        }
    }

    /**
     * Points the database setting at the server, launches the launcher activity and idles until it
     * has started the next activity, whose intent it returns (null if none within the time).
     */
    public static Intent launch(CatalogueServer server) throws InterruptedException {
        System.setProperty("firebase.database.url", server.databaseUrl());
        Application application = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(SplashActivity.class).setup();
        return idleUntil(() -> shadowOf(application).getNextStartedActivity());
    }

    /** The activity's fragment of the given type, or null. */
    public static <T> T fragment(FragmentActivity activity, Class<T> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        return null;
    }

    /** The channel rows come last, after every home page. */
    private static boolean hasChannelRow(ObjectAdapter rows) {
        if (rows != null) {
            for (int i = 0; i < rows.size(); i++) {
                ObjectAdapter cards = ((ListRow) rows.get(i)).getAdapter();
                if (cards.size() > 0 && cards.get(0) instanceof Channel) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Idles the main looper until the probe returns something, or gives null after STEPS tries. */
    public static <T> T idleUntil(Supplier<T> probe) throws InterruptedException {
        for (int i = 0; i < STEPS; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            T value = probe.get();
            if (value != null) {
                return value;
            }
            Thread.sleep(STEP_MS);
        }
        return null;
    }

    /**
     * Holds back every task of RxJava's io scheduler (the app's requests) in the returned list
     * until the test runs it, so the test decides when an answer arrives; an error that RxJava
     * could not deliver, such as one thrown by a callback, goes to errors. RxJavaPlugins.reset()
     * ends both.
     */
    public static List<Runnable> holdIo(List<Throwable> errors) {
        List<Runnable> held = new CopyOnWriteArrayList<>();
        RxJavaPlugins.setIoSchedulerHandler(io -> Schedulers.from(held::add));
        RxJavaPlugins.setErrorHandler(errors::add);
        return held;
    }
}
