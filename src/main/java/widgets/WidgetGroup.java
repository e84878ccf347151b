/*
 * A widget that owns a list of child widgets and carries solver resets down to them.
 * updateHierarchy recurses only into children that are themselves groups.
 */
package widgets;

import java.util.ArrayList;

import androidx.constraintlayout.core.Cache;
import androidx.constraintlayout.core.widgets.ConstraintWidget;

public class WidgetGroup extends ConstraintWidget {
    public ArrayList<ConstraintWidget> children = new ArrayList<>();

    /**
     * Removes all children and resets the widget.
     */
    @Override
    public void reset() {
        // Children are dropped before the widget's own reset runs.
        children.clear();
        super.reset();
    }

    @Override
    public final void resetSolverVariables(Cache pass) {
        super.resetSolverVariables(pass);
        // Each child resets with the same cache, so the whole subtree is cleared in one call.
        for (int i = 0, j = children.size(); i < j; i++) {
            children.get(i).resetSolverVariables(pass);
        }
    }

    public void updateHierarchy() {
        if (children == null) {
            return;
        }
        // Leaf children are skipped; only nested groups are visited, depth first.
        for (int i = 0, j = children.size(); i < j; i++) {
            ConstraintWidget widget = children.get(i);
            if (widget instanceof WidgetGroup) {
                ((WidgetGroup) widget).updateHierarchy();
            }
        }
    }
}
