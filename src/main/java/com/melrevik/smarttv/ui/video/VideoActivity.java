/*
 * Hosts video playback full screen: it keeps the screen on, paints a black background through
 * BackgroundManager, and picks the playback fragment from the IS_TV extra. A true value adds
 * TvVideoFragment, and false or a missing value adds VideoFragment. The TV_TITLE and TV_URL
 * constants are also exposed as extra keys.
 */
package com.melrevik.smarttv.ui.video;

import android.os.Bundle;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.leanback.app.BackgroundManager;

import com.melrevik.smarttv.R;

public class VideoActivity extends FragmentActivity {
    private static final String TAG = "VideoActivity";

    public static final String IS_TV = "isTv";
    public static final String TV_TITLE = "tvTitle";
    public static final String TV_URL = "tvUrl";

    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);

        // Keeps the display awake while this window is visible, so a screen timeout does not
        // interrupt playback.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setupBackground();

        // When IS_TV is absent the default of false selects VideoFragment.
        boolean isTv = getIntent().getExtras().getBoolean(IS_TV, false);

        if (isTv) {
            setFragment(new TvVideoFragment());
        } else {
            setFragment(new VideoFragment());
        }
    }

    private void setupBackground() {
        BackgroundManager backgroundManager = BackgroundManager.getInstance(this);
        backgroundManager.attach(getWindow());
        backgroundManager.setColor(getResources().getColor(R.color.black));
    }

    /**
     * Adds the chosen fragment into video_frame_layout; commit only schedules the transaction, so
     * the fragment attaches after onCreate returns.
     */
    private void setFragment (Fragment fragment) {
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.video_frame_layout, fragment)
                .commit();
    }
}
