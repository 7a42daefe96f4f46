package com.telsalor.wallpaper.hd.wallpapers;

import android.app.Activity;

/**
 * The screen that the continue button opens when there is neither a rate prompt nor a link.
 */
public class bali extends Activity {
}
