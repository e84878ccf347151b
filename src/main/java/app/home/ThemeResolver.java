/*
 * Reads one snapshot of settings data and turns each of five value tables into a row of check
 * boxes in its own FlexboxLayout. onDataChange first gathers all five string lists, then passes
 * each with its layout and the matching LeadsFragment list to addBoxes, which rebuilds that
 * layout. Each box holds that list by reference, so toggling a box edits the fragment's filter
 * state directly, and a later rebuild shows the edited state.
 */
package app.home;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.core.content.ContextCompat;

import com.google.android.flexbox.FlexboxLayout;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.privavex.channelpartner.R;

import java.util.ArrayList;

/**
 * Fills the leads filter dialog from the group's "customization" node: budgets, configurations,
 * property types, sources of enquiry and statuses, one check box each. A box is checked when its
 * value is already in the fragment's saved filter list, and checking it adds the value to that
 * list (budget to savedBudgets, configuration to savedCities, property type to savedNames, source
 * to savedSources, status to savedTags, the lists the filter is applied from).
 */
public final class ThemeResolver implements ValueEventListener {
    /**
     * The leads fragment whose context, resources and saved filter lists the boxes use.
     */
    public final LeadsFragment activity;
    public final FlexboxLayout budgetFlex, configFlex, propTypeFlex, sourceOfEnquiryFlex, statusFlex;

    public ThemeResolver(LeadsFragment activity, FlexboxLayout budgetFlex, FlexboxLayout configFlex, FlexboxLayout propTypeFlex, FlexboxLayout sourceOfEnquiryFlex, FlexboxLayout statusFlex) {
        this.activity = activity;
        this.budgetFlex = budgetFlex;
        this.configFlex = configFlex;
        this.propTypeFlex = propTypeFlex;
        this.sourceOfEnquiryFlex = sourceOfEnquiryFlex;
        this.statusFlex = statusFlex;
    }

    @Override
    public final void onDataChange(DataSnapshot snapshot) {
        ArrayList<String> budgets = new ArrayList<>(), configs = new ArrayList<>(), types = new ArrayList<>(), sources = new ArrayList<>(), statuses = new ArrayList<>();
        // Budgets and configurations sit two levels deep, and every row's values are collected
        // into one list. For example, rows holding [A, B] and [B, C] give A, B, B, C before
        // addBoxes drops the repeat.
        for (DataSnapshot row : snapshot.child("budget_table").getChildren()) {
            for (DataSnapshot value : row.child("budget_values").getChildren()) {
                budgets.add(String.valueOf(value.getValue()));
            }
        }
        for (DataSnapshot row : snapshot.child("config_table").getChildren()) {
            for (DataSnapshot value : row.child("config_values").getChildren()) {
                configs.add(String.valueOf(value.getValue()));
            }
        }
        // Only rows with a name child count, so a nameless row is skipped rather than shown as
        // "null".
        for (DataSnapshot row : snapshot.child("property_type_table").getChildren()) {
            if (row.child("name").exists()) {
                types.add(String.valueOf(row.child("name").getValue()));
            }
        }
        for (DataSnapshot row : snapshot.child("source_of_enquiry_table").getChildren()) {
            // Source rows are plain values, taken as they are with no existence check.
            sources.add(String.valueOf(row.getValue()));
        }
        // Statuses sit one level lower, under status_list.
        for (DataSnapshot row : snapshot.child("lead_status").child("status_list").getChildren()) {
            if (row.child("name").exists()) {
                statuses.add(String.valueOf(row.child("name").getValue()));
            }
        }
        // Each list is paired with the saved list of the same filter; for example, configurations
        // are matched against savedCities.
        addBoxes(budgetFlex, budgets, activity.savedBudgets);
        addBoxes(configFlex, configs, activity.savedCities);
        addBoxes(propTypeFlex, types, activity.savedNames);
        addBoxes(sourceOfEnquiryFlex, sources, activity.savedSources);
        addBoxes(statusFlex, statuses, activity.savedTags);
    }

    /** One check box per distinct value; its checked state follows the saved list. */
    public final void addBoxes(FlexboxLayout flex, ArrayList<String> values, ArrayList<String> saved) {
        // Skips the rebuild when the layout is missing or the fragment has no context, since the
        // boxes need both.
        if (flex == null || activity.getContext() == null) {
            return;
        }
        // Earlier boxes are removed first, so a repeated data change rebuilds the row instead of
        // adding a second copy.
        flex.removeAllViews();
        ArrayList<String> added = new ArrayList<>();
        for (String value : values) {
            // Only the first occurrence of a value gets a box, in snapshot order.
            if (added.contains(value)) {
                continue;
            }
            added.add(value);
            CheckBox checkBox = new CheckBox(flex.getContext());
            checkBox.setLayoutParams(android.support.v4.media.b_2.a(-2, 10, 10, 10, 10));
            checkBox.setPadding(15, 10, 15, 10);
            checkBox.setButtonDrawable(ContextCompat.getDrawable(flex.getContext(), R.drawable.custom_checkbox_bg));
            checkBox.setBackground(ContextCompat.getDrawable(flex.getContext(), R.drawable.custom_checkbox_bg));
            checkBox.setText(value);
            // The state and colour are restored before the listener is attached, so restoring does
            // not add the value to the list again.
            checkBox.setChecked(saved.contains(value));
            checkBox.setTextColor(activity.getResources().getColor(saved.contains(value) ? R.color.black : R.color.unselect));
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                    if (isChecked) {
                        // The contains guard keeps the saved list free of repeats, so the single
                        // remove on uncheck fully clears the value.
                        if (!saved.contains(value)) {
                            saved.add(value);
                        }
                        button.setTextColor(activity.getResources().getColor(R.color.black));
                    } else {
                        saved.remove(value);
                        button.setTextColor(activity.getResources().getColor(R.color.unselect));
                    }
                }
            });
            flex.addView((View) checkBox);
        }
    }

    /**
     * A cancelled read leaves the layouts as they were.
     */
    @Override
    public final void onCancelled(DatabaseError error) {
    }
}
