/*
 * Handles a click on a stored property type of LeadDetailActivity by saving the lead, which is
 * reached through the LeadNameCheckboxBinder in target.
 */
package com.amplifyframework.devmenu;

import android.view.View;

import app.lead.listeners.LeadNameCheckboxBinder;

/**
 * R8-merged click listener of the older lead screen (app code placed in this package by the
 * shrinker); {@code kind} picks the branch. Kinds with no branch here throw on click.
 */
public final class TagClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    /**
     * For kind 15, target must be a LeadNameCheckboxBinder; every other kind throws when clicked.
     */
    public TagClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 15:
                // A stored property type missing from the table: unticking it and saving drops it.
                ((LeadNameCheckboxBinder) target).activity.saveLead();
                return;
            default:
                throw new IllegalStateException("TagClickListener: no branch for kind " + kind);
        }
    }
}
