/*
 * Requests and shows interstitial ads from the AdMob, Facebook and Unity SDKs, keeping all state
 * in static fields shared by every method. init reads the network identifiers and request code
 * from the "creatine" preferences once, and setNetworkType picks which SDK branch later calls
 * take. loadInterstitial shows an ad as soon as it arrives, while preloadInterstitial only fetches
 * one; canShow and recordAndStart show it later. The record methods bump daily per-spot impression
 * counters, then either call showAd or start assistance for a result, and onActivityResult calls
 * showAd when that result is OK. SDK click callbacks bump daily click counters, and errors become
 * toasts only while the "succeeding" flag is true.
 */
package com.telsalor.wallpaper.hd.wallpapers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import java.sql.Date;

/**
 * Helper class for Advertisements
 */
public class AdHelper {
    /**
     * Network identifiers read in init. networkType is compared to them with equals, so before
     * init they are null and no branch matches.
     */
    private static String admobNetwork;
    private static String facebookNetwork;
    private static String unityNetwork;
    /**
     * Appended to logged error codes and messages.
     */
    private static String logSuffix;
    /**
     * Reassigned by almost every method and callback; a callback reads whichever preferences
     * object it holds when the callback fires.
     */
    private static SharedPreferences prefs;
    /**
     * The preloaded AdMob ad. showAd shows it when fromAdLoad is false, and canShow checks
     * isLoaded on it.
     */
    public static InterstitialAd adMobPreload;
    /**
     * The AdMob ad created by loadInterstitial. showAd uses it when fromAdLoad is true.
     */
    private static InterstitialAd adMobLoad;
    /**
     * The Facebook preload and load ads. Each is destroyed before it is replaced.
     */
    private static com.facebook.ads.InterstitialAd fbPreload, fbLoad;
    /**
     * The activity of the latest load or preload. canShow and recordAndStart compare its class
     * name with the caller's, and the Unity show calls use it.
     */
    private static Activity hostActivity;
    /**
     * Set only by recordAndStart.
     */
    private static Activity currentActivity;
    /**
     * Set only by recordAndStart; showAd and recordAndStart use it for toasts.
     */
    private static Context appContext;
    /**
     * Set by loadInterstitial and preloadInterstitial; used for their toasts and for the Intent in
     * recordAndStartLoaded.
     */
    private static Context toastContext;
    /**
     * True after recordAndStartLoaded and false after recordAndStart. showAd uses it to choose the
     * load instance or the preload instance.
     */
    private static boolean fromAdLoad;
    /**
     * The spot name from the latest record call.
     */
    public static String slotName;
    private static AdRequest adRequest;
    /**
     * Spot names used as counter keys. Callbacks read loadAdKey and preloadAdKey when they fire,
     * so a later call changes which spot a pending callback counts.
     */
    public static String lastAdKey;
    public static String loadAdKey;
    public static String preloadAdKey;
    /**
     * The Unity ids of the load path and of the preload path. A load call leaves the preload ids
     * untouched.
     */
    public static String loadGameId = "";
    public static String loadPlacementId = "";
    public static String preloadGameId = "";
    public static String preloadPlacementId = "";
    /**
     * Removed from the date string, so each day gets its own counter key.
     */
    private static String dateDash;
    private static String networkType;
    private static String emptyString;
    /**
     * Parsed from the "legs" preference, with "diabetes" as the fallback. Used as the
     * startActivityForResult code and matched in onActivityResult.
     */
    private static int requestCode;
    /**
     * Incremented by each load and preload. canShow refuses while it is 0, and it is reset only on
     * the first init.
     */
    private static int requestCount;
    private static String defaultRequestCode;

    /**
     * Must be called before load, preload, canShow or showAd. A null networkType throws inside
     * their try blocks. A null argument throws here.
     */
    public static void setNetworkType(String s) {
        networkType = s.toLowerCase();
    }

