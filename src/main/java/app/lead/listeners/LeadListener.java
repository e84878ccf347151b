/*
 * Stores the activity for subclasses and leaves both ValueEventListener callbacks, onDataChange
 * and onCancelled, to them, since this abstract class implements neither.
 */
package app.lead.listeners;

import com.google.firebase.database.ValueEventListener;
import com.privavex.channelpartner.ui.leadactivity.ActivityLeadDetails3;

/**
 * The customization listener of ActivityLeadDetails3, which registers the lead listener; the views
 * built there reach the activity through {@code activity}.
 */
public abstract class LeadListener implements ValueEventListener {
    public final ActivityLeadDetails3 activity;

    public LeadListener(ActivityLeadDetails3 activity) {
        this.activity = activity;
    }
}
