// Stand-in for com.jmedeisis.draglinearlayout.DragLinearLayout (the DragLinearLayout library's
// LinearLayout whose children can be reordered by dragging), which is not served by Maven Central.
// Written from how this app uses it: as a plain vertical container.
package com.jmedeisis.draglinearlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A LinearLayout holding the rows. The app never makes a child draggable, so it lays children out
 * like a vertical LinearLayout.
 */
public class DragLinearLayout extends LinearLayout {

    public DragLinearLayout(Context context) {
        this(context, null);
    }

    public DragLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
    }
}
