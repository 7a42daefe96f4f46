/*
 * Checks how AdConfig maps one comma-separated ad line onto its fields, on a well-formed line and
 * on five broken ones.
 */
package com.telsalor.wallpaper.hd.wallpapers;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class AdConfigTest {
    @Test
    public void parsesTheEightPartsWithoutSpaces() {
        // "Ad Mob" and " unit id " come back as "admob" and "unitid", so spaces anywhere are
        // dropped and the name is lowercased; the ninth part is never checked.
        AdConfig config = new AdConfig(" 3, 1 ,2,4, 0,500, Ad Mob , unit id ,extra");

        assertEquals(3, config.factor);
        assertEquals(1, config.offset);
        assertEquals(2, config.crossCount);
        assertEquals(4, config.throttleRate);
        assertEquals(1, config.divisor);
        assertEquals(500, config.delay);
        assertEquals("admob", config.networkName);
        assertEquals("unitid", config.label);
    }

    @Test
    public void shortOrNonNumericLinesGiveZeros() {
        for (String line : new String[] {"3,1,2,4,1,500,admob", "x,1,2,4,1,500,admob,unit",
                "3,1,2,x,1,500,admob,unit", "3,1,2,4,1.5,500,admob,unit", "3,1,2,4,1,,admob,unit"}) {
            AdConfig config = new AdConfig(line);
            assertEquals(0, config.factor);
            // A failed line leaves divisor at 0, while the good line's 0 came back as 1.
            assertEquals(0, config.divisor);
            assertEquals("", config.networkName);
        }
    }
}
