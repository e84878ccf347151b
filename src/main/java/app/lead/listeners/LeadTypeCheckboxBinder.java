/*
 * Rebuilds the property-type row from the database list plus the lead's saved types. Each child
 * with a type field becomes a checkbox labelled by its name field, limited to the activity's
 * category when one is set, and checked when the saved types contain that name. Saved types that
 * no listed box covered are then added as extra checked boxes, and a plus icon goes last.
 */
package app.lead.listeners;

import androidx.core.content.ContextCompat;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.privavex.channelpartner.R;
import com.privavex.channelpartner.ui.leadactivity.ActivityLeadDetails2;

import app.inventory.filter.ButtonCheckListener;
import app.ui.listeners.ClickDispatcher2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Objects;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

public final class LeadTypeCheckboxBinder implements ValueEventListener {
    public final ActivityLeadDetails2 activity;
    public final Boolean clickable;

    public LeadTypeCheckboxBinder(ActivityLeadDetails2 activity) {
        this.activity = activity;
        // Always true here, so every box built below can be clicked.
        this.clickable = true;
    }

    @Override
    public final void onDataChange(DataSnapshot snapshot) {
        activity.propTypeFlex.removeAllViews();
        // Names of the database boxes that start checked; the second pass uses it to find saved
        // types that still lack a box.
        ArrayList<String> values = new ArrayList<>();
        for (DataSnapshot tag : snapshot.getChildren()) {
            if (tag.child("type").exists()) {
                // An empty category shows every type; otherwise the child's type must equal it
                // ignoring case, e.g. category "Residential" keeps type "residential".
                if (!activity.category.equals("")) {
                    Object type = tag.child("type").getValue();
                    Objects.requireNonNull(type);
                    if (!activity.category.toLowerCase().equals(type.toString().toLowerCase()))
                        continue;
                }
                CheckBox checkBox = new CheckBox(activity);
                checkBox.setLayoutParams(android.support.v4.media.b_2.a(ViewGroup.LayoutParams.WRAP_CONTENT, 10, 10, 10, 10));
                checkBox.setPadding(15, 10, 15, 10);
                checkBox.setButtonDrawable(ContextCompat.getDrawable(activity, R.drawable.custom_checkbox_bg));
                checkBox.setBackground(ContextCompat.getDrawable(activity, R.drawable.custom_checkbox_bg));
                // A child without a name field makes getValue return null and toString throw,
                // ending the rebuild.
                checkBox.setText(tag.child("name").getValue().toString());
                checkBox.setTextColor(Color.parseColor("#555555"));
                checkBox.setClickable(clickable);
                checkBox.setTextColor(activity.unselectedColor);
                if (activity.propertyTypes.contains(tag.child("name").getValue().toString())) {
                    checkBox.setChecked(true);
                    values.add(tag.child("name").getValue().toString());
                    checkBox.setTextColor(activity.selectedColor);
                }
                checkBox.setOnCheckedChangeListener(new ButtonCheckListener(this, checkBox, 4));
                checkBox.setOnClickListener(new com.amplifyframework.devmenu.a_2(this, 13));
                activity.propTypeFlex.addView(checkBox);
            }
        }
        // Saved types that the database did not list still get a checked box
        Iterator<String> iterator1 = activity.propertyTypes.iterator();
        while (iterator1.hasNext()) {
            String value = iterator1.next();
            // v2 stays empty unless the saved value is among the checked names; e.g. saved types
            // "Villa" and "Plot" with only "Villa" listed give one extra box, for "Plot".
            String v2 = "";
            Iterator<String> iterator2 = values.iterator();
            while (iterator2.hasNext()) {
                String v = iterator2.next();
                if (value.equals(v)) {
                    v2 = value;
                    break;
                }
            }
            // Empty saved values are skipped, so a blank entry never becomes a box.
            if (v2.equals("") && !value.equals("")) {
                CheckBox checkBox = new CheckBox(activity);
                checkBox.setLayoutParams(android.support.v4.media.b_2.a(ViewGroup.LayoutParams.WRAP_CONTENT, 10, 10, 10, 10));
                checkBox.setPadding(15, 10, 15, 10);
                checkBox.setButtonDrawable(ContextCompat.getDrawable(activity, R.drawable.custom_checkbox_bg));
                checkBox.setBackground(ContextCompat.getDrawable(activity, R.drawable.custom_checkbox_bg));
                checkBox.setText(value);
                checkBox.setTextColor(Color.parseColor("#555555"));
                checkBox.setClickable(clickable);
                // These extra boxes start checked in the selected colour, since they come from the
                // saved types.
                checkBox.setChecked(true);
                checkBox.setTextColor(activity.selectedColor);
                checkBox.setOnCheckedChangeListener(new CheckBoxStyleListener(this, checkBox, 3));
                checkBox.setOnClickListener(new com.amplifyframework.devmenu.c(this, 14));
                activity.propTypeFlex.addView(checkBox);
            }
        }
        // Added after all boxes so the plus icon sits at the end of the row.
        ImageView edit = new ImageView(activity);
        edit.setImageResource(R.drawable.ic_plus);
        edit.setOnClickListener(new ClickDispatcher2(this, edit, 8));
        activity.propTypeFlex.addView(edit);
    }

    @Override
    public final void onCancelled(DatabaseError databaseError) {
    }
}
