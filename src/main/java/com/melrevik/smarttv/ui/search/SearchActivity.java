/*
 * Activity with no logic of its own beyond inflating its layout in onCreate; nothing here is
 * injected or read from the intent.
 */
package com.melrevik.smarttv.ui.search;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.melrevik.smarttv.R;

/**
 * Hosts SearchFragment through its layout.
 */
public class SearchActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
    }
}
