/*
 * Fills the inherited vertex buffer with one four-float record per non-null bar entry. It splits
 * each value around zero the same way as the base builder, but writes each record in the order
 * low, right, high, left.
 */
package app.render;

import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

public final class InvertedVertexBuilder extends VertexBuilder {
    public InvertedVertexBuilder(int maxVertices, int closed, boolean closedInit) {
        super(maxVertices, closedInit);
    }

    @Override
    public void buildVertices(IBarDataSet dataSet) {
        float count = dataSet.getEntryCount() * this.scale;
        float halfWidth = this.lineWidth / 2.0f;
        for (int i = 0; i < count; i++) {
            BarEntry entry = dataSet.getEntryForIndex(i);
            if (entry != null) {
                float xIndex = entry.getX();
                float yValue = entry.getY();
                float left = xIndex - halfWidth;
                float right = xIndex + halfWidth;
                // With inverted false, low is min(y, 0) and high is max(y, 0); inverted swaps
                // them. For example, y = -3 with valueScale 2 gives high 0 and low -6.
                float low = this.inverted
                    ? (yValue >= 0.0f ? yValue : 0.0f)
                    : (yValue <= 0.0f ? yValue : 0.0f);
                float high = this.inverted
                    ? (yValue <= 0.0f ? yValue : 0.0f)
                    : (yValue >= 0.0f ? yValue : 0.0f);
                if (high > 0.0f) {
                    high *= this.valueScale;
                } else {
                    low *= this.valueScale;
                }
                addVertex(low, right, high, left);
            }
        }
        this.writeIndex = 0;
    }
}
