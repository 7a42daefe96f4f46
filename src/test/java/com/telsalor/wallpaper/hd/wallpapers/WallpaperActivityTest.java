/*
 * Launches WallpaperActivity through Robolectric's full setup on configurations from
 * Creatine.with, then drives its buttons, activity results and lifecycle steps. Assertions read
 * the started intents, the texts and layout, AdHelper's impression counts, and the "triggered"
 * value the activity writes to the prefs, which moves among countdown, shown, link and idle. Prefs
 * persist across launches within one test, so a second launch sees the counts and flags that the
 * first left.
 */
package com.telsalor.wallpaper.hd.wallpapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class WallpaperActivityTest {
    /**
     * The sixth part is the delay, so 3000 sends the start ad through a countdown, while EXIT_AD's
     * 0 shows its ad at once.
     */
    private static final String START_AD = "3,1,3,0,1,3000,AdMob,start-unit";
    private static final String EXIT_AD = "3,1,3,0,1,0,AdMob,exit-unit";

    private static ActivityController<WallpaperActivity> launch() {
        return Robolectric.buildActivity(WallpaperActivity.class).setup();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String triggered() {
        // Null while the activity has not yet written the key.
        return Creatine.prefs().getString("triggered", null);
    }

    @Test
    public void launchShowsConfiguredTexts() {
        // With 1 under "unfamiliar", no rate prompt replaces the welcome text, and the rating view
        // stays gone.
        Creatine.with("", "", "none").putLong("unfamiliar", 1).commit();
        WallpaperActivity activity = launch().get();

        assertEquals("Welcome", text(activity, R.id.spice));
        assertEquals("Wild", text(activity, R.id.wild));
        assertEquals("Loyola", text(activity, R.id.loyola));
        assertEquals("Continue", text(activity, R.id.manifest));
        assertEquals("Exit", text(activity, R.id.upstairs));
        assertEquals(View.GONE, activity.findViewById(R.id.rochak).getVisibility());
    }

    @Test
    public void startAdCountsItsImpressionAndStartsTheCountdown() {
        Creatine.with(START_AD, "", "none").commit();
        WallpaperActivity activity = launch().get();

        // The start ad opens assistance for a result, passing the delay as "devils" and the
        // "unite" text; its impression is already counted here, before any ad is shown.
        ShadowActivity.IntentForResult countdown = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(assistance.class.getName(), countdown.intent.getComponent().getClassName());
        assertEquals(Creatine.REQUEST_CODE, countdown.requestCode);
        assertEquals(3000L, countdown.intent.getLongExtra("devils", 0));
        assertEquals("Ad in", countdown.intent.getStringExtra("unite"));
        assertEquals("countdown", triggered());
        assertEquals(1, AdHelper.getImpressionCount(activity, "start"));
        assertEquals(1, AdHelper.getImpressionCount(activity, "total"));
        assertEquals("Welcome", text(activity, R.id.spice));
    }

    @Test
    public void countdownResultShowsTheAdOnlyWhenOk() {
        Creatine.with(START_AD, "", "none").commit();
        ActivityController<WallpaperActivity> controller = launch();
        Intent countdown = shadowOf(controller.get()).getNextStartedActivity();

        // receiveResult looks up the request code by this intent, so one intent can deliver both
        // results; a cancel leaves the countdown state, and only OK shows the ad.
        shadowOf(controller.get()).receiveResult(countdown, Activity.RESULT_CANCELED, null);
        assertEquals("countdown", triggered());
        shadowOf(controller.get()).receiveResult(countdown, Activity.RESULT_OK, null);
        assertEquals("shown", triggered());

        // Destroying the activity sets the state back to idle.
        controller.pause().stop().destroy();
        assertEquals("idle", triggered());
    }

    @Test
    public void exitButtonShowsThePreloadedAd() {
        Creatine.with("", EXIT_AD, "none").commit();
        WallpaperActivity activity = launch().get();
        activity.findViewById(R.id.upstairs).performClick();

        // With a delay of 0, the preloaded exit ad shows on the click and is counted under "exit"
        // and "total", and the activity stays open.
        assertEquals(1, AdHelper.getImpressionCount(activity, "exit"));
        assertEquals(1, AdHelper.getImpressionCount(activity, "total"));
        assertEquals("shown", triggered());
        assertFalse(activity.isFinishing());

        // A second launch in the same test keeps the stored counts, so this exit click, now behind
        // a 2000 ms countdown, brings "exit" to 2.
        Creatine.with("", "3,1,3,0,1,2000,AdMob,exit-unit", "none").commit();
        activity = launch().get();
        activity.findViewById(R.id.upstairs).performClick();
        ShadowActivity.IntentForResult countdown = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Creatine.REQUEST_CODE, countdown.requestCode);
        assertEquals(2000L, countdown.intent.getLongExtra("devils", 0));
        assertEquals(2, AdHelper.getImpressionCount(activity, "exit"));
    }

    @Test
    public void exitButtonClosesWhenTheAdIsNotDue() {
        // Only the third part differs from EXIT_AD; with it at 0 the ad is not due, so the click
        // closes the activity without counting anything.
        Creatine.with("", "3,1,0,0,1,0,AdMob,exit-unit", "none").commit();
        WallpaperActivity activity = launch().get();
        activity.findViewById(R.id.upstairs).performClick();

        assertTrue(activity.isFinishing());
        assertEquals(0, AdHelper.getImpressionCount(activity, "exit"));
    }

    @Test
    public void returnStaysAfterTheStartAdAndClosesAfterTheExitAd() {
        Creatine.with(START_AD, EXIT_AD, "none").commit();
        ActivityController<WallpaperActivity> controller = launch();
        Intent countdown = shadowOf(controller.get()).getNextStartedActivity();
        shadowOf(controller.get()).receiveResult(countdown, Activity.RESULT_OK, null);

        // Returning from the start ad resets the state to idle and keeps the screen open.
        controller.pause().resume();
        assertFalse(controller.get().isFinishing());
        assertEquals("idle", triggered());

        controller.get().findViewById(R.id.upstairs).performClick();
        assertEquals("shown", triggered());
        // The same return after the exit ad finishes the activity.
        controller.pause().resume();
        assertTrue(controller.get().isFinishing());
        assertEquals("idle", triggered());
    }

    @Test
    public void closeButtonFinishes() {
        Creatine.with("", "", "none").commit();
        WallpaperActivity activity = launch().get();
        activity.findViewById(R.id.algorithms).performClick();

        assertTrue(activity.isFinishing());
    }

    @Test
    public void continueOpensTheLinkOrTheNextScreen() {
        // The continue button opens a view intent whose URI is the "apologize" value followed by
        // the "haunted" value.
        Creatine.with("", "", "Howe").putLong("unfamiliar", 1).commit();
        ActivityController<WallpaperActivity> controller = launch();
        controller.get().findViewById(R.id.manifest).performClick();

        Intent link = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals(Uri.parse("https://example.com/page"), link.getData());
        // Masked because the intent may carry other flags besides new-task.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, link.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
        assertEquals("link", triggered());
        // Coming back from the link finishes the activity.
        controller.pause().resume();
        assertTrue(controller.get().isFinishing());

        // With "mack", continue opens bali instead of a link.
        Creatine.with("", "", "mack").putLong("jaguar", 1).commit();
        WallpaperActivity activity = launch().get();
        activity.findViewById(R.id.manifest).performClick();
        assertEquals(bali.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void ratePromptLeavesOneButtonUntilShownFiveTimes() {
        Creatine.with("", "", "none").putLong("jaguar", 1).putLong("accurate", 4).commit();
        WallpaperActivity activity = launch().get();

        assertEquals("Rate us", text(activity, R.id.spice));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rochak).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.upstairs).getVisibility());
        // With the exit button gone, continue loses its right alignment and is centred; a 0 in
        // getRules means the rule is unset.
        int[] rules = ((RelativeLayout.LayoutParams) activity.findViewById(R.id.manifest).getLayoutParams()).getRules();
        assertEquals(0, rules[RelativeLayout.ALIGN_PARENT_RIGHT]);
        assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.CENTER_IN_PARENT]);
        // Showing the prompt raised "accurate" from 4 to 5, and at 5 the next launch shows the
        // welcome text and hides the rating view again.
        assertEquals(5, Creatine.prefs().getLong("accurate", 0));

        activity = launch().get();
        assertEquals("Welcome", text(activity, R.id.spice));
        assertEquals(View.GONE, activity.findViewById(R.id.rochak).getVisibility());
    }

    @Test
    public void rateTapOpensTheListingOnce() {
        Creatine.with("", "", "none").commit();
        String packageName = RuntimeEnvironment.getApplication().getPackageName();
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.name = "com.example.store.Listing";
        store.activityInfo.applicationInfo = new ApplicationInfo();
        store.activityInfo.applicationInfo.packageName = "com.example.store";
        // Registering a handler for the "supportive" URI plus the package name lets the store
        // intent resolve, and the started intent carries that handler's class.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("store://details?id=" + packageName)), store);
        WallpaperActivity activity = launch().get();
        activity.findViewById(R.id.manifest).performClick();

        Intent listing = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.example.store.Listing", listing.getComponent().getClassName());
        // The tap stores 1 under "unfamiliar", so the next launch skips the prompt.
        assertEquals(1, Creatine.prefs().getLong("unfamiliar", 0));
        assertEquals("Welcome", text(launch().get(), R.id.spice));
    }

    @Test
    public void rateTapFallsBackToTheWebListingOrCloses() {
        Creatine.with("", "", "none").commit();
        WallpaperActivity activity = launch().get();
        activity.findViewById(R.id.manifest).performClick();
        String packageName = activity.getPackageName();
        // With no handler registered, the tap falls back to the "balasingam" web URI plus the
        // package name.
        assertEquals(Uri.parse("https://example.com/store?id=" + packageName), shadowOf(activity).getNextStartedActivity().getData());

        // Clears the flag that the first tap wrote, so the prompt shows again.
        Creatine.prefs().edit().putLong("unfamiliar", 0).commit();
        // checkActivities makes startActivity throw when nothing resolves an intent, so both
        // listing intents fail and the tap ends by finishing the activity.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        activity = launch().get();
        activity.findViewById(R.id.manifest).performClick();
        assertTrue(activity.isFinishing());
    }
}
