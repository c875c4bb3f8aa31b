/*
 * Shows the splash screen by inflating the activity_splash layout when created; this activity adds
 * no behaviour of its own beyond that.
 */
package com.melrevik.smarttv.ui.splash;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.melrevik.smarttv.R;

public class SplashActivity extends FragmentActivity {
    private static final String TAG = "SplashActivity";

    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
    }
}
