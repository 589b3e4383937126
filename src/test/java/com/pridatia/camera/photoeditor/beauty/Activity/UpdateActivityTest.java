/*
 * Checks the update screen's Skip label: launched with an explicit intent, it counts down once a
 * second, and only once it reads "Skip >>" is Skip enabled and able to close the screen, while
 * Back is ignored.
 */
package com.pridatia.camera.photoeditor.beauty.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.pridatia.camera.photoeditor.beauty.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UpdateActivityTest {

    @Test
    public void skipCountsDownThenClosesAndBackDoesNothing() throws Exception {
        UpdateActivity activity = Robolectric.buildActivity(UpdateActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UpdateActivity.class)).setup().get();
        TextView skip = activity.findViewById(R.id.skipTextView);
        // The label counts down from "Skip 5s" once a second; Skip stays disabled until "Skip >>".
        int last = 6;
        // Up to 80 rounds of 100 ms real sleep, about 8 seconds, idling the main looper each round
        // so the countdown's posted ticks run.
        for (int i = 0; i < 80 && !"Skip >>".contentEquals(skip.getText()); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            String label = skip.getText().toString();
            if (label.matches("Skip \\ds")) {
                // Index 5 is the digit right after "Skip ".
                int secs = label.charAt(5) - '0';
                assertTrue(label, secs <= last && secs >= 1);
                last = secs;
                assertFalse(skip.isEnabled());
            }
        }
        // Having seen 1 shows the countdown ran to its last second before the final label.
        assertEquals(1, last);
        assertEquals("Skip >>", skip.getText().toString());
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertTrue(skip.isEnabled());
        skip.performClick();
        assertTrue(activity.isFinishing());
    }
}
