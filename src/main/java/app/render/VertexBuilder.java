/*
 * Turns a bar data set into a flat float array of bar rectangles, four floats per entry, for a
 * renderer to read. buildVertices walks the entries, derives each bar's edges and passes them to
 * addVertex, which appends at writeIndex. After the walk the cursor returns to 0, so the next
 * build overwrites the same buffer from the start.
 */
package app.render;

import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

public class VertexBuilder {
    public boolean closed;
    public boolean inverted;
    public float lineWidth;
    public float scale;
    public float valueScale;
    public final float[] vertices;
    public int writeIndex;

    public VertexBuilder(int maxVertices, boolean closed) {
        this.scale = 1.0f;
        this.valueScale = 1.0f;
        this.writeIndex = 0;
        this.vertices = new float[maxVertices];
        this.inverted = false;
        this.lineWidth = 1.0f;
        this.closed = closed;
    }

    /**
     * Writes four consecutive slots and advances writeIndex by 4. Once writeIndex + 4 exceeds
     * vertices.length, the array store throws ArrayIndexOutOfBoundsException.
     */
    public final void addVertex(float firstX, float firstY, float secondX, float secondY) {
        float[] buffer = this.vertices;
        int first = this.writeIndex;
        int second = first + 1;
        this.writeIndex = second;
        buffer[first] = firstX;
        int third = second + 1;
        this.writeIndex = third;
        buffer[second] = firstY;
        int fourth = third + 1;
        this.writeIndex = fourth;
        buffer[third] = secondX;
        this.writeIndex = fourth + 1;
        buffer[fourth] = secondY;
    }

    public void buildVertices(IBarDataSet iBarDataSet) {
        float count = iBarDataSet.getEntryCount() * this.scale;
        float dataSetCenterZ = this.lineWidth / 2.0f;
        // count can be fractional: with 5 entries and scale 0.5 it is 2.5, so indexes 0, 1 and 2
        // are built.
        for (int i = 0; ((float) i) < count; i++) {
            BarEntry entryForIndex = iBarDataSet.getEntryForIndex(i);
            // A null entry writes nothing, so later bars move up in the buffer instead of leaving
            // a gap.
            if (entryForIndex != null) {
                float xIndex = entryForIndex.getX();
                float yValue = entryForIndex.getY();
                float left = xIndex - dataSetCenterZ;
                float right = xIndex + dataSetCenterZ;
                float top = this.inverted
                        ? (yValue <= 0.0f ? yValue : 0.0f)
                        : (yValue >= 0.0f ? yValue : 0.0f);
                float bottom = this.inverted
                        ? (yValue >= 0.0f ? yValue : 0.0f)
                        : (yValue <= 0.0f ? yValue : 0.0f);
                // Only the side away from zero is scaled: y = 4, valueScale 0.5, x = 2 and
                // lineWidth 1 write 1.5, 2, 2.5, 0.
                if (top > 0.0f) {
                    top *= this.valueScale;
                } else {
                    bottom *= this.valueScale;
                }
                addVertex(left, top, right, bottom);
            }
        }
        this.writeIndex = 0;
    }
}
