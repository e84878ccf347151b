// Stand-in for MPAndroidChart's com.github.mikephil.charting.data.BarData (library not served).
package com.github.mikephil.charting.data;

import java.util.Arrays;
import java.util.List;

public class BarData {
    private final List<BarDataSet> mDataSets;

    public BarData(BarDataSet... dataSets) {
        mDataSets = Arrays.asList(dataSets);
    }

    public List<BarDataSet> getDataSets() {
        return mDataSets;
    }

    /**
     * Starts at zero, so all-negative data gives 0 rather than the largest value as in
     * MPAndroidChart.
     */
    public float getYMax() {
        float max = 0f;
        for (BarDataSet set : mDataSets) max = Math.max(max, set.getYMax());
        return max;
    }
}
