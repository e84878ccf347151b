/*
 * Reacts to a checkbox's checked state for many different screens, where the int kind picks both
 * the class the Object target is cast to and what is done. In most kinds a checked box is passed
 * with a list from the target's screen to a_2.o and takes the selected text color. An unchecked
 * box goes to c.l with the same list and takes the unselected color. Kind 0 instead stores a
 * single chosen type, kind 1 forces the box to a captured Boolean, and kind 5 asks for
 * confirmation before giving up an entry. The listener keeps no state beyond its three final
 * fields, which are set once in the constructor.
 */
package app.inventory.filter;

import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.appcompat.app.AlertDialog;

import com.privavex.channelpartner.R;
import com.privavex.channelpartner.ui.leadactivity.ActivityLeadDetails2;
import com.privavex.channelpartner.ui.leadactivity.ActivityLeadDetails3;

import java.util.Objects;

import app.constants.LeadDetailFragment.LeadCategoryHolder;
import app.constants.LeadDetailsSection;
import app.constants.TypeFilterCheckboxes;
import app.home.ThemeResolver;
import app.lead.listeners.CheckBoxDialogClickListener;
import app.lead.listeners.LeadNameCheckboxBinder;
import app.lead.listeners.LeadTypeCheckboxBinder;

public final class ButtonCheckListener implements CompoundButton.OnCheckedChangeListener {
    // Selects which owner the target is and how the checkbox change is handled.
    public final int kind;
    /**
     * The owner that the handler reads lists and colors from, or a Boolean for kind 1. Its runtime
     * class must match what kind expects, or the cast in onCheckedChanged throws
     * ClassCastException.
     */
    public final Object target;
    /**
     * The handler reads isChecked() from this field and never uses the compoundButton or isChecked
     * arguments it receives.
     */
    public final CheckBox checkBox;

