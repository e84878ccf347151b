/*
 * Gives the integration list accordion behaviour. Every container in the activity's
 * collapseContainers is hidden and every arrow in collapseArrows is reset. The tapped section is
 * then reopened only if it was hidden before the tap. The three arguments are the section's
 * container, its arrow and its type string, cast in that order.
 */
package app.ui.clicks;

import android.view.View;

import app.integration.ui.IntegrationListPresenter;

/**
 * Click listener holding a target and three arguments; the kind picks the branch. Kind 4 is the
 * header of an integration section: it opens that section, closes the others and makes its type
 * the selected one; tapping an open section closes it.
 */
public final class ViewClickDispatcher implements View.OnClickListener {
    public final Object target;
    public final Object first;
    public final Object second;
    public final Object third;
    public final int kind;

    public ViewClickDispatcher(Object target, Object first, Object second, Object third, int kind) {
        this.target = target;
        this.first = first;
        this.second = second;
        this.third = third;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            default: {
                IntegrationListPresenter presenter = (IntegrationListPresenter) target;
                View container = (View) first;
                View arrow = (View) second;
                String type = (String) third;
                // This must be read before the loops hide everything; read afterwards, it would
                // always see GONE and a section could never be closed.
                boolean open = container.getVisibility() != View.VISIBLE;
                for (Object other : presenter.activity.collapseContainers) {
                    ((View) other).setVisibility(View.GONE);
                }
                for (Object other : presenter.activity.collapseArrows) {
                    ((View) other).setRotation(0.0f);
                }
                if (open) {
                    container.setVisibility(View.VISIBLE);
                    arrow.setRotation(90.0f);
                    // Closing a section leaves selectedType as it was.
                    presenter.activity.selectedType = type;
                }
                break;
            }
        }
    }
}
