package com.github.mikephil.charting.formatter;

import java.util.Locale;

/** Stand-in for MPAndroidChart's PercentFormatter (not available here): 25f gives "25.0 %". */
public class PercentFormatter {

    public String getFormattedValue(float value) {
        return String.format(Locale.US, "%.1f %%", value);
    }
}
