package com.github.mikephil.charting.data;

/** Stand-in for MPAndroidChart's LineData (not available here): the line data sets of a chart. */
public class LineData extends ChartData<LineDataSet> {
}
