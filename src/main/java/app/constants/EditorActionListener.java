/*
 * Handles the keyboard action key on an edit field for one of two fragments, picked by the type
 * given at construction. Type 0 writes the lead detail screen's duration total text to the lead's
 * "duration" database child. Any other type asks the followup timeline fragment to update its
 * brokerage. Both branches act only on a search, next or done action, or on an Enter key-down
 * without Shift, and return true just in that case.
 */
package app.constants;

import android.view.KeyEvent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

public final class EditorActionListener implements TextView.OnEditorActionListener {
    /**
     * Picks the branch: 0 casts the fragment to the lead detail fragment; any other value casts it
     * to the timeline fragment, and a mismatch throws ClassCastException.
     */
    public final int type;

    public final Fragment fragment;

    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        int kind = this.type;
        boolean handled = true;
        switch (kind) {
            case 0:
                {
                    // Saves the duration text of the lead detail screen
                    LeadDetailFragment leadFragment = (LeadDetailFragment) fragment;
                    // Action IDs 3, 5 and 6 are search, next and done; key code 66 with action 0
                    // is an Enter key-down. For example, actionId 6 with a null event saves, while
                    // Enter with Shift held returns false so the view handles the key itself.
                    if (actionId != 3 && actionId != 5 && actionId != 6
                            && (event == null || event.getAction() != 0 || event.getKeyCode() != 66)
                            || event != null && event.isShiftPressed()) {
                        handled = false;
                    } else {
                        leadFragment.leadRef.child("duration").setValue(leadFragment.durationTotalText.getText().toString());
                    }
                    return handled;
                }
            default:
                {
                    FollowupTimelineFragment timelineFragment = (FollowupTimelineFragment) fragment;
                    // Same acceptance test as the type 0 branch, so both listener kinds react to
                    // the same keys.
                    if (actionId != 3 && actionId != 5 && actionId != 6
                            && (event == null || event.getAction() != 0 || event.getKeyCode() != 66)
                            || event != null && event.isShiftPressed()) {
                        handled = false;
                    } else {
                        timelineFragment.updateBrokerage();
                    }
                    return handled;
                }
        }
    }

    public EditorActionListener(Fragment fragment, int type) {
        this.type = type;
        this.fragment = fragment;
    }
}
