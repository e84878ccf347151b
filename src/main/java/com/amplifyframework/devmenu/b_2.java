/*
 * Dispatches clicks for listeners that carry a target object and one extra argument. The
 * constructor fixes the kind, target and argument, and onClick switches on the kind. Each branch
 * casts target and arg to the types it expects, then starts a screen, swaps layouts, toggles
 * checkboxes or saves a lead. A kind built with a target of the wrong type fails with a
 * ClassCastException only when the view is clicked. Every branch returns on its own, and any kind
 * without a case reaches the default and throws.
 */
package com.amplifyframework.devmenu;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.Autocomplete;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;
import com.google.firebase.database.DataSnapshot;
import com.privavex.channelpartner.R;
import com.privavex.channelpartner.ui.ViewDeveloper;
import com.privavex.channelpartner.ui.help_support.RaiseTicket;
import com.privavex.channelpartner.ui.help_support.Support;
import com.privavex.channelpartner.ui.leadactivity.ActivityLeadDetails3;
import com.privavex.channelpartner.ui.leadactivity.LeadDetailActivity;
import com.privavex.channelpartner.ui.usermanagement.UserActivity;

import java.util.HashMap;
import java.util.List;

import app.constants.LeadDetailFragment;
import app.constants.LeadDetailsSection;
import app.leads2.Developer;
import app.leads2.FollowUpEvent;
import app.ui.listeners.ClickDispatcher3;
import app.ui.listeners.DeveloperAdapter;
import app.ui.listeners.InventoryAdapter;
import app.ui.listeners.NotificationAdapter;

/**
 * R8-merged click listener with one argument (app code placed in this package by the shrinker);
 * {@code kind} picks the branch and the types {@code target} and {@code arg} are cast to. Kinds
 * with no branch here throw on click.
 */
public final class b_2 implements View.OnClickListener {
    /**
     * Selects the branch in onClick and is fixed at construction, so one instance always does the
     * same thing.
     */
    public final int kind;
    /**
     * The object the branch acts on: an adapter, activity, fragment or holder. Its runtime type
     * must match the kind, or the cast in onClick throws.
     */
    public final Object target;
    /**
     * The branch's extra value, cast per kind: a Developer, a message string, a FollowUpEvent, a
     * TextView, a DataSnapshot, a Boolean, a list of place fields, an ImageView or a HashMap.
     */
    public final Object arg;

    /**
     * The kind comes last, the same argument shape as the ClickDispatcher3 built in kind 17.
     */
    public b_2(Object target, Object arg, int kind) {
        this.kind = kind;
        this.target = target;
        this.arg = arg;
    }

