/*
 * Robolectric tests of the splash start-up, run against a CatalogueServer that the
 * "firebase.database.url" system property points the app at. On success the app reads the root,
 * calls the server's check and starts MainActivity, storing the server address, logo, user and
 * password in BaseApplication. Other tests cover a failing check that shows a reload button, a
 * root that cannot be read, and a splash left while either request is still open. Every test gets
 * its own server on a free port, and tearDown resets RxJavaPlugins so RxJava hooks a test
 * installed do not carry into the next test.
 */
package com.melrevik.smarttv.ui.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.StartApp.idleUntil;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.melrevik.smarttv.BaseApplication;
import com.melrevik.smarttv.R;
import com.melrevik.smarttv.ui.main.MainActivity;

import io.reactivex.plugins.RxJavaPlugins;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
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
public class SplashFragmentTest {
    private CatalogueServer server;
    private BaseApplication application;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port; server.url() and server.databaseUrl() give the
        // address the app is then pointed at.
        server = CatalogueServer.start(0);
        application = (BaseApplication) RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
        server.stop();
    }

    @Test
    public void readsTheRootChecksTheClientAndOpensBrowse() throws Exception {
        // StartApp.launch runs the splash against the server and returns the Intent it started,
        // which the asserts below read.
        Intent next = StartApp.launch(server);

        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // NEW_TASK together with CLEAR_TASK replaces the whole task, so going back from
        // MainActivity does not return to the splash.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags());
        assertEquals(server.url(), application.getUrl());
        assertEquals(server.url() + "/images/logo.png", application.getTvLogo());
        assertEquals("standin-user", application.getUsername());
        assertEquals("standin-pass", application.getPassword());
        // Index 1 is the second request the server recorded, so the check comes right after the
        // first request, the read of the root.
        assertEquals("/check/", server.requests().get(1).uri);
    }

    @Test
    public void failedCheckShowsReloadWhichRepeatsTheCheck() throws Exception {
        server.setCheckFailing(true);
        // The property is set before the activity is built, because setup() runs create, start and
        // resume, and that is where the root read begins.
        System.setProperty("firebase.database.url", server.databaseUrl());
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        String error = activity.getString(R.string.error_message);
        // idleUntil is used here as if it returns the supplier's first non-null value, so the
        // ternary turns "toast not shown yet" into null and keeps waiting.
        assertNotNull(idleUntil(() -> error.equals(ShadowToast.getTextOfLatestToast()) ? error : null));

        View reload = activity.findViewById(R.id.splash_reload_button);
        assertEquals(View.VISIBLE, reload.getVisibility());
        // The reload button has to take focus so that a remote can press it without moving first.
        assertTrue(reload.isFocused());
        assertEquals(View.GONE, activity.findViewById(R.id.progressBar).getVisibility());

        server.setCheckFailing(false);
        reload.performClick();
        // The button is hidden as soon as it is clicked, before the repeated check has answered.
        assertEquals(View.GONE, reload.getVisibility());
        Intent next = idleUntil(() -> shadowOf(application).getNextStartedActivity());
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void unreadableRootShowsTheDatabaseError() throws Exception {
        // The "/nowhere" path makes the root read fail, so no URL is ever stored and getUrl stays
        // null.
        System.setProperty("firebase.database.url", server.url() + "/nowhere");
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        String error = activity.getString(R.string.error_message_google);

        assertNotNull(idleUntil(() -> error.equals(ShadowToast.getTextOfLatestToast()) ? error : null));
        assertEquals(null, application.getUrl());
    }

    @Test
    public void leavingBeforeTheRootOrTheCheckAnswersReachesNoCallback() throws Exception {
        // The check is under way when the splash is left, and then fails.
        server.setCheckFailing(true);
        List<Throwable> errors = new ArrayList<>();
        // The held list fills with IO tasks that have not run yet, and errors collects whatever
        // fails when they are run later.
        List<Runnable> held = StartApp.holdIo(errors);
        System.setProperty("firebase.database.url", server.databaseUrl());
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // Waits until the failing check is held, so the splash is destroyed while the request is
        // still outstanding.
        assertNotNull(idleUntil(() -> held.isEmpty() ? null : true));
        splash.pause().stop().destroy();
        // Running the held work after destroy, then idling the main looper, delivers the failed
        // check to a splash that is already gone; a list of "[]" means nothing threw.
        held.forEach(Runnable::run);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[]", errors.toString());

        // The root is still being read when the splash is left, and then fails.
        try (ServerSocket database = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            System.setProperty("firebase.database.url", "http://127.0.0.1:" + database.getLocalPort());
            // The whole lifecycle finishes before accept(), so the root request is still open when
            // the splash is left.
            Robolectric.buildActivity(SplashActivity.class).setup().pause().stop().destroy();
            try (Socket read = database.accept()) {
                BufferedReader request = new BufferedReader(new InputStreamReader(read.getInputStream(), StandardCharsets.US_ASCII));
                // Reads the request's header lines up to the blank line that ends them, then sends
                // a 503 with an empty body.
                while (!request.readLine().isEmpty()) { }
                read.getOutputStream().write("HTTP/1.1 503 Unavailable\r\nContent-Length: 0\r\nConnection: close\r\n\r\n"
                        .getBytes(StandardCharsets.US_ASCII));
            }
        }
        // Ten rounds of 50 ms give the background read about half a second to report its failure,
        // and each idle runs anything it posted to the main thread.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // No toast of any kind means the failure never reached the destroyed splash.
        assertNull(ShadowToast.getLatestToast());
    }
}
