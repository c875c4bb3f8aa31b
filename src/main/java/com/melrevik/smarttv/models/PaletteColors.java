/*
 * Holds four colour ints for the details screen, set and read through plain accessors with no
 * checks or conversion.
 */
package com.melrevik.smarttv.models;

/**
 * Colours taken from a poster's palette for the details screen.
 */
public class PaletteColors {
    /**
     * An unset colour reads as 0, so a reader that runs before the matching setter gets 0 rather
     * than a palette colour.
     */
    private int toolbarBackgroundColor;
    private int statusBarColor;
    private int titleColor;
    private int textColor;

    public int getToolbarBackgroundColor() {
        return toolbarBackgroundColor;
    }

    public void setToolbarBackgroundColor(int toolbarBackgroundColor) {
        this.toolbarBackgroundColor = toolbarBackgroundColor;
    }

    public int getStatusBarColor() {
        return statusBarColor;
    }

    public void setStatusBarColor(int statusBarColor) {
        this.statusBarColor = statusBarColor;
    }

    public int getTitleColor() {
        return titleColor;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }
}
