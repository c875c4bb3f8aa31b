/*
 * Robolectric test that ErrorActivity shows the error_screen text. It reaches the message as the
 * first child of the content frame's first child, so it depends on that layout order.
 */
package com.melrevik.smarttv.ui.error;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import android.widget.TextView;

import com.melrevik.smarttv.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ErrorActivityTest {

    @Test
    public void showsTheErrorLayout() {
        ErrorActivity activity = Robolectric.buildActivity(ErrorActivity.class).setup().get();

        ViewGroup content = activity.findViewById(android.R.id.content);
        ViewGroup root = (ViewGroup) content.getChildAt(0);
        // The cast fails the test if the root's first child is not a TextView.
        TextView message = (TextView) root.getChildAt(0);
        assertEquals(activity.getString(R.string.error_screen), message.getText().toString());
    }
}
