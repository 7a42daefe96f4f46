package com.telsalor.wallpaper.hd.wallpapers;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WallpaperActivityTest {
    private static String text(WallpaperActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void launchShowsConfiguredTexts() {
        Creatine.with("", "", "none").putLong("unfamiliar", 1).commit();
        WallpaperActivity activity = Robolectric.buildActivity(WallpaperActivity.class).setup().get();

        assertEquals("Welcome", text(activity, R.id.spice));
        assertEquals("Wild", text(activity, R.id.wild));
        assertEquals("Loyola", text(activity, R.id.loyola));
        assertEquals("Continue", text(activity, R.id.manifest));
        assertEquals("Exit", text(activity, R.id.upstairs));
        assertEquals(View.GONE, activity.findViewById(R.id.rochak).getVisibility());
    }
}
