/*
 * Sends clicks from several screens through one kind number set at construction, casting target to
 * the screen, adapter, fragment or helper that kind belongs to. Most kinds open another activity,
 * write lead fields to the database, or call the owner's save method; the clicked view itself is
 * never read. Kinds 13 and 18 to 20 reach their save method through a holder object rather than
 * the screen itself.
 */
package com.amplifyframework.devmenu;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.privavex.channelpartner.ui.ComingSoon2;
import com.privavex.channelpartner.ui.StartupScreens.loginpage.LoginActivity;
import com.privavex.channelpartner.ui.StartupScreens.loginpage.LoginOtp;
import com.privavex.channelpartner.ui.leadactivity.ActivityLeadDetails;
import com.privavex.channelpartner.ui.leadactivity.ActivityLeadDetails2;
import com.privavex.channelpartner.ui.leadactivity.AddLeadActivity;

import app.constants.FollowupTimelineFragment;
import app.constants.LeadDetailFragment;
import app.constants.LeadDetailsCallback;
import app.constants.LeadDetailsSection;
import app.constants.TypeFilterCheckboxes;
import app.lead.listeners.LeadTypeCheckboxBinder;
import app.ui.listeners.FeatureAdapter;

/**
 * R8-merged click listener (app code placed in this package by the shrinker); {@code kind} picks
 * the branch and the type {@code target} is cast to. Kinds with no branch here throw on click.
 */
public final class a_2 implements View.OnClickListener {
    public final int kind;
    public final Object target;

    /**
     * Kind and target must agree: kind 10 needs an ActivityLeadDetails, kind 14 an
     * AddLeadActivity, kind 21 a FollowupTimelineFragment and so on, or the click ends in a
     * ClassCastException.
     */
    public a_2(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 1: {
                // The "Refer & Earn" tile; like the "Rewards" tile (ClickActionListener 0) it opens
                // a coming-soon screen.
                FeatureAdapter adapter = (FeatureAdapter) target;
                // No extras are passed, so ComingSoon2 gets a bare intent.
                adapter.context.startActivity(new Intent(adapter.context, ComingSoon2.class));
                return;
            }
            case 4: {
                // The close image goes back to the number screen (LoginActivity finished itself
                // when it opened this one), as a too-short number does.
                LoginOtp loginOtp = (LoginOtp) target;
                loginOtp.startActivity(new Intent(loginOtp, LoginActivity.class));
                // Finishing here means back from LoginActivity does not return to the OTP screen.
                loginOtp.finish();
                return;
            }
            case 10: {
                // The call icon logs a contacted entry and opens the dialer, as the call button of
                // ActivityLeadDetails2 does (LeadDetailsActionHandler).
                ActivityLeadDetails activity = (ActivityLeadDetails) target;
                // push creates a fresh, time-ordered key, so every tap adds a new contacted entry
                // instead of overwriting the last one; the three fields below are written as
                // separate calls under that key.
                String key = activity.leadRef.child("status_list").child("contacted").push().getKey();
                // The timestamp is in seconds, not milliseconds.
                activity.leadRef.child("status_list").child("contacted").child(key).child("timestamp").setValue(System.currentTimeMillis() / 1000);
                activity.leadRef.child("status_list").child("contacted").child(key).child("call_status").setValue("Ringing");
                activity.leadRef.child("status_list").child("contacted").child(key).child("called_by").setValue(activity.contactName);
                Intent intent = new Intent(Intent.ACTION_DIAL);
                // A plus is put before the stored number, so mobile must already hold the country
                // code: 441234 dials +441234. ACTION_DIAL only fills in the dialer, and the user
                // still places the call.
                intent.setData(Uri.parse("tel:+" + activity.mobile));
                activity.startActivity(intent);
                return;
            }
            case 14: {
                // "Add another mobile", as ClickDispatcher 12 does on the edit screen: the first
                // click reveals the alternate row, the next one the WhatsApp row, each seeded with
                // the primary country code.
                AddLeadActivity activity = (AddLeadActivity) target;
                // The visibility of altLayout is the state: GONE means the first click and
                // anything else the second. After the second click the link is hidden, so it
                // cannot be clicked a third time.
                if (activity.altLayout.getVisibility() == View.GONE) {
                    // The new row's code picker copies the primary picker's numeric code at click
                    // time and does not follow later changes.
                    activity.altCountryCode.setCountryForPhoneCode(activity.leadCountryCode.getSelectedCountryCodeAsInt());
                    activity.primaryLabel.setVisibility(View.VISIBLE);
                    activity.altLayout.setVisibility(View.VISIBLE);
                } else {
                    activity.whatsappCountryCode.setCountryForPhoneCode(activity.leadCountryCode.getSelectedCountryCodeAsInt());
                    activity.addAnotherMobileLink.setVisibility(View.GONE);
                    activity.secondarySpinner.setVisibility(View.GONE);
                    activity.secondaryLabel.setVisibility(View.VISIBLE);
                    activity.whatsappLayout.setVisibility(View.VISIBLE);
                }
                return;
            }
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
                // selectedCategory is set along with the database value, so the screen's own copy
                // matches what was written.
                callback.owner.selectedCategory = "commercial";
                callback.owner.leadRef.child("category").setValue("commercial");
                return;
            }
            // Kinds 18 to 20 only pass the call on to saveLeadDetails of the object their holder
            // points to: owner, outer or fragment.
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
                // The resale box is not touched here; only the other three are unchecked, and only
                // resale's text is drawn in blackColor.
                fragment.newLooking.setChecked(false);
                fragment.rentalLooking.setChecked(false);
                fragment.leaseLooking.setChecked(false);
                fragment.newLooking.setTextColor(fragment.unselectedColor);
                fragment.resaleLooking.setTextColor(fragment.blackColor);
                fragment.rentalLooking.setTextColor(fragment.unselectedColor);
                fragment.leaseLooking.setTextColor(fragment.unselectedColor);
                // The choice is recorded in preferredType before saveType runs.
                fragment.preferredType = "resale";
                fragment.saveType();
                return;
            }
            default:
                throw new IllegalStateException("a_2: no branch for kind " + kind);
        }
    }
}
