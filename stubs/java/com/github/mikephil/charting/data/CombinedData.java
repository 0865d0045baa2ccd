package com.github.mikephil.charting.data;

/**
 * Stand-in for MPAndroidChart's CombinedData (not available here): holds line and bar data; its
 * own data set list is the line sets followed by the bar sets.
 */
public class CombinedData extends ChartData<DataSet<?>> {

    private LineData lineData;
    private BarData barData;

    public void setData(LineData data) {
        this.lineData = data;
        collectDataSets();
    }

    public void setData(BarData data) {
        this.barData = data;
        collectDataSets();
    }

    public LineData getLineData() {
        return lineData;
    }

    public BarData getBarData() {
        return barData;
    }

    private void collectDataSets() {
        dataSets.clear();
        if (lineData != null) {
            dataSets.addAll(lineData.getDataSets());
        }
        if (barData != null) {
            dataSets.addAll(barData.getDataSets());
        }
    }
}