    /**
     * The block runs only while facebookNetwork is null. getString never returns null with a
     * non-null default, so only the first call reads the preferences. Integer.parseInt throws if
     * the stored value is not an integer.
     */
    public static void init(Activity activity) {
        if (facebookNetwork == null) {
            prefs = activity.getSharedPreferences("creatine", Context.MODE_PRIVATE);
            requestCount = 0;
            emptyString = "";
            logSuffix = prefs.getString("federal", emptyString);

            defaultRequestCode = prefs.getString("diabetes", emptyString);
            facebookNetwork = prefs.getString("kayaking", emptyString);
            admobNetwork = prefs.getString("shells", emptyString);
            unityNetwork = prefs.getString("barney", emptyString);
            requestCode = Integer.parseInt(prefs.getString("legs", defaultRequestCode));
            dateDash = "-";
        }
    }

    /**
     * Reads today's impression count for a spot. The key is "molecules" + the date with dashes
     * removed + adspotName. java.sql.Date prints yyyy-mm-dd, so each day reads a fresh key, which
     * defaults to 0. dateDash comes from init, so init must run first.
     */
    public static long getImpressionCount(Activity context, String adspotName) {
        String todayDateFull = (new Date(System.currentTimeMillis())).toString();
        String keyMolecules = "molecules" + todayDateFull.replace(dateDash, emptyString) + adspotName;
        prefs = context.getSharedPreferences("creatine", Context.MODE_PRIVATE);
        return prefs.getLong(keyMolecules, 0);
    }

    /**
     * Same daily key scheme as getImpressionCount but with the "operator" prefix. The click
     * callbacks write these keys.
     */
    public static long getClickCount(Activity context, String adspotName) {
        String todayDateFull = (new Date(System.currentTimeMillis())).toString();
        String keyOperator = "operator" + todayDateFull.replace(dateDash, emptyString) + adspotName;
        prefs = context.getSharedPreferences("creatine", Context.MODE_PRIVATE);
        return prefs.getLong(keyOperator, 0);
    }

