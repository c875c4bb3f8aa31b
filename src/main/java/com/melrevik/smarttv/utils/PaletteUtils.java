package com.melrevik.smarttv.utils;

import android.graphics.Color;

import androidx.palette.graphics.Palette;

import com.melrevik.smarttv.models.PaletteColors;

/**
 * Picks the details screen's colours from a poster's palette.
 */
public class PaletteUtils {
    private static final int DEFAULT_BACKGROUND = Color.rgb(0x30, 0x30, 0x30);

    /**
     * The background comes from the dark vibrant swatch, else the dark muted one, else the dominant
     * one; the actions strip from the vibrant swatch, else a darker background. The texts take the
     * background swatch's title and body colours, which keep them readable on it.
     */
    public static PaletteColors getPaletteColors(Palette palette) {
        PaletteColors colors = new PaletteColors();
        Palette.Swatch background = palette.getDarkVibrantSwatch();
        if (background == null) {
            background = palette.getDarkMutedSwatch();
        }
        if (background == null) {
            background = palette.getDominantSwatch();
        }
        if (background == null) {
            colors.setToolbarBackgroundColor(DEFAULT_BACKGROUND);
            colors.setStatusBarColor(darker(DEFAULT_BACKGROUND));
            colors.setTitleColor(Color.WHITE);
            colors.setTextColor(Color.LTGRAY);
            return colors;
        }
        colors.setToolbarBackgroundColor(background.getRgb());
        Palette.Swatch actions = palette.getVibrantSwatch();
        colors.setStatusBarColor(actions != null ? actions.getRgb() : darker(background.getRgb()));
        colors.setTitleColor(background.getTitleTextColor());
        colors.setTextColor(background.getBodyTextColor());
        return colors;
    }

    private static int darker(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        hsv[2] *= 0.8f;
        return Color.HSVToColor(hsv);
    }
}
