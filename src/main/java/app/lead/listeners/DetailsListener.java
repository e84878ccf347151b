/*
 * Base for a Firebase value listener that keeps a link to the LeadListener that created it.
 * Concrete subclasses must supply onDataChange and onCancelled.
 */
package app.lead.listeners;

import com.google.firebase.database.ValueEventListener;

/**
 * The lead listener of ActivityLeadDetails3, registered inside {@link LeadListener}; the chips,
 * tags and dialogs it builds reach the activity through {@code parent.activity}.
 */
public abstract class DetailsListener implements ValueEventListener {
    public final LeadListener parent;

    public DetailsListener(LeadListener parent) {
        this.parent = parent;
    }
}