    // Counts one more request for the spot and tells whether an ad is due for it
    public static Boolean within(Activity context, String adspotName, Long countsToSkip, Long repeatAfterDelay, Long maxDisplayCount) {
        prefs = context.getSharedPreferences("creatine", Context.MODE_PRIVATE);
        SharedPreferences.Editor prefEditor = prefs.edit();
        String keyRemembered = "remembered" + adspotName;
        Long rememberedValue = prefs.getLong(keyRemembered, 0);
        Long trueRememberedValue = rememberedValue + 1;
        prefEditor.putLong(keyRemembered, trueRememberedValue);
        prefEditor.apply();

        // Reads from the same "creatine" file as the count written above.
        prefs = context.getSharedPreferences("creatine", Context.MODE_PRIVATE);
        String displayedKey = "consists" + adspotName;
        Long displayedValue = prefs.getLong(displayedKey, 0);
        if (trueRememberedValue > countsToSkip &&
                (trueRememberedValue - countsToSkip - 1) % repeatAfterDelay == 0 &&
                displayedValue < maxDisplayCount) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * adSpotName is the SDK unit id (for Unity, "gameId#placementId"); adspotName is the counter
     * key. The ad is shown as soon as it loads. AdMob goes through recordAndStartLoaded, which
     * counts an impression and may start assistance. Facebook and Unity call show directly without
     * counting. closeAdAfter is used only on the AdMob path.
     */
    public static void loadInterstitial(final String adSpotName, final Activity context, final Long closeAdAfter, String adspotName) {
        prefs = context.getSharedPreferences("creatine", Context.MODE_PRIVATE);
        try {
            hostActivity = context;
            toastContext = context;
            loadAdKey = adspotName;
            lastAdKey = adspotName;
            requestCount++;

            // networkType must already be set; a null value throws here, and the catch at the end
            // turns that into a log line and an optional toast.
            if (networkType.equals(admobNetwork)) {
                adMobLoad = new InterstitialAd(context);
                adMobLoad.setAdUnitId(adSpotName);
                adRequest = new AdRequest.Builder().build();
                adMobLoad.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                    }

                    @Override
                    public void onAdLoaded() {
                        if (adMobLoad != null) {
                            // hostActivity is read when the callback fires, so a load or preload
                            // started in between changes which activity is used.
                            recordAndStartLoaded(hostActivity, closeAdAfter, adspotName);
                        }
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        // The error code is printed with logSuffix appended; the toast shows the
                        // same text only while "succeeding" is true.
                        System.out.println(errorCode + logSuffix);
                        if (prefs.getBoolean("succeeding", false)) {
                            Toast.makeText(toastContext, errorCode + logSuffix, Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onAdLeftApplication() {
                        // Counts one click twice for today: once under loadAdKey and once under
                        // the spot name stored at "compaq". Both writes go into one editor and are
                        // committed by a single apply.
                        SharedPreferences.Editor prefEditor = prefs.edit();
                        String todayFullDate = (new Date(System.currentTimeMillis())).toString();
                        String keyOperator = "operator" + todayFullDate.replace(dateDash, emptyString) + loadAdKey;
                        Long operatorValue = prefs.getLong(keyOperator, 0);
                        prefEditor.putLong(keyOperator, (operatorValue + 1));

                        keyOperator = "operator" + todayFullDate.replace(dateDash, emptyString) + prefs.getString("compaq", emptyString);
                        operatorValue = prefs.getLong(keyOperator, 0);
                        prefEditor.putLong(keyOperator, (operatorValue + 1));

                        prefEditor.apply();
                        // Resets prefs to the host activity's file before later code reads it.
                        prefs = hostActivity.getSharedPreferences("creatine", Context.MODE_PRIVATE);
                    }

                    @Override
                    public void onAdOpened() {
                    }
                });

                adMobLoad.loadAd(adRequest);

            } else if (networkType.equals(facebookNetwork)) {
                // The previous load ad is destroyed before the reference is replaced.
                if (fbLoad != null)
                    fbLoad.destroy();
                fbLoad = new com.facebook.ads.InterstitialAd(context, adSpotName);
                fbLoad.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onError(Ad ad, AdError adError) {
                        System.out.println(adError.getErrorMessage());
                        if (prefs.getBoolean("succeeding", false)) {
                            Toast.makeText(toastContext, adError.getErrorMessage(), Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        if (fbLoad != null) {
                            // Shown here directly, so no impression is counted and no assistance
                            // step runs.
                            fbLoad.show();
                        }
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        // Same two daily click increments as the AdMob onAdLeftApplication
                        // callback.
                        SharedPreferences.Editor prefEditor = prefs.edit();
                        String todayFullDate = (new Date(System.currentTimeMillis())).toString();
                        String keyOperator = "operator" + todayFullDate.replace(dateDash, emptyString) + loadAdKey;
                        Long operatorValue = prefs.getLong(keyOperator, 0);
                        prefEditor.putLong(keyOperator, (operatorValue + 1));

                        keyOperator = "operator" + todayFullDate.replace(dateDash, emptyString) + prefs.getString("compaq", emptyString);
                        operatorValue = prefs.getLong(keyOperator, 0);
                        prefEditor.putLong(keyOperator, (operatorValue + 1));

                        prefEditor.apply();
                        prefs = hostActivity.getSharedPreferences("creatine", Context.MODE_PRIVATE);
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                    }

                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                    }
                });

                fbLoad.loadAd();
            } else if (networkType.equals(unityNetwork)) {
                // Unity spots are given as "gameId#placementId"
                String[] slots = adSpotName.split("#");
                // Cleared first, so a spot without exactly one '#' leaves both ids empty.
                loadGameId = loadPlacementId = "";
                // "g#p" gives game id g and placement p. No '#', or more than one, goes to the
                // else branch, which shows the "sucking" text as a toast.
                if (slots.length == 2) {
                    loadGameId = slots[0];
                    loadPlacementId = slots[1];
                    // initialize runs only when the placement is not ready yet. Its listener shows
                    // the ad once this placement reports ready and ignores other placements. A
                    // placement that is ready already is shown at once.
                    if (!UnityAds.isReady(loadPlacementId)) {
                        // The flag that enables toasts is also passed as initialize's test-mode
                        // argument.
                        UnityAds.initialize(hostActivity, loadGameId, new
                                IUnityAdsListener() {
                                    @Override
                                    public void onUnityAdsReady(String s) {
                                        // Compares with loadPlacementId as it is when the callback
                                        // fires, so a later load or canShow call changes which
                                        // placement is shown.
                                        if (s.equals(loadPlacementId))
                                            UnityAds.show(hostActivity, loadPlacementId);
                                    }

                                    @Override
                                    public void onUnityAdsStart(String s) {
                                    }

                                    @Override
                                    public void onUnityAdsFinish(String s, UnityAds.FinishState finishState) {
                                        // COMPLETED and ERROR both add a click to the same two
                                        // daily counters as the other click callbacks; SKIPPED
                                        // adds nothing.
                                        if (finishState == UnityAds.FinishState.COMPLETED) {
                                            SharedPreferences.Editor prefEditor = prefs.edit();
                                            String todayFullDate = (new Date(System.currentTimeMillis())).toString();
                                            String keyOperator = "operator" + todayFullDate.replace(dateDash, emptyString) + loadAdKey;
                                            Long operatorValue = prefs.getLong(keyOperator, 0);
                                            prefEditor.putLong(keyOperator, (operatorValue + 1));

                                            keyOperator = "operator" + todayFullDate.replace(dateDash, emptyString) + prefs.getString("compaq", emptyString);
                                            operatorValue = prefs.getLong(keyOperator, 0);
                                            prefEditor.putLong(keyOperator, (operatorValue + 1));

                                            prefEditor.apply();
                                            prefs = hostActivity.getSharedPreferences("creatine", Context.MODE_PRIVATE);
                                        } else if (finishState == UnityAds.FinishState.SKIPPED) {

                                        } else if (finishState == UnityAds.FinishState.ERROR) {
                                            SharedPreferences.Editor prefEditor = prefs.edit();
                                            String todayFullDate = (new Date(System.currentTimeMillis())).toString();
                                            String keyOperator = "operator" + todayFullDate.replace(dateDash, emptyString) + loadAdKey;
                                            Long operatorValue = prefs.getLong(keyOperator, 0);
                                            prefEditor.putLong(keyOperator, (operatorValue + 1));

                                            keyOperator = "operator" + todayFullDate.replace(dateDash, emptyString) + prefs.getString("compaq", emptyString);
                                            operatorValue = prefs.getLong(keyOperator, 0);
                                            prefEditor.putLong(keyOperator, (operatorValue + 1));

                                            prefEditor.apply();
                                            prefs = hostActivity.getSharedPreferences("creatine", Context.MODE_PRIVATE);
                                        }
                                    }

                                    @Override
                                    public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {
                                        System.out.println(s);
                                        if (prefs.getBoolean("succeeding", false)) {
                                            Toast.makeText(toastContext, s, Toast.LENGTH_LONG).show();
                                        }
                                    }
                                }, prefs.getBoolean("succeeding", false));
                    } else {
                        // The placement is ready already, so it is shown without a listener and
                        // without counting an impression.
                        UnityAds.show(hostActivity, loadPlacementId);
                    }
                } else {
                    if (prefs.getBoolean("succeeding", false)) {
                        Toast.makeText(toastContext, prefs.getString("sucking", emptyString), Toast.LENGTH_LONG).show();
                    }
                }
            }

        } catch (Exception ex) {
            // Any exception from the steps above ends here: the message is printed, and shown as a
            // toast if "succeeding" is true.
            System.out.println(ex.getMessage());
            if (prefs.getBoolean("succeeding", false)) {
                Toast.makeText(toastContext, ex.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Fetches an ad without showing it; every onAdLoaded here is empty. Showing comes later
     * through canShow and recordAndStart, which call showAd with fromAdLoad false. The preload ids
     * and instances are separate from the load ones, so both can be pending at once.
     */
    public static void preloadInterstitial(final String adSpotName, final Activity context, String adspotName) {

        prefs = context.getSharedPreferences("creatine", Context.MODE_PRIVATE);
        try {
            hostActivity = context;
            toastContext = context;
            preloadAdKey = adspotName;
            lastAdKey = adspotName;
            requestCount++;

            if (networkType.equals(admobNetwork)) {
                adMobPreload = new InterstitialAd(context);
                adMobPreload.setAdUnitId(adSpotName);
                adRequest = new AdRequest.Builder().build();
                // This listener has no load handling; only failures and clicks are acted on.
                adMobPreload.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        Log.e("AdHelper", errorCode + logSuffix);
                        if (prefs.getBoolean("succeeding", false)) {
                            Toast.makeText(toastContext, errorCode + logSuffix, Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onAdLeftApplication() {
                        // Counts a click under preloadAdKey and under the spot name stored at
                        // "compaq", both for today.
                        SharedPreferences.Editor prefEditor = prefs.edit();
                        String todayFullDate = (new Date(System.currentTimeMillis())).toString();
                        String keyOperator = "operator" + todayFullDate.replace(dateDash, emptyString) + preloadAdKey;
                        Long operatorValue = prefs.getLong(keyOperator, 0);
                        prefEditor.putLong(keyOperator, (operatorValue + 1));

                        keyOperator = "operator" + todayFullDate.replace(dateDash, emptyString) + prefs.getString("compaq", emptyString);
                        operatorValue = prefs.getLong(keyOperator, 0);
                        prefEditor.putLong(keyOperator, (operatorValue + 1));

                        prefEditor.apply();
                        prefs = hostActivity.getSharedPreferences("creatine", Context.MODE_PRIVATE);
                    }

                    @Override
                    public void onAdClosed() {
                    }

                    @Override
                    public void onAdOpened() {
                    }
                });

                adMobPreload.loadAd(adRequest);
            } else if (networkType.equals(facebookNetwork)) {
                // The previous preload ad is destroyed before the reference is replaced.
                if (fbPreload != null)
                    fbPreload.destroy();
                fbPreload = new com.facebook.ads.InterstitialAd(context, adSpotName);
                fbPreload.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onError(Ad ad, AdError adError) {
                        Log.e("AdHelper", adError.getErrorMessage() + logSuffix);
                        if (prefs.getBoolean("succeeding", false)) {
                            Toast.makeText(toastContext, adError.getErrorMessage(), Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {

                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        // Same two daily click increments as the AdMob preload callback.
                        SharedPreferences.Editor prefEditor = prefs.edit();
                        String todayFullDate = (new Date(System.currentTimeMillis())).toString();
                        String keyOperator = "operator" + todayFullDate.replace(dateDash, emptyString) + preloadAdKey;
                        Long operatorValue = prefs.getLong(keyOperator, 0);
                        prefEditor.putLong(keyOperator, (operatorValue + 1));

                        keyOperator = "operator" + todayFullDate.replace(dateDash, emptyString) + prefs.getString("compaq", emptyString);
                        operatorValue = prefs.getLong(keyOperator, 0);
                        prefEditor.putLong(keyOperator, (operatorValue + 1));

                        prefEditor.apply();
                        prefs = hostActivity.getSharedPreferences("creatine", Context.MODE_PRIVATE);
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                    }

                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                    }
                });

                fbPreload.loadAd();
            } else if (networkType.equals(unityNetwork)) {
                // Unity spots are given as "gameId#placementId"
                String[] slots = adSpotName.split("#");
                // Cleared first, so a malformed spot leaves the preload ids empty and canShow then
                // asks Unity about an empty placement.
                preloadGameId = preloadPlacementId = "";
                if (slots.length == 2) {
                    preloadGameId = slots[0];
                    preloadPlacementId = slots[1];
                    // A placement that is ready already needs nothing more; canShow checks isReady
                    // on preloadPlacementId later.
                    if (!UnityAds.isReady(preloadPlacementId)) {
                        UnityAds.initialize(hostActivity, preloadGameId, new
                                IUnityAdsListener() {
                                    @Override
                                    public void onUnityAdsReady(String s) {
                                    }

                                    @Override
                                    public void onUnityAdsStart(String s) {
                                    }

                                    @Override
                                    public void onUnityAdsFinish(String s, UnityAds.FinishState finishState) {
                                        // COMPLETED and ERROR each add one click to the preload
                                        // spot and to the "compaq" spot; SKIPPED adds nothing.
                                        if (finishState == UnityAds.FinishState.COMPLETED) {
                                            SharedPreferences.Editor prefEditor = prefs.edit();
                                            String todayFullDate = (new Date(System.currentTimeMillis())).toString();
                                            String keyOperator = "operator" + todayFullDate.replace(dateDash, emptyString) + preloadAdKey;
                                            Long operatorValue = prefs.getLong(keyOperator, 0);
                                            prefEditor.putLong(keyOperator, (operatorValue + 1));

                                            keyOperator = "operator" + todayFullDate.replace(dateDash, emptyString) + prefs.getString("compaq", emptyString);
                                            operatorValue = prefs.getLong(keyOperator, 0);
                                            prefEditor.putLong(keyOperator, (operatorValue + 1));

                                            prefEditor.apply();
                                            prefs = hostActivity.getSharedPreferences("creatine", Context.MODE_PRIVATE);
                                        } else if (finishState == UnityAds.FinishState.SKIPPED) {

                                        } else if (finishState == UnityAds.FinishState.ERROR) {

                                            SharedPreferences.Editor prefEditor = prefs.edit();
                                            String todayFullDate = (new Date(System.currentTimeMillis())).toString();
                                            String keyOperator = "operator" + todayFullDate.replace(dateDash, emptyString) + preloadAdKey;
                                            Long operatorValue = prefs.getLong(keyOperator, 0);
                                            prefEditor.putLong(keyOperator, (operatorValue + 1));

                                            keyOperator = "operator" + todayFullDate.replace(dateDash, emptyString) + prefs.getString("compaq", emptyString);
                                            operatorValue = prefs.getLong(keyOperator, 0);
                                            prefEditor.putLong(keyOperator, (operatorValue + 1));

                                            prefEditor.apply();
                                            prefs = hostActivity.getSharedPreferences("creatine", Context.MODE_PRIVATE);
                                        }
                                    }

                                    @Override
                                    public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {
                                        System.out.println(s);
                                        if (prefs.getBoolean("succeeding", false)) {
                                            Toast.makeText(toastContext, s, Toast.LENGTH_LONG).show();
                                        }
                                    }
                                }, prefs.getBoolean("succeeding", false));
                    }
                }
            } else {
                // Reached when networkType matches none of the three identifiers; the "sucking"
                // text becomes a toast.
                if (prefs.getBoolean("succeeding", false)) {
                    Toast.makeText(toastContext, toastContext.getSharedPreferences("creatine", Context.MODE_PRIVATE).getString("sucking", emptyString), Toast.LENGTH_LONG).show();
                }
            }
        } catch (Exception ex) {
            System.out.println(ex.getMessage());
            // Unlike the load path, the message is both printed and logged with logSuffix.
            Log.e("AdHelper", ex.getMessage() + logSuffix);
            if (prefs.getBoolean("succeeding", false)) {
                Toast.makeText(toastContext, ex.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * True only when a load or preload has run, the caller's activity has the same local class
     * name as hostActivity, and the current network's preload ad is ready. Null hostActivity or
     * context returns false before prefs is touched.
     */
    public static boolean canShow(Activity context) {
        if (hostActivity == null)
            return false;

        if (context == null)
            return false;

        prefs = context.getSharedPreferences("creatine", Context.MODE_PRIVATE);
        if (!hostActivity.getLocalClassName().equals(context.getLocalClassName()))
            return false;

        try {
            // No load or preload has run since init, so there is nothing to show.
            if (requestCount == 0)
                return false;

            if (networkType.equals(admobNetwork)) {
                if (adMobPreload == null)
                    return false;
                return adMobPreload.isLoaded();
            } else if (networkType.equals(facebookNetwork)) {
                if (fbPreload == null)
                    return false;
                return fbPreload.isAdLoaded();
            } else if (networkType.equals(unityNetwork)) {
                // The Unity branch clears the load-path ids as a side effect before asking about
                // the preload placement.
                loadGameId = loadPlacementId = "";
                return UnityAds.isReady(preloadPlacementId);
            }

            // Reached only for an unrecognised networkType.
            if (prefs.getBoolean("succeeding", false))
                Toast.makeText(context, prefs.getString("sucking", emptyString), Toast.LENGTH_LONG).show();

            return false;
        } catch (Exception ex) {
            Log.e("AdHelper", ex.getMessage() + logSuffix);
            if (prefs.getBoolean("succeeding", false))
                Toast.makeText(context, ex.getMessage(), Toast.LENGTH_LONG).show();
            return false;
        }
    }

    /**
     * Shows a preloaded ad. If the caller's class differs from hostActivity's, the method stops
     * with the "lang" text as a toast and counts nothing. Otherwise it adds one impression for
     * today to adspotName and to the spot stored at "compaq". A non-zero closeAdAfter starts
     * assistance with the "devils" and "unite" extras. Zero calls showAd at once.
     */
    public static void recordAndStart(final Activity context, final long closeAdAfter, final String adspotName) {
        prefs = context.getSharedPreferences("creatine", Context.MODE_PRIVATE);
        fromAdLoad = false;
        try {
            currentActivity = context;
            appContext = context.getApplicationContext();

            // hostActivity must have been set by a load or preload; if it is null this throws, and
            // the catch logs the exception.
            if (!hostActivity.getLocalClassName().equals(currentActivity.getLocalClassName())) {
                if (prefs.getBoolean("succeeding", false)) {
                    Toast.makeText(appContext, prefs.getString("lang", emptyString), Toast.LENGTH_LONG).show();
                }
                return;
            }

            slotName = adspotName;

            SharedPreferences.Editor prefEditor = prefs.edit();
            String todayFullDate = (new Date(System.currentTimeMillis())).toString();
            // Builds the same daily "molecules" key that getImpressionCount reads.
            String keyMolecules = "molecules" + todayFullDate.replace(dateDash, emptyString) + adspotName;
            Long moleculesValue = prefs.getLong(keyMolecules, 0);
            prefEditor.putLong(keyMolecules, (moleculesValue + 1));

            keyMolecules = "molecules" + todayFullDate.replace(dateDash, emptyString) + prefs.getString("compaq", emptyString);
            moleculesValue = prefs.getLong(keyMolecules, 0);
            prefEditor.putLong(keyMolecules, (moleculesValue + 1));

            prefEditor.apply();
            prefs = context.getSharedPreferences("creatine", Context.MODE_PRIVATE);

            // On this branch, showAd runs only if onActivityResult later gets requestCode with
            // RESULT_OK.
            if (closeAdAfter != 0) {
                Intent intent = new Intent(appContext, assistance.class);
                intent.putExtra("devils", closeAdAfter);
                intent.putExtra("unite", prefs.getString("unite", emptyString));
                currentActivity.startActivityForResult(intent, requestCode);
            } else {
                showAd();
            }
        } catch (Exception ex) {
            Log.e("AdHelper", ex.getMessage() + logSuffix);
            if (prefs.getBoolean("succeeding", false)) {
                Toast.makeText(appContext, ex.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Called from the AdMob load listener, so there is no class-name check. hostActivity is the
     * launcher, and toastContext builds the Intent. It counts the same two daily impressions as
     * recordAndStart. Before starting assistance it stores the "epinions" value at "triggered";
     * showAd later overwrites that key with the "palmone" value.
     */
    public static void recordAndStartLoaded(final Activity context, final long closeAdAfter, final String adspotName) {
        prefs = context.getSharedPreferences("creatine", Context.MODE_PRIVATE);
        fromAdLoad = true;
        try {
            slotName = adspotName;

            SharedPreferences.Editor prefEditor = prefs.edit();
            String todayFullDate = (new Date(System.currentTimeMillis())).toString();
            String keyMolecules = "molecules" + todayFullDate.replace(dateDash, emptyString) + adspotName;
            Long moleculesValue = prefs.getLong(keyMolecules, 0);
            prefEditor.putLong(keyMolecules, (moleculesValue + 1));

            keyMolecules = "molecules" + todayFullDate.replace(dateDash, emptyString) + prefs.getString("compaq", emptyString);
            moleculesValue = prefs.getLong(keyMolecules, 0);
            prefEditor.putLong(keyMolecules, (moleculesValue + 1));

            prefEditor.apply();
            prefs = context.getSharedPreferences("creatine", Context.MODE_PRIVATE);

            if (closeAdAfter != 0) {
                // Written only when assistance is started, before the result comes back.
                prefs.edit().putString("triggered",prefs.getString("epinions",emptyString)).apply();
                Intent intent = new Intent(toastContext, assistance.class);
                intent.putExtra("devils", closeAdAfter);
                intent.putExtra("unite", prefs.getString("unite", emptyString));
                hostActivity.startActivityForResult(intent, requestCode);
            } else {
                showAd();
            }
        } catch (Exception ex) {
            if (prefs.getBoolean("succeeding", false)) {
                Toast.makeText(toastContext, ex.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Does nothing while networkType is null. AdMob ads are only dropped by setting the fields to
     * null. Facebook ads are destroyed, but the fields keep pointing at them. Unity has nothing to
     * release.
     */
    public static void destroyAds(final Activity context) {
        try {
            if (networkType != null) {
                if (networkType.equals(admobNetwork)) {
                    if (adMobPreload != null) {
                        adMobPreload = null;
                    }
                    if (adMobLoad != null) {
                        adMobLoad = null;
                    }
                } else if (networkType.equals(facebookNetwork)) {
                    if (fbPreload != null) {
                        fbPreload.destroy();
                    }
                    if (fbLoad != null) {
                        fbLoad.destroy();
                    }
                } else if (networkType.equals(unityNetwork)) {

                } else {
                    // An unrecognised networkType shows the "sucking" text as a toast.
                    if (prefs.getBoolean("succeeding", false)) {
                        Toast.makeText(context, prefs.getString("sucking", emptyString), Toast.LENGTH_LONG).show();
                    }
                }
            }
        } catch (Exception e) {
            Log.e("AdHelper", e.getMessage());
            if (prefs.getBoolean("succeeding", false)) {
                Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * The requestCode parameter hides the field, so the field is qualified with the class name.
     * Any other code or result is ignored.
     */
    static void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == AdHelper.requestCode && resultCode == Activity.RESULT_OK)
            showAd();
    }

    /**
     * Shows whichever ad fromAdLoad selects, using prefs, hostActivity and appContext as the last
     * caller left them. Before each show it stores the "palmone" value at "triggered". A missing
     * AdMob or Facebook instance is skipped silently. Unity always calls show, even with an empty
     * placement id.
     */
    static void showAd() {
        try {
            String triggeredValue = prefs.getString("palmone",emptyString);
            if (networkType.equals(admobNetwork)) {
                if (fromAdLoad) {
                    if (adMobLoad != null) {
                        prefs.edit().putString("triggered",triggeredValue).apply();
                        adMobLoad.show();
                    }
                } else if (adMobPreload != null) {
                    prefs.edit().putString("triggered",triggeredValue).apply();
                    adMobPreload.show();
                }
            } else if (networkType.equals(facebookNetwork)) {
                if (fromAdLoad) {
                    if (fbLoad != null) {
                        prefs.edit().putString("triggered",triggeredValue).apply();
                        fbLoad.show();
                    }
                } else if (fbPreload != null) {
                    prefs.edit().putString("triggered",triggeredValue).apply();
                    fbPreload.show();
                }
            } else if (networkType.equals(unityNetwork)) {
                if (fromAdLoad) {
                    prefs.edit().putString("triggered",triggeredValue).apply();
                    // Load path: the placement parsed by loadInterstitial; canShow clears it to
                    // empty.
                    UnityAds.show(hostActivity, loadPlacementId);
                } else {
                    prefs.edit().putString("triggered",triggeredValue).apply();
                    // Preload path: the placement that canShow checked with isReady.
                    UnityAds.show(hostActivity, preloadPlacementId);
                }
            } else if (prefs.getBoolean("succeeding", false))
                Toast.makeText(appContext, prefs.getString("sucking", emptyString), Toast.LENGTH_LONG).show();
        } catch (Exception ex) {
            // Exceptions such as a null networkType are logged without logSuffix, and shown as a
            // toast through appContext when "succeeding" is true.
            Log.e("AdHelper", ex.getMessage());
            if (prefs.getBoolean("succeeding", false)) {
                Toast.makeText(appContext, ex.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }
}
