/*
 * Handles a click on the budget and config chips of ActivityLeadDetails2 by saving the lead; the
 * clicked view is ignored.
 */
package com.amplifyframework.devmenu;

import android.view.View;

import com.privavex.channelpartner.ui.leadactivity.ActivityLeadDetails2;

/**
 * R8-merged click listener (app code placed in this package by the shrinker); {@code kind} picks
 * the branch and the type {@code target} is cast to. Kinds with no branch here throw on click.
 */
public final class a implements View.OnClickListener {
    public final int kind;
    public final Object target;

    /**
     * For kinds 11 and 12, target must be the ActivityLeadDetails2 itself rather than a binder.
     */
    public a(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 11:
            case 12:
                // A budget (11) or config (12) chip of the older lead screen: its checked-change
                // listener has already updated the list, so the click saves the lead.
                ((ActivityLeadDetails2) target).saveLeadDetails();
                return;
            default:
                throw new IllegalStateException("a: no branch for kind " + kind);
        }
    }
}
