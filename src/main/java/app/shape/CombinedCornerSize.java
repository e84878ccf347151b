package app.shape;

import android.graphics.RectF;

import com.google.android.material.shape.CornerSize;

import java.util.Arrays;

/** A {@link CornerSize} that wraps another but adds a constant to its value. */
public final class CombinedCornerSize implements CornerSize {
    public final CornerSize corner;
    public final float offset;

    public CombinedCornerSize(float offset, CornerSize other) {
        // Clean up the combination by merging the offsets of any CombinedCornerSize instances we
        // might be wrapping.
        while (other instanceof CombinedCornerSize) {
            offset += ((CombinedCornerSize) other).offset;
            other = ((CombinedCornerSize) other).corner;
        }
        this.corner = other;
        this.offset = offset;
    }

    @Override
    public float getCornerSize(RectF bounds) {
        // Clamps at zero so a negative offset can never produce a negative corner size.
        return Math.max(0, corner.getCornerSize(bounds) + offset);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof CombinedCornerSize)) {
            return false;
        }
        CombinedCornerSize that = (CombinedCornerSize) o;
        return corner.equals(that.corner) && offset == that.offset;
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[]{corner, offset});
    }
}
