package com.amplifyframework.devmenu;

import android.content.Intent;
import android.view.View;

import com.privavex.channelpartner.ui.AddProjectToLead;

import app.constants.CheckboxListBuilder;
import app.constants.LeadDetailFragment;
import app.constants.LeadDetailsCallback;
import app.constants.LeadDetailsSection;
import app.constants.TypeFilterCheckboxes;
import app.lead.listeners.LeadCheckboxBinder;
import app.lead.listeners.LeadTypeCheckboxBinder;

/**
 * R8-merged click listener (app code placed in this package by the shrinker); {@code kind} picks
 * the branch and the type {@code target} is cast to. Kinds with no branch here throw on click.
 */
public final class c implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public c(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 11:
                ((LeadCheckboxBinder) target).activity.saveLeadDetails();
                return;
            case 14:
                ((LeadTypeCheckboxBinder) target).activity.saveLeadDetails();
                return;
            case 23: {
                // Opens the add-project screen for this lead, passing the lead id as "id".
                LeadDetailFragment fragment = (LeadDetailFragment) target;
                Intent intent = new Intent(fragment.requireContext(), AddProjectToLead.class);
                intent.putExtra("id", fragment.leadId);
                fragment.startActivity(intent);
                return;
            }
            case 24: {
                // The remarks submit button saves the message text, as the editor action does.
                LeadDetailsCallback callback = (LeadDetailsCallback) target;
                android.support.v4.media.a_2.r(callback.owner.messageInput, callback.owner.leadRef.child("message"));
                return;
            }
            case 25:
                ((CheckboxListBuilder) target).fragment.saveLeadDetails();
                return;
            case 26:
                ((LeadDetailFragment.LeadCategoryHolder) target).owner.saveLeadDetails();
                return;
            case 27:
                ((LeadDetailsSection) target).outer.saveLeadDetails();
                return;
            case 28:
                ((TypeFilterCheckboxes) target).fragment.saveLeadDetails();
                return;
            default:
                throw new IllegalStateException("c: no branch for kind " + kind);
        }
    }
}
