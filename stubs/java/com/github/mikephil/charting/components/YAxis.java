package com.github.mikephil.charting.components;

/** Stand-in for MPAndroidChart's YAxis (not available here): an axis plus the side enum. */
public class YAxis extends AxisBase {

    public enum AxisDependency {
        LEFT, RIGHT
    }
}
