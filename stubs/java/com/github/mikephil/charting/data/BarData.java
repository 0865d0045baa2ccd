package com.github.mikephil.charting.data;

/** Stand-in for MPAndroidChart's BarData (not available here): the bar data sets of a chart. */
public class BarData extends ChartData<BarDataSet> {

    public float getBarWidth() {
        // Fixed at the library's default of 0.85.
        return 0.85f;
    }
}
