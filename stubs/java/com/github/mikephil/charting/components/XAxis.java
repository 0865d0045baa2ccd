package com.github.mikephil.charting.components;

/** Stand-in for MPAndroidChart's XAxis (not available here): the label position is not drawn. */
public class XAxis extends AxisBase {

    public enum XAxisPosition {
        BOTH_SIDED
    }

    public void setPosition(XAxisPosition position) {
    }
}
