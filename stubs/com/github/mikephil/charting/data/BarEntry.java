// Stand-in for MPAndroidChart's com.github.mikephil.charting.data.BarEntry (library not served).
package com.github.mikephil.charting.data;

/**
 * Unlike the library's BarEntry, this does not extend Entry.
 */
public class BarEntry {
    private float x;
    private float y;

    public BarEntry(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
