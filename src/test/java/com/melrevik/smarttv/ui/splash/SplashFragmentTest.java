package com.melrevik.smarttv.ui.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.StartApp.idleUntil;

import android.content.Intent;
import android.view.View;

import com.melrevik.smarttv.BaseApplication;
import com.melrevik.smarttv.R;
import com.melrevik.smarttv.ui.main.MainActivity;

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
public class SplashFragmentTest {
    private CatalogueServer server;
    private BaseApplication application;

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
    public void readsTheRootChecksTheClientAndOpensBrowse() throws Exception {
        Intent next = StartApp.launch(server);

        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags());
        assertEquals(server.url(), application.getUrl());
        assertEquals(server.url() + "/images/logo.png", application.getTvLogo());
        assertEquals("standin-user", application.getUsername());
        assertEquals("standin-pass", application.getPassword());
        assertEquals("/check/", server.requests().get(1).uri);
    }

    @Test
    public void failedCheckShowsReloadWhichRepeatsTheCheck() throws Exception {
        server.setCheckFailing(true);
        System.setProperty("firebase.database.url", server.databaseUrl());
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        String error = activity.getString(R.string.error_message);
        assertNotNull(idleUntil(() -> error.equals(ShadowToast.getTextOfLatestToast()) ? error : null));

        View reload = activity.findViewById(R.id.splash_reload_button);
        assertEquals(View.VISIBLE, reload.getVisibility());
        assertTrue(reload.isFocused());
        assertEquals(View.GONE, activity.findViewById(R.id.progressBar).getVisibility());

        server.setCheckFailing(false);
        reload.performClick();
        assertEquals(View.GONE, reload.getVisibility());
        Intent next = idleUntil(() -> shadowOf(application).getNextStartedActivity());
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void unreadableRootShowsTheDatabaseError() throws Exception {
        System.setProperty("firebase.database.url", server.url() + "/nowhere");
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        String error = activity.getString(R.string.error_message_google);

        assertNotNull(idleUntil(() -> error.equals(ShadowToast.getTextOfLatestToast()) ? error : null));
        assertEquals(null, application.getUrl());
    }
}
