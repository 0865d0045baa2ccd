package com.github.mikephil.charting.formatter;

/** Stand-in for MPAndroidChart's PercentFormatter (not available here): values are not drawn, so it formats nothing. */
public class PercentFormatter {
}
