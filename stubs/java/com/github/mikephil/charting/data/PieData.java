package com.github.mikephil.charting.data;

/** Stand-in for MPAndroidChart's PieData (not available here): holds the one pie data set. */
public class PieData extends ChartData<PieDataSet> {

    public PieData(PieDataSet set) {
        addDataSet(set);
    }

    public PieDataSet getDataSet() {
        return dataSets.get(0);
    }
}
