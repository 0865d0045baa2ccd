package com.github.mikephil.charting.components;

/** Stand-in for MPAndroidChart's chart Description (not available here): keeps its settings. */
public class Description {

    private String text = "";
    private int textColor;
    private float textSize;
    private boolean enabled = true;

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public void setTextColor(int color) {
        this.textColor = color;
    }

    public void setTextSize(float size) {
        this.textSize = size;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
