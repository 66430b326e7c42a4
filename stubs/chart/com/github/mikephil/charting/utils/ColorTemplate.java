// Stand-in for the ColorTemplate of the MPAndroidChart v2 chart library: a set of bar colours.
package com.github.mikephil.charting.utils;

public class ColorTemplate {

    public static final int[] COLORFUL_COLORS = {
            0xFF1E88E5, 0xFF43A047, 0xFFFB8C00, 0xFF8E24AA, 0xFFE53935
    };
}
