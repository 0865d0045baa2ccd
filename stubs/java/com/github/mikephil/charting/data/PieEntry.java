package com.github.mikephil.charting.data;

/** Stand-in for MPAndroidChart's PieEntry (not available here): a slice value, kept as y. */
public class PieEntry extends Entry {

    public PieEntry(float value, String label) {
        // Label dropped, unlike the library.
        super(0f, value);
    }

    public float getValue() {
        return getY();
    }
}
