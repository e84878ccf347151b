package app.shape;

import com.google.android.material.shape.CornerTreatment;
import com.google.android.material.shape.ShapePath;

/** A {@link CornerTreatment} that resets the path and then draws a single straight line. */
public final class ArcEdgeTreatment extends CornerTreatment {

    @Override
    public final void getCornerPath(
            ShapePath shapePath, float angle, float interpolation, float radius) {
        // The path starts at x = interpolation * angle. The sin terms below evaluate to that same
        // x and to zero, so the edge is a straight line along the x axis.
        shapePath.reset(interpolation * angle, 0, 180, 90);
        double arcCenterX = Math.sin(Math.toRadians(90)) * interpolation * angle;
        double arcCenterY = Math.sin(Math.toRadians(0)) * interpolation * angle;

        shapePath.lineTo((float) arcCenterX, (float) arcCenterY);
    }
}