    @Override
    public final void onClick(View view) {
        // Every case ends in return, so no branch falls through into the next one.
        switch (kind) {
            case 1: {
                // The button row of a developer opens the developer's screen, as the logo does
                // (ActionClickListener 0).
                DeveloperAdapter adapter = (DeveloperAdapter) target;
                Intent intent = new Intent(adapter.context, ViewDeveloper.class);
                // putExtra only compiles with a Developer if the class is Serializable or
                // Parcelable, so ViewDeveloper can read it back from "dev_model".
                intent.putExtra("dev_model", (Developer) arg);
                adapter.context.startActivity(intent);
                return;
            }
            case 2: {
                // Shares the project message through WhatsApp; the mail button beside it is
                // DialogActionClickListener 0.
                InventoryAdapter adapter = (InventoryAdapter) target;
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, (String) arg);
                // setPackage limits the share to the WhatsApp app. If that app is missing,
                // startActivity throws ActivityNotFoundException, which the catch turns into a
                // toast instead of a crash.
                intent.setPackage("com.whatsapp");
                try {
                    adapter.context.startActivity(intent);
                } catch (ActivityNotFoundException exception) {
                    Toast.makeText(adapter.context, "WhatsApp is not installed.", Toast.LENGTH_SHORT).show();
                }
                return;
            }
            case 6: {
                // A reminder linked to a lead opens that lead on the lead screen, which reads the
                // id from its "id" extra.
                NotificationAdapter adapter = (NotificationAdapter) target;
                FollowUpEvent event = (FollowUpEvent) arg;
                Intent intent = new Intent(adapter.context, ActivityLeadDetails3.class);
                // The name goes under "lead_name", the same extra LeadView sets before it opens
                // this screen.
                intent.putExtra("lead_name", event.getLead_name());
                intent.putExtra("id", event.getLead_id());
                // FLAG_ACTIVITY_NEW_TASK, needed when the context is not an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                adapter.context.startActivity(intent);
                return;
            }
            case 9: {
                // Raise a ticket about the searched question, as ClickDispatcher2 5 does for the
                // listed ones.
                Support support = (Support) target;
                Intent intent = new Intent(support, RaiseTicket.class);
                // The question is the text in the passed TextView at click time, not when the
                // listener was built, so anything typed later is included.
                intent.putExtra("question", ((TextView) arg).getText().toString());
                support.startActivity(intent);
                return;
            }
            case 12: {
                // The first timeline step: the reverse of ActionClickListener 8 for the second.
                ActivityLeadDetails3 activity = (ActivityLeadDetails3) target;
                // The selected index is set before the snapshot is redrawn and the two layouts are
                // swapped: layout 1 is shown and layout 2 is hidden.
                activity.selectedTimelineIndex = 0;
                activity.populateTimeline((DataSnapshot) arg);
                activity.timelineLayout1.setVisibility(View.VISIBLE);
                activity.timelineLayout2.setVisibility(View.GONE);
                activity.callStatusBox.setButtonDrawable(R.drawable.ic_visible_checkbox);
                // The checkbox tint is a fixed blue, parsed from the hex string on every click.
                activity.callStatusBox.setButtonTintList(ColorStateList.valueOf(Color.parseColor("#4285F4")));
                return;
            }
            case 13: {
                // Resale becomes the only looking type, as the other three boxes do for theirs
                // (ClickActionListener2 7, ActionClickListener 11, ClickDispatcher2 12).
                LeadDetailActivity activity = (LeadDetailActivity) target;
                Boolean state = (Boolean) arg;
                // The three other boxes are cleared before resale is checked, so exactly one
                // looking type stays checked.
                activity.newLookingCheck.setChecked(false);
                activity.rentalLookingCheck.setChecked(false);
                activity.leaseLookingCheck.setChecked(false);
                activity.resaleLookingCheck.setChecked(true);
                activity.preferredType = "resale";
                // state is passed unchanged to both option loaders. The budget call gets the
                // literal "resale" and the config call gets the field just set to it, so both see
                // the same type.
                activity.populateBudgetOptions("resale", state);
                activity.populateConfigOptions(activity.preferredType, state);
                // saveLead runs before loadLeadStatus, so the status reload comes after the new
                // type has been handed to the save.
                activity.saveLead();
                activity.loadLeadStatus();
                return;
            }
            case 15: {
                // "New" becomes the only looking type; its budget and config options reload and
                // the lead is saved.
                LeadDetailFragment fragment = (LeadDetailFragment) target;
                // clickable is passed as is to both loaders. Unlike kind 13, no status reload
                // follows the save.
                Boolean clickable = (Boolean) arg;
                fragment.resaleLookingBox.setChecked(false);
                fragment.rentalLookingBox.setChecked(false);
                fragment.leaseLookingBox.setChecked(false);
                fragment.newLookingBox.setChecked(true);
                fragment.preferredType = "new";
                fragment.loadBudgetOptions(fragment.preferredType, clickable);
                fragment.loadConfigOptions(fragment.preferredType, clickable);
                fragment.saveLeadDetails();
                return;
            }
            case 16: {
                // Request code 1 makes onActivityResult fill the place field.
                LeadDetailFragment.PlaceSearchListener listener = (LeadDetailFragment.PlaceSearchListener) target;
                // The place-field list in arg decides which fields the autocomplete screen
                // returns, and FULLSCREEN shows the search as its own screen.
                Intent intent = new Autocomplete.IntentBuilder(AutocompleteActivityMode.FULLSCREEN, (List<Place.Field>) arg)
                        .build(listener.activity.requireContext());
                listener.activity.startActivityForResult(intent, 1);
                return;
            }
            case 17: {
                // The plus icon gives way to a text field and a button that adds a custom config.
                LeadDetailsSection section = (LeadDetailsSection) target;
                ((ImageView) arg).setVisibility(View.GONE);
                // The view is inflated with no parent, so the root's layout params from the XML
                // are not applied; configFlex sizes the view when it is added below.
                View addView = section.outer.layoutInflater.inflate(R.layout.text_btn_layout, null);
                EditText addTxt = addView.findViewById(R.id.add_txt);
                Button addBtn = addView.findViewById(R.id.add_btn);
                // The new button gets a ClickDispatcher3 of kind 10 that holds the section, the
                // text field and the button itself.
                addBtn.setOnClickListener(new ClickDispatcher3(section, addTxt, addBtn, 10));
                // The field and button are appended after whatever the config flex layout already
                // holds.
                section.outer.configFlex.addView(addView);
                return;
            }
            case 20: {
                // The TOTAL LEADS tile lists every lead counted in it, with its sub-status tiles.
                UserActivity activity = (UserActivity) target;
                // Passes the activity's whole filteredLeads list, the label "Total" and the map
                // from arg, which feeds the sub-status tiles.
                activity.showLeadListDialog(activity.filteredLeads, "Total", (HashMap) arg);
                return;
            }
            default:
                // Reached only for a kind with no case above. The message names the kind, so the
                // constructor call that built it can be found.
                throw new IllegalStateException("b_2: no branch for kind " + kind);
        }
    }
}
