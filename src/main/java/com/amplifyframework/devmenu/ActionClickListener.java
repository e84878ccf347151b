/*
 * Handles a click by kind: kind 5 opens ProjectViewActivity from the Activity in target, and kind
 * 20 saves the lead of the LeadDetailActivity reached through a LeadNameCheckboxBinder.
 */
package com.amplifyframework.devmenu;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.privavex.channelpartner.ui.inventory.ProjectViewActivity;

import app.lead.listeners.LeadNameCheckboxBinder;

/**
 * R8-merged click listener of the older lead screen (app code placed in this package by the
 * shrinker); {@code kind} picks the branch. Kinds with no branch here throw on click.
 */
public final class ActionClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    /**
     * The target must have the runtime type its kind expects; a mismatch only shows up on click,
     * as a ClassCastException.
     */
    public ActionClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        // The clicked view is unused; the outcome depends only on target and kind.
        switch (kind) {
            case 5:
                // The analytics screen's project "read more" opens the project cards, as home's does.
                ((Activity) target).startActivity(new Intent((Activity) target, ProjectViewActivity.class));
                return;
            case 20:
                // A property-type box: the checked-change listener has updated the list already.
                ((LeadNameCheckboxBinder) target).activity.saveLead();
                return;
            default:
                throw new IllegalStateException("ActionClickListener: no branch for kind " + kind);
        }
    }
}
