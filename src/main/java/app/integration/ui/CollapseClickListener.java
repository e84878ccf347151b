/*
 * Toggles a LinearLayout between visible and gone on each click and turns an arrow ImageView to
 * match. The constructor used picks one of two rotation schemes, stored in mode.
 */
package app.integration.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

public final class CollapseClickListener implements View.OnClickListener {
    public final int mode;
    public final ImageView arrow;
    public final LinearLayout container;

    @Override
    public final void onClick(View view) {
        // Mode 0 comes from the container-first constructor: the arrow sits at 90 degrees while
        // expanded and at 0 while collapsed.
        switch (mode) {
            case 0: {
                if (container.getVisibility() == View.VISIBLE) {
                    container.setVisibility(View.GONE);
                    arrow.setRotation(0.0F);
                    return;
                } else {
                    container.setVisibility(View.VISIBLE);
                    arrow.setRotation(90.0F);
                    return;
                }
            }
            // Mode 1 first sets the rotation to 90, which stays when collapsing; expanding
            // overrides it to -90. So collapsed shows 90 and expanded shows -90.
            default: {
                arrow.setRotation(90.0F);
                if (container.getVisibility() == View.VISIBLE) {
                    container.setVisibility(View.GONE);
                } else {
                    container.setVisibility(View.VISIBLE);
                    arrow.setRotation(-90.0F);
                }
                return;
            }
        }
    }

    public CollapseClickListener(LinearLayout container, ImageView arrow) {
        mode = 0;
        this.container = container;
        this.arrow = arrow;
    }

    public CollapseClickListener(ImageView arrow, LinearLayout container) {
        mode = 1;
        this.arrow = arrow;
        this.container = container;
    }
}
