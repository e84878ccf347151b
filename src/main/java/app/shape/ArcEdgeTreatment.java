package app.shape;

/** A {@link geometry.PathTreatment} that resets the path and then draws a single straight line. */
public final class ArcEdgeTreatment extends geometry.PathTreatment {

    @Override
    public final void getEdgePath(
            OutlinePath shapePath, float angle, float interpolation) {
        // The path starts at x = interpolation * angle. The sin terms below evaluate to that same
        // x and to zero, so the edge is a straight line along the x axis.
        shapePath.reset(interpolation * angle, 180, 90);
        double arcCenterX = Math.sin(Math.toRadians(90)) * interpolation * angle;
        double arcCenterY = Math.sin(Math.toRadians(0)) * interpolation * angle;

        shapePath.lineTo((float) arcCenterX, (float) arcCenterY);
    }
}
