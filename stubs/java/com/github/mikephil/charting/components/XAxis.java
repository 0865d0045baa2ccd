package com.github.mikephil.charting.components;

/** Stand-in for MPAndroidChart's XAxis (not available here): keeps its label position. */
public class XAxis extends AxisBase {

    public enum XAxisPosition {
        BOTH_SIDED
    }

    private XAxisPosition position;

    public void setPosition(XAxisPosition position) {
        this.position = position;
    }
}