    /**
     * Nothing is checked here, so a wrong pairing of target and kind only shows up as an exception
     * on the first change of state.
     */
    public ButtonCheckListener(Object target, CheckBox checkBox, int kind) {
        this.kind = kind;
        this.target = target;
        this.checkBox = checkBox;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Kinds 0 through 9 each name one owner type. Every other value, negative ones included,
        // falls to default and needs a ThemeResolver target.
        switch (this.kind) {
            case 0:
                InventoryAddRenderer renderer = (InventoryAddRenderer) this.target;
                // Throws NullPointerException for a null target before any field is read.
                Objects.requireNonNull(renderer);
                // Only the checked side acts. Unchecking leaves residentialType as it was, so it
                // still holds the label of the last box that was checked.
                if (checkBox.isChecked()) {
                    // The box label becomes the one chosen type: checking a box labelled Villa
                    // sets residentialType to "Villa".
                    renderer.activity.residentialType = checkBox.getText().toString();
                    checkBox.setTextColor(renderer.activity.blackColor);
                    // Runs only after residentialType has been set, so anything it reads from that
                    // field sees the new label.
                    renderer.activity.toggleSectionVisibility();
                    return;
                }
                return;
            case 1:
                // The target is a Boolean captured at construction. Unboxing it throws
                // NullPointerException if it is null.
                Boolean selected = (Boolean) this.target;
                CompoundButton button = this.checkBox;
                // The user's change is overridden: the box is set back to the captured value and
                // its drawable is matched to it. If this listener sits on the same box, setChecked
                // fires it once more only when the state actually changes, and that second run
                // finds nothing to change.
                if (selected) {
                    button.setChecked(true);
                    button.setButtonDrawable(R.drawable.ic_check_selected);
                    return;
                }
                button.setChecked(false);
                button.setButtonDrawable(R.drawable.ic_check_unselected);
                return;
            case 2:
                // Kinds 2 and 3 share ActivityLeadDetails2 and its two colors. They differ only in
                // the list handed on: budgetValues here and configValues in kind 3.
                ActivityLeadDetails2 budgetListener = (ActivityLeadDetails2) this.target;
                CheckBox checkBox2 = this.checkBox;
                Objects.requireNonNull(budgetListener);
                // The text color follows the same branch as the list call, so it always matches
                // the state just handled.
                if (checkBox2.isChecked()) {
                    android.support.v4.media.a_2.o(checkBox2, budgetListener.budgetValues);
                    checkBox2.setTextColor(budgetListener.selectedColor);
                    return;
                }
                android.support.v4.media.c.l(checkBox2, budgetListener.budgetValues);
                checkBox2.setTextColor(budgetListener.unselectedColor);
                return;
            case 3:
                ActivityLeadDetails2 configListener = (ActivityLeadDetails2) this.target;
                CheckBox checkBox3 = this.checkBox;
                Objects.requireNonNull(configListener);
                if (checkBox3.isChecked()) {
                    android.support.v4.media.a_2.o(checkBox3, configListener.configValues);
                    checkBox3.setTextColor(configListener.selectedColor);
                    return;
                }
                android.support.v4.media.c.l(checkBox3, configListener.configValues);
                checkBox3.setTextColor(configListener.unselectedColor);
                return;
            case 4:
                // The binder only supplies the activity. The list and colors are read from it at
                // the moment of the change, not when the listener was built.
                LeadTypeCheckboxBinder typeBinder = (LeadTypeCheckboxBinder) this.target;
                CheckBox checkBox4 = this.checkBox;
                Objects.requireNonNull(typeBinder);
                if (checkBox4.isChecked()) {
                    android.support.v4.media.a_2.o(checkBox4, typeBinder.activity.propertyTypes);
                    checkBox4.setTextColor(typeBinder.activity.selectedColor);
                    return;
                }
                android.support.v4.media.c.l(checkBox4, typeBinder.activity.propertyTypes);
                checkBox4.setTextColor(typeBinder.activity.unselectedColor);
                return;
            case 5:
                ActivityLeadDetails3 details = (ActivityLeadDetails3) this.target;
                CheckBox checkBox5 = this.checkBox;
                Objects.requireNonNull(details);
                if (checkBox5.isChecked()) {
                    // a_2.o runs only when the label is not in propertyTypes yet. This matters
                    // because choosing No in the dialog below re-checks the box and lands here
                    // again while the label is still in the list.
                    if (!details.propertyTypes.contains(checkBox5.getText().toString())) {
                        android.support.v4.media.a_2.o(checkBox5, details.propertyTypes);
                    }
                    checkBox5.setTextColor(details.blackColor);
                    return;
                }
                // Unchecking does not drop the entry here; it stays in propertyTypes until the
                // user confirms with Yes; choosing No checks the box again, and cancelling leaves
                // the box unchecked but the entry kept.
                AlertDialog.Builder builder = new AlertDialog.Builder(details, R.style.AlertDialogCustom);
                builder.setIcon(R.drawable.icon_white);
                builder.setTitle("Delete Confirmation");
                // The box label and a question mark are appended to what b_2.h returns for the
                // fixed prefix.
                String message = android.support.v4.media.b_2.h("Are you sure you want to remove ")
                        .append(checkBox5.getText().toString()).append("?").toString();
                builder.setMessage(message);
                builder.setCancelable(true);
                builder.setPositiveButton("Yes", new CheckBoxDialogClickListener(details, checkBox5, 1));
                // Re-checking the box runs this listener again on its checked side, which restores
                // the selected text color.
                builder.setNegativeButton("No", (dialog, which) -> checkBox5.setChecked(true));
                builder.show();
                return;
            case 6:
                LeadNameCheckboxBinder nameBinder = (LeadNameCheckboxBinder) this.target;
                CheckBox checkBox6 = this.checkBox;
                Objects.requireNonNull(nameBinder);
                // Same list calls as the other kinds, but with no text color change, so the box
                // keeps whatever color it had.
                if (checkBox6.isChecked()) {
                    android.support.v4.media.a_2.o(checkBox6, nameBinder.activity.propertyTypes);
                    return;
                }
                android.support.v4.media.c.l(checkBox6, nameBinder.activity.propertyTypes);
                return;
            case 7:
                // The holder's fragment supplies selectedBudgets and both colors.
                LeadCategoryHolder leadCategoryHolder = (LeadCategoryHolder) this.target;
                CheckBox checkBox7 = this.checkBox;
                Objects.requireNonNull(leadCategoryHolder);
                if (checkBox7.isChecked()) {
                    android.support.v4.media.a_2.o(checkBox7, leadCategoryHolder.fragment.selectedBudgets);
                    checkBox7.setTextColor(leadCategoryHolder.fragment.selectedColor);
                    return;
                }
                android.support.v4.media.c.l(checkBox7, leadCategoryHolder.fragment.selectedBudgets);
                checkBox7.setTextColor(leadCategoryHolder.fragment.unselectedColor);
                return;
            case 8:
                // The section's outer object supplies selectedConfigs and both colors.
                LeadDetailsSection leadDetailsSection = (LeadDetailsSection) this.target;
                CheckBox checkBox8 = this.checkBox;
                Objects.requireNonNull(leadDetailsSection);
                if (checkBox8.isChecked()) {
                    android.support.v4.media.a_2.o(checkBox8, leadDetailsSection.outer.selectedConfigs);
                    checkBox8.setTextColor(leadDetailsSection.outer.selectedColor);
                    return;
                }
                android.support.v4.media.c.l(checkBox8, leadDetailsSection.outer.selectedConfigs);
                checkBox8.setTextColor(leadDetailsSection.outer.unselectedColor);
                return;
            case 9:
                TypeFilterCheckboxes typeFilterCheckboxes = (TypeFilterCheckboxes) this.target;
                CheckBox checkBox9 = this.checkBox;
                Objects.requireNonNull(typeFilterCheckboxes);
                if (checkBox9.isChecked()) {
                    android.support.v4.media.a_2.o(checkBox9, typeFilterCheckboxes.fragment.propertyTypes);
                    checkBox9.setTextColor(typeFilterCheckboxes.fragment.selectedColor);
                    return;
                }
                android.support.v4.media.c.l(checkBox9, typeFilterCheckboxes.fragment.propertyTypes);
                checkBox9.setTextColor(typeFilterCheckboxes.fragment.unselectedColor);
                return;
            default:
                // Here the color is set before the list call, and it is looked up from the black
                // and unselect color resources on each change rather than read from stored fields.
                ThemeResolver themeResolver = (ThemeResolver) this.target;
                CheckBox checkBox10 = this.checkBox;
                Objects.requireNonNull(themeResolver);
                if (checkBox10.isChecked()) {
                    checkBox10.setTextColor(themeResolver.activity.getResources().getColor(R.color.black));
                    android.support.v4.media.a_2.o(checkBox10, themeResolver.activity.savedBudgets);
                    return;
                }
                checkBox10.setTextColor(themeResolver.activity.getResources().getColor(R.color.unselect));
                android.support.v4.media.c.l(checkBox10, themeResolver.activity.savedBudgets);
                return;
        }
    }
}
