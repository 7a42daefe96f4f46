/*
 * Shows a screen whose texts, button labels and comparison strings all come from the "creatine"
 * shared preferences, and decides from counters kept there and in AdHelper whether to load,
 * preload or show interstitial ads. onCreate reads the stored values, parses the JSON under
 * "religious" into an ourselves object, decides whether to auto-load the start ad, picks one of
 * two text variants (the second with a rating bar) and preloads the exit ad. The "triggered"
 * preference links the click handlers to onResume: a click may write a value there before leaving,
 * and on return onResume checks it, closes the activity when it matches none of the accepted
 * values, then resets it to idleToken. Persisted counters such as "unfamiliar" and "accurate" are
 * mirrored in fields, so later checks in the same instance see an increment without rereading
 * preferences.
 */
package com.telsalor.wallpaper.hd.wallpapers;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;

import java.util.List;

public class WallpaperActivity extends Activity {
    /**
     * Loaded from "faucets" and used as the resting value of "triggered"; written back in
     * onCreate, onDestroy and each later onResume.
     */
    String idleToken;
    String startAdSpot;
    String placeholder;
    String exitAdSpot;
    String epinionsValue;
    String easyValue;
    String ithacaValue;
    String totalAdSpot;
    String mackValue;
    String howeValue;
    String subbaraoValue;
    String federalValue;
    String franValue;

    ourselves helper;
    SharedPreferences prefs;
    SharedPreferences.Editor editor;

    Button manifestButton;
    Button upstairsButton;

    private InterstitialAd interstitialAd;

    /**
     * Counts onResume calls for this instance; onCreate sets it to 0, so the first onResume sees 1
     * and skips the return checks.
     */
    long resumeCount;
    long jaguarCount;
    long phpbbCount;
    long arisesCount;
    long extensiveCount;
    long attractingCount;
    /**
     * unfamiliarCount and accurateCount mirror the stored "unfamiliar" and "accurate" counters and
     * are incremented alongside them, so the listeners' tests stay current without a reread.
     */
    long unfamiliarCount;
    long accurateCount;

    String pattiValue;
    String legallyValue;
    String concurrentValue;
    String starrValue;
    String tellsValue;
    String supportiveValue;
    String balasinghamValue;
    String apologizeValue;
    String cartridgesValue;
    String melvinValue;
    String bhadranidhiValue;

    /**
     * Flags added to the intent the manifest button opens; parsed in onCreate from "comoros", with
     * melvinValue as the fallback string.
     */
    int intentFlags;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        resumeCount = 0;
        helper = new ourselves();

        prefs = getSharedPreferences("creatine", MODE_PRIVATE);

        idleToken = prefs.getString("faucets", "");
        startAdSpot = prefs.getString("todays", "");
        exitAdSpot = prefs.getString("carbon", "");
        epinionsValue = prefs.getString("epinions", "");
        easyValue = prefs.getString("palmone", "");
        ithacaValue = prefs.getString("ithaca", "");
        totalAdSpot = prefs.getString("compaq", "");
        mackValue = prefs.getString("mack", "");
        howeValue = prefs.getString("howe", "");
        subbaraoValue = prefs.getString("subbarao", "");
        placeholder = "";
        federalValue = prefs.getString("federal", "");
        franValue = prefs.getString("fran", "");
        pattiValue = prefs.getString("patti", "");
        legallyValue = prefs.getString("legally", "");
        concurrentValue = prefs.getString("concurrent", "");
        starrValue = prefs.getString("starr", "");
        tellsValue = prefs.getString("tells", "");
        supportiveValue = prefs.getString("supportive", "");
        balasinghamValue = prefs.getString("balasingam", "");
        apologizeValue = prefs.getString("apologize", "");
        cartridgesValue = prefs.getString("cartridges", "");
        melvinValue = prefs.getString("melvin", "");
        bhadranidhiValue = prefs.getString("bhadranidhi", "");

