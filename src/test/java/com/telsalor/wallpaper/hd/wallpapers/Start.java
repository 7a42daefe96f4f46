/*
 * Copies the sample XML into the Robolectric app's shared_prefs folder before the activity is
 * built, so getSharedPreferences("creatine") reads it. The started-activity queue is drained after
 * launch and again after the tap, so each print lists only what that step started.
 */
package com.telsalor.wallpaper.hd.wallpapers;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the app as the host would, on the sample configuration in stubs/creatine.xml, and prints
 * the screen. With -Dtap=manifest|upstairs|algorithms it taps that button. Run with
 * mvn -q test -Dtest=Start.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File prefs = new File(app.getDataDir(), "shared_prefs/creatine.xml");
        // The shared_prefs folder may not exist yet in a fresh data dir, and the relative source
        // path needs the project root as the working directory.
        prefs.getParentFile().mkdirs();
        Files.copy(new File("stubs/creatine.xml").toPath(), prefs.toPath(), StandardCopyOption.REPLACE_EXISTING);

        WallpaperActivity activity = Robolectric.buildActivity(WallpaperActivity.class).setup().get();
        ViewGroup root = (ViewGroup) activity.findViewById(android.R.id.content);
        print((ViewGroup) root.getChildAt(0));
        printStarted(activity);

        String tap = System.getProperty("tap", "");
        if (!tap.isEmpty()) {
            System.out.println("tap: " + tap);
            // The tap value must name an id resource in the app package, because getIdentifier
            // resolves it by that name.
            activity.findViewById(app.getResources().getIdentifier(tap, "id", app.getPackageName())).performClick();
            printStarted(activity);
            System.out.println("finished: " + activity.isFinishing());
        }
    }

    private static void print(ViewGroup screen) {
        for (int i = 0; i < screen.getChildCount(); i++) {
            View view = screen.getChildAt(i);
            if (view.getVisibility() != View.VISIBLE) {
                continue;
            }
            // Every visible child needs an id resource, or the entry name lookup throws.
            String name = view.getResources().getResourceEntryName(view.getId());
            // TextView is tested first, so buttons print under their own class name.
            if (view instanceof TextView) {
                System.out.println(view.getClass().getSimpleName() + " " + name + ": " + ((TextView) view).getText());
            } else if (view instanceof RatingBar) {
                System.out.println("RatingBar " + name);
            }
        }
    }

    private static void printStarted(WallpaperActivity activity) {
        for (Intent intent = shadowOf(activity).getNextStartedActivity(); intent != null; intent = shadowOf(activity).getNextStartedActivity()) {
            // Links and other implicit intents have no component, so their action and data are
            // printed instead.
            System.out.println("started: " + (intent.getComponent() != null ? intent.getComponent().getShortClassName() : intent.getAction() + " " + intent.getData()));
        }
        // The latest toast is never cleared, so after a tap it prints again even if the tap showed
        // none.
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
    }
}
