/*
 * Stops a view's parent from intercepting touches during a gesture; one stateless instance is
 * shared.
 */
package app.integration.ui;

import android.view.MotionEvent;
import android.view.View;

import com.privavex.channelpartner.ui.settings.EditTemplateActivity;

public final class ScrollGuardTouchListener implements View.OnTouchListener {
    public static final ScrollGuardTouchListener instance = new ScrollGuardTouchListener();

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        int t = EditTemplateActivity.INIT_MARKER;
        view.getParent().requestDisallowInterceptTouchEvent(true);
        // Released on odd action codes, such as ACTION_UP and ACTION_CANCEL; returning false
        // leaves the event to the view.
        if ((event.getAction() & 1) != 0 && (event.getActionMasked() & 1) != 0) {
            view.getParent().requestDisallowInterceptTouchEvent(false);
        }
        return false;
    }
}