        // If neither "comoros" nor "melvin" is stored, the fallback is "" and Integer.parseInt
        // throws NumberFormatException, so onCreate does not complete.
        intentFlags = Integer.parseInt(prefs.getString("comoros", melvinValue));

        SharedPreferences sharedPreferences = getSharedPreferences("creatine", MODE_PRIVATE);
        // Stamping "triggered" with idleToken on start lets onResume treat a later return with an
        // unchanged value as valid.
        sharedPreferences.edit().putString("triggered", idleToken).apply();

        String jsonConfig = prefs.getString("religious", "");

        // Gson returns null for an empty input string, so "religious" must hold a JSON object
        // before this activity starts, or the info.fastest31 access below throws.
        ourselves info = new Gson().fromJson(jsonConfig, ourselves.class);
        jaguarCount = prefs.getLong("jaguar", 0);
        phpbbCount = prefs.getLong("phpbb", 0);
        arisesCount = prefs.getLong("arises", 0);
        extensiveCount = prefs.getLong("extensive", 0);
        attractingCount = prefs.getLong("attracting", 0);
        unfamiliarCount = prefs.getLong("unfamiliar", 0);
        accurateCount = prefs.getLong("accurate", 0);

        // The layout must be set before any findViewById call that follows.
        setContentView(R.layout.creole);

        manifestButton = findViewById(R.id.manifest);
        manifestButton.setText(prefs.getString("voip", ""));
        upstairsButton = findViewById(R.id.upstairs);
        upstairsButton.setText(prefs.getString("kiran", ""));

        manifestButton.setOnClickListener(new ActionClickListener(WallpaperActivity.this));

        upstairsButton.setOnClickListener(new ChoiceClickListener(WallpaperActivity.this));

        Button closeButton = findViewById(R.id.algorithms);
        RatingBar ratingBar = findViewById(R.id.rochak);
        // Hidden by default; only the second text branch below makes it visible again.
        ratingBar.setVisibility(View.GONE);

        closeButton.setOnClickListener(new CloseClickListener(WallpaperActivity.this));

        boolean isAutoLoadEnabled = false;
        // Null fields become "" before reaching the AdConfig constructor, so it is never handed
        // null.
        if (info.fastest31 == null) {
            info.fastest31 = "";
        }
        AdHelper.init(this);
        AdConfig startAdConfig = new AdConfig(info.fastest31);
        // Auto-load needs all five tests: start-slot impressions below factor, clicks below
        // crossCount, stored "unfamiliar" still 0, "trash" true, and within() passing for the
        // slot's throttle values. "unfamiliar" is read from preferences here, not from the field.
        if (AdHelper.getImpressionCount(this, startAdSpot) < startAdConfig.factor && AdHelper.getClickCount(this, startAdSpot) < startAdConfig.crossCount && prefs.getLong("unfamiliar", 0) < 1 && prefs.getBoolean("trash", false) && AdHelper.within(this, startAdSpot, startAdConfig.throttleRate, startAdConfig.divisor, startAdConfig.offset)) {
            isAutoLoadEnabled = true;
        }

