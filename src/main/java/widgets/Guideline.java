/*
 * A guideline widget: a single anchor line, horizontal or vertical, placed relative to its parent.
 * It may be placed by a fixed final position, a distance from the parent's start, a distance from
 * its end, or a fraction of the parent's end. addToSolver turns whichever is set into solver rows.
 * updateFromSolver reads the solved value back into x or y and stretches the widget across the
 * parent. setFinalPosition sets needsUpdate so that the next addToSolver uses the fixed value
 * once.
 */
package widgets;

import androidx.constraintlayout.core.ArrayRow;
import androidx.constraintlayout.core.LinearSystem;
import androidx.constraintlayout.core.SolverVariable;
import androidx.constraintlayout.core.widgets.ConstraintAnchor;
import androidx.constraintlayout.core.widgets.ConstraintWidget;
import androidx.constraintlayout.core.widgets.ConstraintWidgetContainer;

public final class Guideline extends ConstraintWidget {
    /**
     * Set by setFinalPosition and cleared after addToSolver has used the final value; needsSolving
     * and isDirty both report it.
     */
    public boolean needsUpdate;
    /**
     * Placement settings use -1 to mean unset. addToSolver tries guideBegin, then guideEnd, then
     * guidePercent.
     */
    public float guidePercent = -1.0F;
    public int guideBegin = -1;
    public int guideEnd = -1;
    /**
     * The single anchor this guideline exposes: mTop while horizontal, mLeft after
     * setOrientation(1).
     */
    public ConstraintAnchor anchor = mTop;
    // 0 is horizontal, 1 is vertical
    public int orientation = 0;

    public Guideline() {
        // Every anchor list slot is replaced by the one anchor, so the solver and getAnchor see
        // only that line.
        mAnchors.clear();
        mAnchors.add(anchor);
        for (int i = 0, j = mListAnchors.length; i < j; i++) {
            mListAnchors[i] = anchor;
        }
    }

    @Override
    public final void updateFromSolver(LinearSystem system, boolean optimized) {
        if (mParent == null) {
            return;
        }
        // For a vertical guideline the solved value is an x position and the widget spans the
        // parent's full height with zero width; for a horizontal one the roles swap.
        int position = system.getObjectVariableValue(anchor);
        if (orientation == 1) {
            mX = position;
            mY = 0;
            setHeight(mParent.getHeight());
            setWidth(0);
        } else {
            mX = 0;
            mY = position;
            setWidth(mParent.getWidth());
            setHeight(0);
        }
    }

    public final void setFinalPosition(int position) {
        anchor.setFinalValue(position);
        needsUpdate = true;
    }

    public final void setOrientation(int orientation) {
        // Returning early on an unchanged orientation avoids clearing and rebuilding the anchor
        // lists.
        if (this.orientation == orientation) {
            return;
        }
        this.orientation = orientation;
        mAnchors.clear();
        if (this.orientation == 1) {
            anchor = mLeft;
        } else {
            anchor = mTop;
        }
        mAnchors.add(anchor);
        for (int i = 0, j = mListAnchors.length; i < j; i++) {
            mListAnchors[i] = anchor;
        }
    }

    @Override
    public final void addToSolver(LinearSystem system, boolean optimized) {
        ConstraintWidgetContainer container = (ConstraintWidgetContainer) mParent;
        if (container == null) {
            return;
        }
        // Starts with the parent's left and right anchors and horizontal wrap state, then swaps in
        // top, bottom and vertical wrap for horizontal guidelines.
        ConstraintAnchor parentLeft = container.getAnchor(ConstraintAnchor.Type.LEFT);
        ConstraintAnchor parentRight = container.getAnchor(ConstraintAnchor.Type.RIGHT);
        boolean parentWrapContent = mParent != null && mParent.mListDimensionBehaviors[0] == DimensionBehaviour.WRAP_CONTENT;
        if (orientation == 0) {
            parentLeft = container.getAnchor(ConstraintAnchor.Type.TOP);
            parentRight = container.getAnchor(ConstraintAnchor.Type.BOTTOM);
            parentWrapContent = mParent != null && mParent.mListDimensionBehaviors[1] == DimensionBehaviour.WRAP_CONTENT;
        }
        // A fixed final value takes precedence over begin, end and percent. Those settings then
        // add only the inequalities that keep a wrap-content parent around the line.
        if (needsUpdate && anchor.hasFinalValue()) {
            SolverVariable guideline = system.createObjectVariable(anchor);
            system.addEquality(guideline, anchor.getFinalValue());
            if (guideBegin != -1) {
                if (parentWrapContent) {
                    system.addGreaterThan(system.createObjectVariable(parentRight), guideline, 0, 5);
                }
            } else if (guideEnd != -1) {
                if (parentWrapContent) {
                    SolverVariable parentRightVariable = system.createObjectVariable(parentRight);
                    system.addGreaterThan(guideline, system.createObjectVariable(parentLeft), 0, 5);
                    system.addGreaterThan(parentRightVariable, guideline, 0, 5);
                }
            }
            needsUpdate = false;
            return;
        }
        if (guideBegin != -1) {
            SolverVariable guideline = system.createObjectVariable(anchor);
            // The line equals the parent's start plus guideBegin; with a start at 0 and guideBegin
            // 48, it lands at 48.
            system.addEquality(guideline, system.createObjectVariable(parentLeft), guideBegin, 8);
            if (parentWrapContent) {
                system.addGreaterThan(system.createObjectVariable(parentRight), guideline, 0, 5);
            }
        } else if (guideEnd != -1) {
            SolverVariable guideline = system.createObjectVariable(anchor);
            SolverVariable end = system.createObjectVariable(parentRight);
            // The line equals the parent's end minus guideEnd: an end of 800 with guideEnd 50
            // gives 750.
            system.addEquality(guideline, end, -guideEnd, 8);
            if (parentWrapContent) {
                system.addGreaterThan(guideline, system.createObjectVariable(parentLeft), 0, 5);
                system.addGreaterThan(end, guideline, 0, 5);
            }
        } else if (guidePercent != -1.0F) {
            SolverVariable start = system.createObjectVariable(anchor);
            SolverVariable end = system.createObjectVariable(parentRight);
            float percent = guidePercent;
            ArrayRow row = system.createRow();
            // The row weights the line by -1 and the parent's end by the fraction, so with the
            // parent starting at 0, a percent of 0.25 and an end of 800 place it at 200.
            row.variables.put(start, -1.0F);
            row.variables.put(end, percent);
            system.addConstraint(row);
        }
    }

    public final boolean isResolved() {
        // Always reports resolved, unlike needsSolving, which follows needsUpdate.
        return true;
    }

    public final boolean needsSolving() {
        return needsUpdate;
    }

    public final boolean isDirty() {
        return needsUpdate;
    }

    @Override
    public final ConstraintAnchor getAnchor(ConstraintAnchor.Type type) {
        // Only the anchor on the guideline's own axis is returned; the other axis and every other
        // type give null.
        switch (type) {
            case LEFT:
            case RIGHT:
                if (orientation == 1) {
                    return anchor;
                }
                return null;
            case TOP:
            case BOTTOM:
                if (orientation == 0) {
                    return anchor;
                }
                return null;
            default:
                return null;
        }
    }
}
