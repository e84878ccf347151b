/*
 * Abstract Firebase value listener that only holds the ActivityLeadDetails2 it works on, fixed at
 * construction. Concrete subclasses must supply onDataChange and onCancelled.
 */
package app.lead.listeners;

import com.google.firebase.database.ValueEventListener;
import com.privavex.channelpartner.ui.leadactivity.ActivityLeadDetails2;

/**
 * The lead listener of ActivityLeadDetails2; the remarks editor and the project editor it sets up
 * reach the activity through {@code activity}.
 */
public abstract class EditorHandler implements ValueEventListener {
    public final ActivityLeadDetails2 activity;

    public EditorHandler(ActivityLeadDetails2 activity) {
        this.activity = activity;
    }
}