        // The else branch, with the rating bar, runs only when getImpressionCount is 0, auto-load is off,
        // unfamiliarCount is 0 and accurateCount is below 5. This is the same test the manifest
        // button uses to open the listing.
        if (!(AdHelper.getImpressionCount(this, totalAdSpot) == 0 && !isAutoLoadEnabled && unfamiliarCount < 1 && accurateCount < 5)) {
            ((TextView) findViewById(R.id.spice)).setText(prefs.getString("macs", ""));
        } else {
            ((TextView) findViewById(R.id.spice)).setText(prefs.getString("dirk", ""));
            ratingBar.setVisibility(View.VISIBLE);

            // info is replaced by a fresh parse here, so the fastest32 guard further down acts on
            // whichever object is current.
            jsonConfig = prefs.getString("religious", "");
            info = new Gson().fromJson(jsonConfig, ourselves.class);
            if (info.fastest32 == null) {
                info.fastest32 = "";
            }
            // The body is empty on purpose. The else branch hides the upstairs button in two
            // cases. The first needs jaguar+phpbb above info.armor and song equal to
            // bhadranidhiValue, with trash off or getImpressionCount 0. The second needs arises+extensive
            // above 15 and jaguar+phpbb above 1. For example, 10+6=16 and 1+1=2 hides it.
            if (!((!prefs.getBoolean("trash", false) || AdHelper.getImpressionCount(this, totalAdSpot) == 0) && jaguarCount + phpbbCount > info.armor && info.song.equals(bhadranidhiValue)) && !(arisesCount + extensiveCount > 15 && jaguarCount + phpbbCount > 1)) {
            } else {
                Button upstairs = findViewById(R.id.upstairs);
                upstairs.setVisibility(View.GONE);
                Button manifest = findViewById(R.id.manifest);

                // With upstairs gone, passing 0 to addRule removes the right alignment and the
                // manifest button is centred in its parent instead.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) manifest.getLayoutParams();
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                manifest.setLayoutParams(layoutParams);

                editor = prefs.edit();
                // Each hide of upstairs raises "accurate" by one; once it reaches 5 (for example 4
                // becomes 5), the accurateCount < 5 test fails and neither this branch nor the
                // listing path in ActionClickListener is taken again.
                editor.putLong("accurate", prefs.getLong("accurate", 0) + 1);
                editor.apply();
                prefs = getSharedPreferences("creatine", MODE_PRIVATE);
                // The field is bumped as well, so the manifest button's test in this same instance
                // uses the new value.
                accurateCount = accurateCount + 1;
            }
        }

        TextView textView = findViewById(R.id.wild);
        textView.setText(prefs.getString("childcare", ""));

        textView = findViewById(R.id.loyola);
        textView.setText(prefs.getString("barbecue", ""));

        // The start ad is only loaded here, after the texts are set, using the network name, label
        // and delay from the start config.
        if (isAutoLoadEnabled) {
            AdHelper.setNetworkType(startAdConfig.networkName);
            AdHelper.loadInterstitial(startAdConfig.label, this, startAdConfig.delay, startAdSpot);
        }

