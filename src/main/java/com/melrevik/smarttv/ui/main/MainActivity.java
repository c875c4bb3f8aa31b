package com.melrevik.smarttv.ui.main;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.melrevik.smarttv.R;

/**
 * Hosts the browse screen, MainFragment, through its layout.
 */
public class MainActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }
}
