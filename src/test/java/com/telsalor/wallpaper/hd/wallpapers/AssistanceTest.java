/*
 * Runs assistance on Robolectric's paused main looper, checking its first countdown text and that
 * it finishes with RESULT_OK exactly when the "devils" delay runs out.
 */
package com.telsalor.wallpaper.hd.wallpapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AssistanceTest {
    @Test
    public void countdownFinishesOkAfterItsDelay() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), assistance.class)
                .putExtra("devils", 3000L).putExtra("unite", "Ad in");
        assistance activity = Robolectric.buildActivity(assistance.class, intent).create().get();
        // The timer's first tick is posted to the looper, so the text stays empty until the looper
        // idles.
        shadowOf(Looper.getMainLooper()).idle();
        TextView text = (TextView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        // With 3000 ms left, (3000 + 999) / 1000 gives 3, the rounded-up count of seconds.
        assertEquals("Ad in 3", text.getText().toString());

        // At 2999 ms one millisecond is still left, so onFinish has not run; the next millisecond
        // reaches 3000.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2999));
        assertFalse(activity.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }
}
