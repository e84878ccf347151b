/*
 * Helpers for constraint-solver layout. applyMatchParent fixes a match-parent child's edges
 * directly to the parent's size minus its margins. It adds the matching equalities to the
 * LinearSystem and sets the widget's frame. It is done per axis, and only where the parent does
 * not wrap its content. hasFlag is a bitmask test.
 */
package widgets;

import androidx.constraintlayout.core.LinearSystem;
import androidx.constraintlayout.core.widgets.ConstraintWidget;
import androidx.constraintlayout.core.widgets.ConstraintWidgetContainer;

public final class ConstraintFlags {

    public static boolean[] flags = new boolean[3];

    public static void applyMatchParent(ConstraintWidgetContainer layout, LinearSystem system, ConstraintWidget widget) {

        // Both resolution markers reset to -1 first. An axis that is not pinned below keeps -1,
        // and a pinned axis is set to 2.
        widget.mHorizontalResolution = -1;
        widget.mVerticalResolution = -1;

        if (layout.mListDimensionBehaviors[0] != ConstraintWidget.DimensionBehaviour.WRAP_CONTENT
                && widget.mListDimensionBehaviors[0] == ConstraintWidget.DimensionBehaviour.MATCH_PARENT) {
            // For a parent 400 wide with margins 16 and 24, the left edge is pinned at 16 and the
            // right at 376, giving width 360.
            int left = widget.mLeft.mMargin;
            int right = layout.getWidth() - widget.mRight.mMargin;
            // Solver variables must exist for both anchors before addEquality can refer to them.
            system.createObjectVariable(widget.mLeft);
            system.createObjectVariable(widget.mRight);
            system.addEquality(widget.mLeft.getSolverVariable(), left);
            system.addEquality(widget.mRight.getSolverVariable(), right);
            widget.mHorizontalResolution = 2;
            widget.setX(left);
            widget.setWidth(right - left);
            // The minimum width is applied to the widget's own width after the equalities are
            // added, so the solver rows still carry the unclamped right edge.
            if (widget.getWidth() < widget.getMinWidth()) {
                widget.setWidth(widget.getMinWidth());
            }
        }

        if (layout.mListDimensionBehaviors[1] != ConstraintWidget.DimensionBehaviour.WRAP_CONTENT
                && widget.mListDimensionBehaviors[1] == ConstraintWidget.DimensionBehaviour.MATCH_PARENT) {
            int top = widget.mTop.mMargin;
            int bottom = layout.getHeight() - widget.mBottom.mMargin;
            system.createObjectVariable(widget.mTop);
            system.createObjectVariable(widget.mBottom);
            system.addEquality(widget.mTop.getSolverVariable(), top);
            system.addEquality(widget.mBottom.getSolverVariable(), bottom);
            // A baseline equation is added only when the widget has a positive baseline distance
            // or its visibility is 8. The baseline then sits that distance below the top edge.
            if (widget.getBaselineDistance() > 0 || widget.getVisibility() == 8) {
                system.createObjectVariable(widget.mBaseline);
                system.addEquality(widget.mBaseline.getSolverVariable(), top + widget.getBaselineDistance());
            }
            widget.mVerticalResolution = 2;
            widget.setY(top);
            widget.setHeight(bottom - top);
            // Same clamp as the horizontal axis, against the minimum height.
            if (widget.getHeight() < widget.getMinHeight()) {
                widget.setHeight(widget.getMinHeight());
            }
        }
    }


    /** Returns true if every bit of flag is set in policy. */
    public static final boolean hasFlag(int policy, int flag) {
        // For example, policy 0b0110 with flag 0b0010 gives true, but flag 0b0011 gives false. A
        // zero flag always gives true.
        return (policy & flag) == flag;
    }
}
