/*
 * Handles two actions of ActivityLeadDetails2: choosing new as the looking type, and adding a
 * custom config through an inline text row. Kind 11 builds the row and attaches a fresh b of kind
 * 12 to its button. The two kinds share the activity as target, while arg changes from the plus
 * icon to the text field.
 */
package com.amplifyframework.devmenu;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.privavex.channelpartner.R;
import com.privavex.channelpartner.ui.leadactivity.ActivityLeadDetails2;

/**
 * R8-merged click listener with one argument (app code placed in this package by the shrinker);
 * {@code kind} picks the branch and the types {@code target} and {@code arg} are cast to. Kinds
 * with no branch here throw on click.
 */
public final class b implements View.OnClickListener {
    public final int kind;
    public final Object target;
    public final Object arg;

    public b(Object target, Object arg, int kind) {
        this.kind = kind;
        this.target = target;
        this.arg = arg;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 10: {
                // "New" becomes the only looking type, as resale does in ActionClickListener 7;
                // the chips are rebuilt for it before the lead is saved.
                ActivityLeadDetails2 activity = (ActivityLeadDetails2) target;
                // For kind 10, arg must be a Boolean that tells the chip builders whether the
                // chips are editable.
                Boolean editable = (Boolean) arg;
                activity.resaleLookingCheck.setChecked(false);
                activity.rentalLookingCheck.setChecked(false);
                activity.leaseLookingCheck.setChecked(false);
                // Unlike the other three, new is set checked, so a repeated click leaves it
                // selected.
                activity.newLookingCheck.setChecked(true);
                activity.currentPreferredType = "new";
                // Both chip sets are rebuilt for new, budget from the literal and config through
                // currentPreferredType, which was just set to the same value, and only then is the
                // lead saved.
                activity.populateBudgetChips("new", editable);
                activity.populateConfigChips(activity.currentPreferredType, editable);
                activity.saveLeadDetails();
                return;
            }
            case 11: {
                // The plus icon of the config chips gives way to a text field and a button that
                // adds a custom config (as ClickDispatcher2 7 does for budgets).
                ActivityLeadDetails2 activity = (ActivityLeadDetails2) target;
                ((ImageView) arg).setVisibility(View.GONE);
                // The row is inflated without a parent and takes configFlex's layout parameters
                // when it is added.
                View addView = activity.inflater.inflate(R.layout.text_btn_layout, null);
                EditText addTxt = addView.findViewById(R.id.add_txt);
                Button addBtn = addView.findViewById(R.id.add_btn);
                // The new listener keeps the activity and this row's own text field, so each row's
                // button reads its own field.
                addBtn.setOnClickListener(new b(activity, addTxt, 12));
                activity.configFlex.addView(addView);
                return;
            }
            case 12: {
                // The add button of kind 11: a non-empty entry is added to the configs and saved.
                ActivityLeadDetails2 activity = (ActivityLeadDetails2) target;
                EditText addTxt = (EditText) arg;
                // Only the exact empty string is refused; text made of spaces passes.
                if (!addTxt.getText().toString().equals("")) {
                    addTxt.setVisibility(View.GONE);
                    // view is the clicked add button, which is hidden along with the field, while
                    // the row itself stays in configFlex.
                    view.setVisibility(View.GONE);
                    activity.configValues.add(addTxt.getText().toString());
                    activity.saveLeadDetails();
                } else {
                    activity.showErrorSnackbar("Please fill detail to add");
                }
                return;
            }
            default:
                throw new IllegalStateException("b: no branch for kind " + kind);
        }
    }
}
