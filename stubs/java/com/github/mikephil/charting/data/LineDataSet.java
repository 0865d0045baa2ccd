package com.github.mikephil.charting.data;

import java.util.List;

/** Stand-in for MPAndroidChart's LineDataSet (not available here): the line styling is not drawn. */
public class LineDataSet extends DataSet<Entry> {

    public enum Mode {
        LINEAR
    }

    public LineDataSet(List<Entry> entries, String label) {
        super(entries, label);
    }

    public void setLineWidth(float width) {
    }

    public void setCircleColor(int color) {
    }

    public void setCircleRadius(float radius) {
    }

    public void setFillColor(int color) {
    }

    public void setMode(Mode mode) {
    }
}
