package com.github.mikephil.charting.components;

/** Stand-in for MPAndroidChart's chart Description (not available here): its settings are not drawn. */
public class Description {

    public void setText(String text) {
    }

    public void setTextColor(int color) {
    }

    public void setTextSize(float size) {
    }

    public void setEnabled(boolean enabled) {
    }
}
