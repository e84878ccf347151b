// Stand-in for MPAndroidChart's com.github.mikephil.charting.data.BarDataSet (library not served).
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.model.GradientColor;

import java.util.ArrayList;
import java.util.List;

public class BarDataSet implements IBarDataSet {
    private final List<BarEntry> mEntries;
    private final String mLabel;
    private List<Integer> mColors = new ArrayList<>();
    private List<GradientColor> mGradientColors = null;
    /**
     * There is no setter, so this stays LEFT, whereas MPAndroidChart lets a set depend on either
     * axis.
     */
    private YAxis.AxisDependency mAxisDependency = YAxis.AxisDependency.LEFT;
    private float mFormSize = Float.NaN;
    private boolean mDrawValues = true;
    private float mValueTextSize = 17f;

    public BarDataSet(List<BarEntry> yVals, String label) {
        mEntries = yVals == null ? new ArrayList<>() : yVals;
        mLabel = label;
        mColors.add(Color.rgb(140, 234, 255));
    }

    @Override
    public int getEntryCount() {
        return mEntries.size();
    }

    @Override
    public BarEntry getEntryForIndex(int index) {
        return mEntries.get(index);
    }

    public String getLabel() {
        return mLabel;
    }

    public void setColors(List<Integer> colors) {
        mColors = colors;
    }

    public int getColor(int index) {
        return mColors.get(index % mColors.size());
    }

    public void setGradientColors(List<GradientColor> gradientColors) {
        mGradientColors = gradientColors;
    }

    /** The gradient of bar {@code index}, or null when no gradients are set. */
    public GradientColor getGradientColor(int index) {
        if (mGradientColors == null || mGradientColors.isEmpty()) return null;
        return mGradientColors.get(index % mGradientColors.size());
    }

    public YAxis.AxisDependency getAxisDependency() {
        return mAxisDependency;
    }

    /**
     * Nothing reads the stored size here, while in MPAndroidChart it sizes the set's legend form.
     */
    public void setFormSize(float formSize) {
        mFormSize = formSize;
    }

    public void setDrawValues(boolean enabled) {
        mDrawValues = enabled;
    }

    public boolean isDrawValuesEnabled() {
        return mDrawValues;
    }

    /** Size in dp, kept in pixels as the library does. */
    public void setValueTextSize(float size) {
        mValueTextSize = size * android.content.res.Resources.getSystem().getDisplayMetrics().density;
    }

    public float getValueTextSize() {
        return mValueTextSize;
    }

    /**
     * Starts at zero, so negative entries never lower the maximum, unlike MPAndroidChart's
     * computed range.
     */
    public float getYMax() {
        float max = 0f;
        for (BarEntry e : mEntries) max = Math.max(max, e.getY());
        return max;
    }
}
