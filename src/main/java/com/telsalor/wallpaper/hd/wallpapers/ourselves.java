package com.telsalor.wallpaper.hd.wallpapers;

/**
 * Shape of the "religious" JSON that WallpaperActivity reads with Gson.
 */
public class ourselves {
    String fastest31;
    String fastest32;
    long armor;
    String song;
    String schwartz;
}
