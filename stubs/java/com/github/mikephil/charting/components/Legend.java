/*
 * Every setter here ignores its argument, unlike MPAndroidChart's Legend, which stores these
 * settings and draws with them.
 */
package com.github.mikephil.charting.components;

/** Stand-in for MPAndroidChart's chart Legend (not available here): its settings are not drawn. */
public class Legend {

    public enum LegendHorizontalAlignment {
        CENTER
    }

    public enum LegendVerticalAlignment {
        BOTTOM
    }

    public enum LegendOrientation {
        HORIZONTAL
    }

    public void setHorizontalAlignment(LegendHorizontalAlignment alignment) {
    }

    public void setVerticalAlignment(LegendVerticalAlignment alignment) {
    }

    public void setOrientation(LegendOrientation orientation) {
    }

    public void setTextSize(float size) {
    }

    public void setWordWrapEnabled(boolean enabled) {
    }

    public void setDrawInside(boolean drawInside) {
    }
}
