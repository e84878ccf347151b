/*
 * Keeps filter and timeline check boxes on several lead screens in step with their owners'
 * selection lists and colours. One instance is made per box, with a kind. Each change casts target
 * to the type that kind expects, then updates that owner's list and text colour from the box's
 * current state. A mismatched kind and target fail with ClassCastException on the first change,
 * and kinds 1, 2, negatives and any above 12 throw IllegalStateException.
 */
package app.lead.listeners;

import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.privavex.channelpartner.R;
import com.privavex.channelpartner.ui.leadactivity.ActivityLeadDetails3;

import app.constants.CheckboxListBuilder;
import app.constants.FollowupTimelineFragment;
import app.constants.LeadDetailFragment;
import app.constants.LeadDetailsSection;
import app.constants.TypeFilterCheckboxes;
import app.home.LeadsFragment;

/**
 * Checked-change listener shared by the lead screens; kind picks the cast applied to target and the
 * list the box's label is added to or removed from. Like ButtonCheckListener, it reads the stored
 * box rather than the isChecked argument.
 */
public final class CheckBoxStyleListener implements CompoundButton.OnCheckedChangeListener {
    /**
     * Selects the branch; it must match both the target's type and the list the box belongs to.
     */
    public final int kind;
    /**
     * The owner of the lists, typed only by kind: a binder, a holder, a fragment, an activity or,
     * for kind 10, a Boolean.
     */
    public final Object target;
    public final CheckBox checkBox;

    public CheckBoxStyleListener(Object target, CheckBox checkBox, int kind) {
        this.kind = kind;
        this.target = target;
        this.checkBox = checkBox;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        CheckBox box = this.checkBox;
        switch (this.kind) {
            case 0: {
                // Kinds 0 and 3 reach the activity's lists through a binder's activity field and
                // use its selectedColor and unselectedColor.
                LeadCheckboxBinder binder = (LeadCheckboxBinder) this.target;
                if (box.isChecked()) {
                    android.support.v4.media.a_2.o(box, binder.activity.sourceValues);
                    box.setTextColor(binder.activity.selectedColor);
                    return;
                }
                android.support.v4.media.c.l(box, binder.activity.sourceValues);
                box.setTextColor(binder.activity.unselectedColor);
                return;
            }
            case 3: {
                LeadTypeCheckboxBinder binder = (LeadTypeCheckboxBinder) this.target;
                if (box.isChecked()) {
                    android.support.v4.media.a_2.o(box, binder.activity.propertyTypes);
                    box.setTextColor(binder.activity.selectedColor);
                    return;
                }
                android.support.v4.media.c.l(box, binder.activity.propertyTypes);
                box.setTextColor(binder.activity.unselectedColor);
                return;
            }
            case 4: {
                // Kind 4 takes the activity itself and colours a checked box with blackColor
                // rather than selectedColor.
                ActivityLeadDetails3 activity = (ActivityLeadDetails3) this.target;
                if (box.isChecked()) {
                    android.support.v4.media.a_2.o(box, activity.propertyTypes);
                    box.setTextColor(activity.blackColor);
                    return;
                }
                android.support.v4.media.c.l(box, activity.propertyTypes);
                box.setTextColor(activity.unselectedColor);
                return;
            }
            case 5: {
                // No colour change here: the property-type boxes of this screen keep one colour.
                LeadNameCheckboxBinder binder = (LeadNameCheckboxBinder) this.target;
                if (box.isChecked()) {
                    android.support.v4.media.a_2.o(box, binder.activity.propertyTypes);
                    return;
                }
                android.support.v4.media.c.l(box, binder.activity.propertyTypes);
                return;
            }
            case 6: {
                // Kinds 6 to 9 each reach a LeadDetailFragment through a different holder and
                // change a different list: sources, budgets, configurations or property types. All
                // four use the fragment's two colours.
                LeadDetailFragment fragment = ((CheckboxListBuilder) this.target).fragment;
                if (box.isChecked()) {
                    android.support.v4.media.a_2.o(box, fragment.selectedEnquirySources);
                    box.setTextColor(fragment.selectedColor);
                    return;
                }
                android.support.v4.media.c.l(box, fragment.selectedEnquirySources);
                box.setTextColor(fragment.unselectedColor);
                return;
            }
            case 7: {
                // The holder's owner field gives the fragment whose selectedBudgets list is
                // changed.
                LeadDetailFragment fragment = ((LeadDetailFragment.LeadCategoryHolder) this.target).owner;
                if (box.isChecked()) {
                    android.support.v4.media.a_2.o(box, fragment.selectedBudgets);
                    box.setTextColor(fragment.selectedColor);
                    return;
                }
                android.support.v4.media.c.l(box, fragment.selectedBudgets);
                box.setTextColor(fragment.unselectedColor);
                return;
            }
            case 8: {
                // LeadDetailsSection reaches the fragment through outer; configurations go to
                // selectedConfigs.
                LeadDetailFragment fragment = ((LeadDetailsSection) this.target).outer;
                if (box.isChecked()) {
                    android.support.v4.media.a_2.o(box, fragment.selectedConfigs);
                    box.setTextColor(fragment.selectedColor);
                    return;
                }
                android.support.v4.media.c.l(box, fragment.selectedConfigs);
                box.setTextColor(fragment.unselectedColor);
                return;
            }
            case 9: {
                LeadDetailFragment fragment = ((TypeFilterCheckboxes) this.target).fragment;
                if (box.isChecked()) {
                    android.support.v4.media.a_2.o(box, fragment.propertyTypes);
                    box.setTextColor(fragment.selectedColor);
                    return;
                }
                android.support.v4.media.c.l(box, fragment.propertyTypes);
                box.setTextColor(fragment.unselectedColor);
                return;
            }
            case 10: {
                // Here target is the Boolean the timeline step was drawn with; the box is forced
                // back to it whatever the user did (the second setChecked call is a no-op).
                Boolean reached = (Boolean) this.target;
                // setChecked unboxes target, so a null Boolean throws NullPointerException before
                // the drawable is set.
                box.setChecked(reached);
                // The icon is chosen from the stored Boolean too, so it also ignores the tap.
                box.setButtonDrawable(reached ? R.drawable.ic_check_selected : R.drawable.ic_check_unselected);
                return;
            }
            case 11: {
                FollowupTimelineFragment fragment = (FollowupTimelineFragment) this.target;
                // Kind 11 changes only the colour; no list is touched.
                box.setTextColor(box.isChecked() ? fragment.blackColor : fragment.unselectedColor);
                return;
            }
            case 12: {
                LeadsFragment leadsFragment = (LeadsFragment) this.target;
                // Added on every change, check or uncheck, so savedModes gains one "new" per
                // toggle, while savedStatuses holds it only while the box is checked.
                leadsFragment.savedModes.add("new");
                if (box.isChecked()) {
                    leadsFragment.savedStatuses.add("new");
                    box.setTextColor(leadsFragment.getResources().getColor(R.color.black));
                    return;
                }
                // remove drops only the first "new" in savedStatuses.
                leadsFragment.savedStatuses.remove("new");
                box.setTextColor(leadsFragment.getResources().getColor(R.color.unselect));
                return;
            }
            default:
                throw new IllegalStateException("CheckBoxStyleListener: no branch for kind " + this.kind);
        }
    }
}
