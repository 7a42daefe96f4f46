/*
 * Builds an editor for the "creatine" prefs that holds a full set of texts, keys and ad settings.
 * Tests vary only the start ad line, the exit ad line and the "schwartz" value, and can chain more
 * puts before they commit.
 */
package com.telsalor.wallpaper.hd.wallpapers;

import android.content.Context;
import android.content.SharedPreferences;

import org.robolectric.RuntimeEnvironment;

/**
 * The "creatine" configuration every test starts from. AdHelper reads network names and request
 * code once per process, so all tests share them.
 */
final class Creatine {
    /**
     * Stored as a string under "legs"; tests compare the countdown's request code with it.
     */
    static final int REQUEST_CODE = 7;

    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("creatine", Context.MODE_PRIVATE);
    }

    /**
     * Returns the editor uncommitted, so callers add keys such as "unfamiliar" or "jaguar" and
     * then commit. The JSON under "religious" is joined by hand with no escaping, so the arguments
     * must not hold quotes or backslashes; its field names match those of ourselves.
     */
    static SharedPreferences.Editor with(String startAd, String exitAd, String schwartz) {
        return prefs().edit()
                .putString("shells", "admob").putString("kayaking", "facebook").putString("barney", "unity")
                .putString("legs", "" + REQUEST_CODE).putString("federal", " failed").putBoolean("succeeding", true)
                .putString("sucking", "unknown").putString("lang", "elsewhere").putString("unite", "Ad in")
                .putString("voip", "Continue").putString("kiran", "Exit").putString("macs", "Welcome")
                .putString("dirk", "Rate us").putString("childcare", "Wild").putString("barbecue", "Loyola")
                .putString("todays", "start").putString("carbon", "exit").putString("compaq", "total")
                .putString("faucets", "idle").putString("epinions", "countdown").putString("palmone", "shown")
                .putString("ithaca", "link").putString("mack", "mack").putString("howe", "howe")
                .putString("apologize", "https://example.com/").putString("haunted", "page").putString("comoros", "268435456")
                .putString("subbarao", "com.example.store").putString("supportive", "store://details?id=")
                .putString("balasingam", "https://example.com/store?id=").putString("bhadranidhi", "tune")
                .putBoolean("trash", true)
                .putString("religious", "{\"fastest31\":\"" + startAd + "\",\"fastest32\":\"" + exitAd
                        + "\",\"armor\":0,\"song\":\"tune\",\"schwartz\":\"" + schwartz + "\"}");
    }
}
