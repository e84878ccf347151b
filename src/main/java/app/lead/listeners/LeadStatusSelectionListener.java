/*
 * Stores the activity for subclasses; as an abstract class it implements neither onItemSelected
 * nor onNothingSelected, leaving both spinner callbacks to the concrete listener.
 */
package app.lead.listeners;

import android.widget.AdapterView;

import com.privavex.channelpartner.ui.leadactivity.ActivityLeadDetails3;

/**
 * The lead status spinner listener of ActivityLeadDetails3; the confirm button of its dialog reaches
 * the activity through {@code details}.
 */
public abstract class LeadStatusSelectionListener implements AdapterView.OnItemSelectedListener {
    public final ActivityLeadDetails3 details;

    public LeadStatusSelectionListener(ActivityLeadDetails3 details) {
        this.details = details;
    }
}
