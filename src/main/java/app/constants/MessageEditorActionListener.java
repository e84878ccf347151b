/*
 * Handles the editor action key for two targets, picked by the type given at construction. Type 0
 * stores the lead's message text under the lead's "message" child through a helper, and always
 * returns false so the view's default action still happens. Any other type calls updateBrokerage
 * on the followup timeline fragment after a search, next or done action, or an Enter key-down
 * without Shift, and returns true only then.
 */
package app.constants;

import android.view.KeyEvent;
import android.widget.TextView;
import com.google.firebase.database.DatabaseReference;

public final class MessageEditorActionListener implements TextView.OnEditorActionListener {
    public final int type;

    /**
     * A LeadDetailsCallback when type is 0, otherwise a FollowupTimelineFragment; a mismatch
     * throws ClassCastException on the cast.
     */
    public final Object target;

    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        int kind = this.type;
        boolean handled = false;
        switch (kind) {
            case 0:
                {
                    // Saves the lead message on enter or "done"
                    LeadDetailsCallback callback = (LeadDetailsCallback) target;
                    // Unlike the other branch, this test ignores the key action and Shift, so any
                    // Enter key event or the done action (6) triggers the save.
                    if (event != null && event.getKeyCode() == 66 || actionId == 6) {
                        DatabaseReference messageRef = callback.owner.leadRef.child("message");
                        android.support.v4.media.a_2.r(callback.owner.messageInput, messageRef);
                    }
                    return false;
                }
            default:
                {
                    FollowupTimelineFragment fragment = (FollowupTimelineFragment) target;
                    if ((actionId == 3 || actionId == 5 || actionId == 6
                            || event != null && event.getAction() == 0 && event.getKeyCode() == 66)
                            && (event == null || !event.isShiftPressed())) {
                        fragment.updateBrokerage();
                        handled = true;
                    }
                    return handled;
                }
        }
    }

    public MessageEditorActionListener(Object target, int type) {
        this.type = type;
        this.target = target;
    }
}
