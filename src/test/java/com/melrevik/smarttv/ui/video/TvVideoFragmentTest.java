/*
 * Robolectric test for live TV playback: after a normal launch it opens VideoActivity with the
 * isTv extras and checks that the TvVideoFragment is shown in place of the VideoFragment. It reads
 * the fragment's glue and ExoPlayer through reflection and checks the title, that there are no
 * secondary actions, the media URI, that play is requested and that the server was asked for the
 * file. Finally it checks that stopping the activity ends the player's playback thread.
 */
package com.melrevik.smarttv.ui.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static standin.StartApp.idleUntil;

import android.content.Intent;
import android.net.Uri;

import com.google.android.exoplayer2.SimpleExoPlayer;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.CatalogueServer;
import standin.StartApp;

@RunWith(RobolectricTestRunner.class)
public class TvVideoFragmentTest {
    private CatalogueServer server;

    @Before
    public void setUp() throws Exception {
        server = CatalogueServer.start(0);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void playsTheChannelUrlWithItsTitleAndReleasesOnStop() throws Exception {
        StartApp.launch(server);
        // As MainFragment.onItemClicked puts them for the channel "Morning Desk".
        String tvUrl = server.url() + "/videos/live-morning-desk.mp4";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoActivity.class);
        intent.putExtra("isTv", true);
        intent.putExtra("tvUrl", tvUrl);
        intent.putExtra("tvTitle", "Morning Desk");
        ActivityController<VideoActivity> controller = Robolectric.buildActivity(VideoActivity.class, intent).setup();

        TvVideoFragment fragment = StartApp.fragment(controller.get(), TvVideoFragment.class);
        assertNotNull(fragment);
        assertEquals(null, StartApp.fragment(controller.get(), VideoFragment.class));
        // The fragment keeps its glue and player in private fields; leanback offers no getter.
        TvVideoMediaPlayerGlue<?> glue = (TvVideoMediaPlayerGlue<?>) field(fragment, "mediaPlayerGlue");
        SimpleExoPlayer player = (SimpleExoPlayer) field(fragment, "mPlayer");
        assertEquals("Morning Desk", glue.getTitle());
        // A live channel gets no secondary actions, so there are no quality, caption or repeat
        // buttons.
        assertEquals(0, glue.getControlsRow().getSecondaryActionsAdapter().size());
        assertEquals(Uri.parse(tvUrl), player.getCurrentMediaItem().playbackProperties.uri);
        // Play-when-ready can be set after setup() returns, so the test polls for it.
        assertNotNull(idleUntil(() -> player.getPlayWhenReady() ? true : null));
        assertNotNull(idleUntil(() -> server.requests().stream()
                .anyMatch(r -> r.uri.equals("/videos/live-morning-desk.mp4")) ? true : null));

        // ExoPlayer runs playback on its own looper thread, which only ends when the player is
        // released, so a thread that is dead within the 5-second join shows that stop released the
        // player.
        Thread playback = player.getPlaybackLooper().getThread();
        assertTrue(playback.isAlive());
        controller.pause().stop();
        playback.join(5000);
        assertFalse(playback.isAlive());
    }

    /**
     * getDeclaredField only finds fields declared on the exact runtime class of the owner, not on
     * its superclasses.
     */
    private static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }
}
