/*
 * Shows the activity_error layout as a plain screen, with no data, input handling or saved state.
 */
package com.melrevik.smarttv.ui.error;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.melrevik.smarttv.R;

public class ErrorActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_error);

    }
}
