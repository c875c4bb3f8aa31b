/*
 * Hosts the details screen. It reads a movie id and a background image URL from the launching
 * intent's extras and places a MovieDetailsFragment for that id in the details frame. It also
 * drives the window background through leanback's BackgroundManager. The background starts as the
 * default color in onCreate. Each onResume loads the URL with Glide, blurred and center-cropped,
 * into a target that hands the drawable to the background manager, so prepareBackgroundManager
 * must have run before setBackground.
 */
package com.melrevik.smarttv.ui.details;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.leanback.app.BackgroundManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.melrevik.smarttv.R;

import jp.wasabeef.glide.transformations.BlurTransformation;

public class DetailsActivity extends FragmentActivity {

    private static final String TAG = "DetailsActivity";
    /**
     * Extra keys that callers put into the launching intent; onCreate reads them back under the
     * same names.
     */
    public static final String MOVIE_ID = "movieId";
    public static final String BACKGROUND_URL = "backgroundUrl";
    /**
     * Values kept when the intent carries no extras: id 0 and an empty URL.
     */
    private int movieId = 0;
    private String backgroundUrl = "";
    private BackgroundManager backgroundManager;
    private DisplayMetrics metrics;
    private Drawable defaultBackground;

    /**
     * Receives the finished blurred drawable and makes it the window background; it depends on
     * backgroundManager, which is assigned in prepareBackgroundManager.
     */
    private SimpleTarget<Drawable> mGlideDrawableSimpleTarget = new SimpleTarget<Drawable>() {
        @Override
        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
            backgroundManager.setDrawable(resource);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Bundle.getInt returns 0 when the key is absent, so a missing id becomes movie 0.
            this.movieId = bundle.getInt(MOVIE_ID);
            // Bundle.getString returns null for a missing key, which overrides the "" default;
            // onResume checks for that null.
            this.backgroundUrl = bundle.getString(BACKGROUND_URL);
        }
        // Both steps run in onCreate, before onResume, so the background manager is attached by
        // the time the Glide target can fire.
        startFragment();
        prepareBackgroundManager();
    }

    private void prepareBackgroundManager() {
        backgroundManager = BackgroundManager.getInstance(this);
        backgroundManager.attach(this.getWindow());
        defaultBackground = getResources().getDrawable(R.color.default_background);
        metrics = new DisplayMetrics();
        // The default color stays on screen until Glide delivers the blurred image.
        backgroundManager.setDrawable(defaultBackground);
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
    }

    private void setBackground() {
        // Placeholder and error both fall back to the default background color, so a failed load
        // leaves the plain color. The disk cache keeps both the source and the transformed result,
        // which makes repeated loads on each resume cheap.
        Glide.with(this)
                .setDefaultRequestOptions(
                        RequestOptions
                                .placeholderOf(R.color.default_background)
                                .error(R.color.default_background)
                                .centerCrop())
                .load(backgroundUrl).diskCacheStrategy(DiskCacheStrategy.ALL)
                .transform(new BlurTransformation(5, 1))
                .into(mGlideDrawableSimpleTarget);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning to the screen loads the background again. Only a null
        // URL is skipped; an empty string still goes to Glide.
        if (backgroundUrl != null) setBackground();
    }

    private void startFragment() {
        // The fragment receives the id through its arguments. replace swaps out any fragment
        // already in the details frame rather than stacking a second one.
        MovieDetailsFragment fragment = MovieDetailsFragment.newInstance(this.movieId);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.details_frame, fragment)
                .commit();
    }
}
