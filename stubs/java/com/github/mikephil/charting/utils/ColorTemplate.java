package com.github.mikephil.charting.utils;

/** Stand-in for MPAndroidChart's ColorTemplate (not available here): one ready colour list. */
public class ColorTemplate {

    /** Material green, amber, red and blue (500 shades). */
    public static final int[] MATERIAL_COLORS = {
            0xFF4CAF50, 0xFFFFC107, 0xFFF44336, 0xFF2196F3
    };
}
