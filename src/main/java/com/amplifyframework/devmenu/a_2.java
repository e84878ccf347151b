package com.amplifyframework.devmenu;

import android.view.View;

import com.privavex.channelpartner.ui.leadactivity.ActivityLeadDetails2;

import app.constants.FollowupTimelineFragment;
import app.constants.LeadDetailFragment;
import app.constants.LeadDetailsCallback;
import app.constants.LeadDetailsSection;
import app.constants.TypeFilterCheckboxes;
import app.lead.listeners.LeadTypeCheckboxBinder;

/**
 * R8-merged click listener (app code placed in this package by the shrinker); {@code kind} picks
 * the branch and the type {@code target} is cast to. Kinds with no branch here throw on click.
 */
public final class a_2 implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public a_2(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 13: {
                // A property-type box of the older lead screen: the checked-change listener has
                // already updated the list, so the click saves it.
                ActivityLeadDetails2 activity = ((LeadTypeCheckboxBinder) target).activity;
                activity.saveLeadDetails();
                return;
            }
            case 17: {
                // The commercial category box: residential is cleared and the category saved.
                LeadDetailsCallback callback = (LeadDetailsCallback) target;
                callback.owner.residentialBox.setChecked(false);
                callback.owner.selectedCategory = "commercial";
                callback.owner.leadRef.child("category").setValue("commercial");
                return;
            }
            case 18:
                ((LeadDetailFragment.LeadCategoryHolder) target).owner.saveLeadDetails();
                return;
            case 19:
                ((LeadDetailsSection) target).outer.saveLeadDetails();
                return;
            case 20:
                ((TypeFilterCheckboxes) target).fragment.saveLeadDetails();
                return;
            case 21: {
                // Resale becomes the only highlighted looking type before it is saved, as kind 17
                // of ClickDispatcher does for rental.
                FollowupTimelineFragment fragment = (FollowupTimelineFragment) target;
                fragment.newLooking.setChecked(false);
                fragment.rentalLooking.setChecked(false);
                fragment.leaseLooking.setChecked(false);
                fragment.newLooking.setTextColor(fragment.unselectedColor);
                fragment.resaleLooking.setTextColor(fragment.blackColor);
                fragment.rentalLooking.setTextColor(fragment.unselectedColor);
                fragment.leaseLooking.setTextColor(fragment.unselectedColor);
                fragment.preferredType = "resale";
                fragment.saveType();
                return;
            }
            default:
                throw new IllegalStateException("a_2: no branch for kind " + kind);
        }
    }
}
