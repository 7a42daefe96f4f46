/*
 * Exercises AdHelper through WallpaperActivity launches on Robolectric. Each test writes ad lines
 * with Creatine.with, then checks what an ad show printed, which toasts appeared, AdHelper's click
 * and impression counts, and the due pattern of within.
 */
package com.telsalor.wallpaper.hd.wallpapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AdHelperTest {
    private static WallpaperActivity launch() {
        return Robolectric.buildActivity(WallpaperActivity.class).setup().get();
    }

    @Test
    public void facebookStartAdShowsOnLoad() {
        Creatine.with("3,1,3,0,1,3000,Facebook,fb-start", "", "none").commit();
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // The Facebook interstitial's show only prints a line, so System.out is captured here, and
        // finally restores it even if the launch throws.
        System.setOut(new PrintStream(printed, true));
        try {
            launch();
        } finally {
            System.setOut(out);
        }
        assertTrue(printed.toString().contains("Facebook interstitial shown: fb-start"));
    }

    @Test
    public void unityStartAdCountsItsFinishAndPreloadIsReady() {
        Creatine.with("3,1,3,0,1,0,Unity,game#start", "3,1,3,0,1,0,Unity,game#exit", "none").commit();
        WallpaperActivity activity = launch();

        // The Unity ad finishes at once during launch, leaving one click under "start" and one
        // under "total".
        assertEquals(1, AdHelper.getClickCount(activity, "start"));
        assertEquals(1, AdHelper.getClickCount(activity, "total"));
        assertTrue(AdHelper.canShow(activity));

        // The placement is ready now, so the next launch shows it without initializing again.
        launch();
        assertEquals(2, AdHelper.getClickCount(activity, "total"));
    }

    @Test
    public void errorsAreToastedAndForeignCallersCountNothing() {
        // A one-space AdMob label is empty once spaces are dropped, so its load fails with code 1
        // and the toast is that code with " failed" appended; the "Other" exit line then leaves
        // the "sucking" text as the latest toast.
        Creatine.with("3,1,3,0,1,0,AdMob, ", "3,1,3,0,1,0,Other,unit", "none").commit();
        WallpaperActivity activity = launch();
        assertTrue(ShadowToast.showedToast("1 failed"));
        assertEquals("unknown", ShadowToast.getTextOfLatestToast());

        // A caller that is not WallpaperActivity gets the "lang" toast and has no impression
        // counted.
        AdHelper.recordAndStart(Robolectric.buildActivity(bali.class).setup().get(), 0, "exit");
        assertEquals("elsewhere", ShadowToast.getTextOfLatestToast());
        assertEquals(0, AdHelper.getImpressionCount(activity, "exit"));
        assertEquals(0, AdHelper.getImpressionCount(activity, "total"));

        // Clears earlier toasts so the check below can only see the "nohash" launch, a Unity label
        // with no '#'.
        ShadowToast.reset();
        Creatine.with("3,1,3,0,1,0,Unity,nohash", "", "none").commit();
        launch();
        assertEquals("unknown", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withinSkipsThenRepeatsBelowTheDisplayLimit() {
        bali activity = Robolectric.buildActivity(bali.class).get();
        StringBuilder due = new StringBuilder();
        for (int call = 1; call <= 12; call++) {
            if (call == 10) {
                Creatine.prefs().edit().putLong("consistsspot", 1).commit();
            }
            // With 2, 3 and 1, the first nine calls are due on every third call; after 1 is stored
            // under "consistsspot" before call 10, none of the last three calls is due.
            due.append(AdHelper.within(activity, "spot", 2L, 3L, 1L) ? "y" : "n");
        }
        assertEquals("nnynnynnynnn", due.toString());
    }
}
