/*
 * Abstract Firebase value listener that holds the LeadDetailActivity it serves, so its subclasses
 * and the budget views built around it can call back into that screen.
 */
package com.privavex.channelpartner.ui.leadactivity;

import com.google.firebase.database.ValueEventListener;

/**
 * The budget-table listener of LeadDetailActivity; the budget check boxes and the plus icon it
 * builds get it as their target and reach the screen through {@link #activity}.
 */
public abstract class LeadDetailReloadListener implements ValueEventListener {
    public final LeadDetailActivity activity;

    public LeadDetailReloadListener(LeadDetailActivity activity) {
        this.activity = activity;
    }
}
