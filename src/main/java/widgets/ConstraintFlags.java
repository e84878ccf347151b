package widgets;

import solver.LinearSystem;

public final class ConstraintFlags {

    public static boolean[] flags = new boolean[3];

    /**
     * Pins the edges of a match-parent widget directly, on each axis where the layout is not wrap
     * content.
     */
    public static void applyMatchParent(ConstraintContainer layout, LinearSystem system, ConstraintWidget widget) {

        // Both resolutions start at -1, so an axis not handled here is left unresolved.
        widget.horizontalResolution = -1;
        widget.verticalResolution = -1;

        if (layout.dimensionBehaviour[0] != ConstraintWidget.DimensionBehaviour.WRAP_CONTENT
                && widget.dimensionBehaviour[0] == ConstraintWidget.DimensionBehaviour.MATCH_PARENT) {
            int left = widget.leftAnchor.margin;
            // With a layout 500 wide and margins of 10 and 20, the left edge is 10, the right edge
            // is 480 and the width is 470.
            int right = layout.getWidth() - widget.rightAnchor.margin;
            widget.leftAnchor.solverVariable = system.createObjectVariable(widget.leftAnchor);
            widget.rightAnchor.solverVariable = system.createObjectVariable(widget.rightAnchor);
            system.addEquality(widget.leftAnchor.solverVariable, left);
            system.addEquality(widget.rightAnchor.solverVariable, right);
            widget.horizontalResolution = 2;
            widget.x = left;
            widget.width = right - left;
            // Only the stored size is raised to the minimum. The equalities above keep the
            // margin-derived edges.
            if (widget.width < widget.minWidth) {
                widget.width = widget.minWidth;
            }
        }

        if (layout.dimensionBehaviour[1] != ConstraintWidget.DimensionBehaviour.WRAP_CONTENT
                && widget.dimensionBehaviour[1] == ConstraintWidget.DimensionBehaviour.MATCH_PARENT) {
            int top = widget.topAnchor.margin;
            int bottom = layout.getHeight() - widget.bottomAnchor.margin;
            widget.topAnchor.solverVariable = system.createObjectVariable(widget.topAnchor);
            widget.bottomAnchor.solverVariable = system.createObjectVariable(widget.bottomAnchor);
            system.addEquality(widget.topAnchor.solverVariable, top);
            system.addEquality(widget.bottomAnchor.solverVariable, bottom);
            // The baseline is fixed at top plus baselineDistance.
            if (widget.baselineDistance > 0 || widget.visibility == 8) {
                widget.baselineAnchor.solverVariable = system.createObjectVariable(widget.baselineAnchor);
                system.addEquality(widget.baselineAnchor.solverVariable, top + widget.baselineDistance);
            }
            widget.verticalResolution = 2;
            widget.y = top;
            widget.height = bottom - top;
            if (widget.height < widget.minHeight) {
                widget.height = widget.minHeight;
            }
        }
    }


    /** Returns true if every bit of flag is set in policy. */
    public static final boolean hasFlag(int policy, int flag) {
        return (policy & flag) == flag;
    }
}
