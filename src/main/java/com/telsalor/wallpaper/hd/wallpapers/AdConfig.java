/*
 * Turns one comma-separated ad spot setting into six numbers, a lowercased network name and a
 * label. Spaces are removed from each field before it is parsed. The string needs at least eight
 * fields, and the first six must parse as long values. If either test fails, every number is 0 and
 * both strings are empty.
 */
package com.telsalor.wallpaper.hd.wallpapers;

public class AdConfig {
    long delay;
    long factor;
    long offset;
    long crossCount;
    long throttleRate;
    String networkName;
    String label;
    long divisor;

    /**
     * Example: "5, 0, 3, 2, 0, 10, AdMob, main" gives factor 5, offset 0, crossCount 3,
     * throttleRate 2, divisor 1 (raised from 0), delay 10, networkName "admob" and label "main".
     * Fields after the eighth are ignored.
     */
    public AdConfig(String adspotConfig) {
        String[] properties = adspotConfig.split(",");
        if (properties.length > 7) {
            if (isNumeric(properties[0].replace(" ", "")) &&
                    isNumeric(properties[1].replace(" ", "")) &&
                    isNumeric(properties[2].replace(" ", "")) &&
                    isNumeric(properties[3].replace(" ", "")) &&
                    isNumeric(properties[4].replace(" ", "")) &&
                    isNumeric(properties[5].replace(" ", ""))) {

                this.factor = Long.parseLong(properties[0].replace(" ", ""));
                this.offset = Long.parseLong(properties[1].replace(" ", ""));
                this.crossCount = Long.parseLong(properties[2].replace(" ", ""));
                this.throttleRate = Long.parseLong(properties[3].replace(" ", ""));
                this.divisor = Long.parseLong(properties[4].replace(" ", ""));

                // The floor of 1 applies only to a parsed config; both fallback branches set
                // divisor to 0.
                if (this.divisor < 1)
                    this.divisor = 1;

                this.delay = Long.parseLong(properties[5].replace(" ", ""));
                // Lowercased the same way AdHelper.setNetworkType lowercases its argument, so the
                // two compare case-insensitively.
                this.networkName = properties[6].replace(" ", "").toLowerCase();
                this.label = properties[7].replace(" ", "");
            } else {
                this.factor = 0;
                this.offset = 0;
                this.crossCount = 0;
                this.throttleRate = 0;
                this.divisor = 0;
                this.delay = 0;
                this.networkName = "";
                this.label = "";
            }
        } else {
            this.factor = 0;
            this.offset = 0;
            this.crossCount = 0;
            this.throttleRate = 0;
            this.divisor = 0;
            this.delay = 0;
            this.networkName = "";
            this.label = "";
        }
    }

    /**
     * True only for what Long.parseLong accepts: an optional sign followed by digits that fit in a
     * long. "1.5", "" and values past the long range give false.
     */
    public boolean isNumeric(String str) {
        try {
            long d = Long.parseLong(str);
        } catch (NumberFormatException nfe) {
            return false;
        }
        return true;
    }
}