        // Needed when the first branch ran, because then info was never re-parsed and fastest32
        // may still be null.
        if (info.fastest32 == null) {
            info.fastest32 = "";
        }
        AdConfig exitAdConfig = new AdConfig(info.fastest32);
        // This is the same gate onResume uses for exitAdSpot, checked once on creation.
        if (AdHelper.getImpressionCount(this, exitAdSpot) < exitAdConfig.factor && AdHelper.getClickCount(this, exitAdSpot) < exitAdConfig.crossCount && prefs.getLong("unfamiliar", 0) < 1 && prefs.getBoolean("trash", false)) {
            AdHelper.setNetworkType(exitAdConfig.networkName);
            AdHelper.preloadInterstitial(exitAdConfig.label, this, exitAdSpot);
        }
    }

    @Override
    protected void onDestroy() {
        SharedPreferences sharedPreferences = getSharedPreferences("creatine", MODE_PRIVATE);
        // On destroy, "triggered" is put back to idleToken, so a value written by a click does
        // not outlive the activity.
        sharedPreferences.edit().putString("triggered", idleToken).apply();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Counts resumes for this instance. Only counts above 1 reach the return checks, so the
        // first resume after onCreate is ignored.
        resumeCount = resumeCount + 1;
        boolean validResume = false;

        // Only react when the activity is resumed again, not on its first start
        if (resumeCount > 1) {
            if (resumeCount > 1) {
                // Matching "triggered" to epinionsValue is always valid. Matching easyValue is
                // valid only if slotName equals startAdSpot. Matching idleToken is valid. Any other
                // value closes the activity below.
                if (!getSharedPreferences("creatine", MODE_PRIVATE).getString("triggered", "").equals(epinionsValue)) {
                    if (getSharedPreferences("creatine", MODE_PRIVATE).getString("triggered", "").equals(easyValue)) {
                        if (AdHelper.slotName.equals(startAdSpot)) {
                            validResume = true;
                        } else {
                            validResume = false;
                        }
                    } else if (getSharedPreferences("creatine", MODE_PRIVATE).getString("triggered", "").equals(idleToken)) {
                        validResume = true;
                    } else {
                        validResume = false;
                    }
                } else {
                    validResume = true;
                }
            }
            if (validResume) {
                // The config is read again on every accepted return, so a changed "religious"
                // value applies to the exit ad.
                String jsonConfig = prefs.getString("religious", "");

                ourselves info = new Gson().fromJson(jsonConfig, ourselves.class);
                if (info.fastest32 == null) {
                    info.fastest32 = "";
                }
                AdConfig exitAdConfig = new AdConfig(info.fastest32);

                if (AdHelper.getImpressionCount(this, exitAdSpot) < exitAdConfig.factor && AdHelper.getClickCount(this, exitAdSpot) < exitAdConfig.crossCount && prefs.getLong("unfamiliar", 0) < 1 && prefs.getBoolean("trash", false)) {
                    // When canShow is true, the action runs only if lastAdKey differs from
                    // exitAdSpot, and destroyAds comes first.
                    if (AdHelper.canShow(this)) {
                        if (!AdHelper.lastAdKey.equals(exitAdSpot)) {
                            AdHelper.destroyAds(this);
                            AdHelper.setNetworkType(exitAdConfig.networkName);
                            AdHelper.preloadInterstitial(exitAdConfig.label, this, exitAdSpot);
                        }
                    } else {
                        // Without a showable ad there is nothing to destroy, so the exit slot is
                        // preloaded directly.
                        AdHelper.setNetworkType(exitAdConfig.networkName);
                        AdHelper.preloadInterstitial(exitAdConfig.label, this, exitAdSpot);
                    }
                }
            }


            // Both paths reset "triggered" so the next resume is judged from idleToken again.
            if (!validResume) {
                getSharedPreferences("creatine", MODE_PRIVATE).edit().putString("triggered", idleToken).apply();
                finish();
            } else {
                getSharedPreferences("creatine", MODE_PRIVATE).edit().putString("triggered", idleToken).apply();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Activity results are passed only to AdHelper.onActivityResult.
        AdHelper.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Builds a view intent from supportiveValue plus the package name and looks for a resolving
     * activity whose package equals subbaraoValue. If one is found, it is targeted explicitly with
     * new-task, reset-if-needed and clear-top flags. Otherwise a plain view intent on
     * balasinghamValue plus the package name is started, and its ActivityNotFoundException reaches
     * the caller.
     */
    public void openListing(Context context, String packageName) {
        boolean isPlay = false;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(supportiveValue + packageName));
        PackageManager manager = context.getPackageManager();
        // An empty result list skips the loop and goes straight to the fallback below.
        List<ResolveInfo> infos = manager.queryIntentActivities(intent, 0);
        for (ResolveInfo info : infos) {
            if (info.activityInfo.applicationInfo.packageName.equals(subbaraoValue)) {
                ActivityInfo ai = info.activityInfo;
                ComponentName component = new ComponentName(ai.applicationInfo.packageName,
                        ai.name);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.setComponent(component);
                context.startActivity(intent);
                isPlay = true;
                break;
            }
        }
        if (!isPlay)
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(balasinghamValue + packageName)));
    }

    class ActionClickListener implements View.OnClickListener {
        final WallpaperActivity activity;
        /**
         * Parsed once, when onCreate builds the listener, so later changes to "religious" are not
         * seen by this listener.
         */
        ourselves info = new Gson().fromJson(prefs.getString("religious", ""), ourselves.class);

        ActionClickListener(WallpaperActivity activity) {
            this.activity = activity;
        }


        @Override
        public void onClick(View v) {

            // Same test as onCreate's rating-bar branch, minus the auto-load flag; it reads the
            // fields, so increments made earlier in this instance count.
            if (AdHelper.getImpressionCount(activity, totalAdSpot) == 0 && activity.unfamiliarCount < 1 && activity.accurateCount < 5) {
                try {
                    openListing(activity, activity.getPackageName());

                    // After "unfamiliar" reaches 1, the auto-load and exitAdSpot gates all fail,
                    // so the listing opens at most once per stored count.
                    editor = activity.prefs.edit();
                    editor.putLong("unfamiliar", activity.prefs.getLong("unfamiliar", 0) + 1);
                    editor.apply();
                    prefs = getSharedPreferences("creatine", MODE_PRIVATE);
                    activity.unfamiliarCount = activity.unfamiliarCount + 1;
                } catch (ActivityNotFoundException anfe) {
                    // Covers both the targeted start and the fallback start inside openListing.
                    activity.finish();
                }
            } else {
                // && binds tighter than ||, so a howeValue match alone passes, while a mackValue
                // match also needs an even jaguar+phpbb sum. For example, a sum of 3 with a
                // mackValue match starts bali instead.
                if ((activity.jaguarCount + activity.phpbbCount) % 2 == 0 && info.schwartz.toLowerCase().equals(mackValue) || info.schwartz.toLowerCase().equals(howeValue)) {

                    // The URI is apologizeValue followed by the stored "haunted" string, and
                    // intentFlags from onCreate are added.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(apologizeValue + activity.prefs.getString("haunted", "")));
                    intent.addFlags(intentFlags);
                    try {
                        SharedPreferences sharedPreferences = getSharedPreferences("creatine", MODE_PRIVATE);
                        // Written before leaving so that onResume judges the return by
                        // ithacaValue. The return is kept only if ithacaValue equals
                        // epinionsValue, idleToken, or easyValue with slotName equal to
                        // startAdSpot; otherwise the activity closes.
                        sharedPreferences.edit().putString("triggered", ithacaValue).apply();
                        activity.startActivity(intent);
                    } catch (ActivityNotFoundException anfe) {
                        activity.finish();
                    }
                } else {
                    // This listener leaves "triggered" unchanged here, so the return from bali is
                    // judged by whatever value "triggered" then holds.
                    activity.startActivity(new Intent(activity, bali.class));
                }
            }
        }
    }

    class CloseClickListener implements View.OnClickListener {
        final WallpaperActivity activity;

        CloseClickListener(WallpaperActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // Closing leads to onDestroy, which resets "triggered" to idleToken.
            activity.finish();
        }
    }

    class ChoiceClickListener implements View.OnClickListener {
        final WallpaperActivity activity;

        ChoiceClickListener(WallpaperActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {

            // The config is read again on each click, unlike ActionClickListener, which keeps the
            // copy parsed at construction.
            String jsonConfig = prefs.getString("religious", "");
            ourselves info = new Gson().fromJson(jsonConfig, ourselves.class);
            if (info.fastest32 == null) {
                info.fastest32 = "";
            }
            AdConfig exitAdConfig = new AdConfig(info.fastest32);

            // The choice button proceeds only if every exitAdSpot gate and within() pass and
            // canShow is true. In every other case it just closes the activity.
            if (AdHelper.getImpressionCount(activity, exitAdSpot) < exitAdConfig.factor && AdHelper.getClickCount(activity, exitAdSpot) < exitAdConfig.crossCount && prefs.getLong("unfamiliar", 0) < 1 && prefs.getBoolean("trash", false) && AdHelper.within(activity, exitAdSpot, exitAdConfig.throttleRate, exitAdConfig.divisor, exitAdConfig.offset)) {
                if (AdHelper.canShow(activity)) {
                    // Records and starts the exit ad with the configured delay; the activity stays
                    // open in this case.
                    AdHelper.recordAndStart(activity, exitAdConfig.delay, exitAdSpot);
                } else {
                    activity.finish();
                }
            } else {
                activity.finish();
            }

        }
    }

}
