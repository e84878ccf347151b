/*
 * Rebuilds the property-type checkbox row when its database value changes, showing only children
 * whose "type" equals the activity's residentialType. Each shown child becomes a box labelled with
 * its "name", checked when configLabels already holds that name, and names matched this way are
 * collected in a local list. A second pass adds a checked box for each non-empty configLabels
 * entry that no child matched, so saved choices stay visible even when they are absent from the
 * data. The row ends with whatever InventoryAddActivity.addPlusButton adds for "type".
 */
package app.inventory.filter;

import androidx.core.content.ContextCompat;
import android.graphics.Color;
import android.widget.CheckBox;

import com.privavex.channelpartner.R;
import com.privavex.channelpartner.ui.inventory.InventoryAddActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Objects;

import app.ui.listeners.ClickActionListener;
import app.ui.listeners.ClickDispatcher;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;


public final class InventoryFilterRenderer implements ValueEventListener {
    public final InventoryAddActivity activity;
    public final Boolean clickable = Boolean.TRUE;

    public InventoryFilterRenderer(InventoryAddActivity inventoryAddActivity) {
        this.activity = inventoryAddActivity;
    }

    @Override
    public final void onCancelled(DatabaseError databaseError) {
    }

    @Override
    public final void onDataChange(DataSnapshot dataSnapshot) {
        // Emptying first stops repeated data changes from stacking boxes.
        this.activity.propTypeFlex.removeAllViews();
        // Holds the names found both in the data and in configLabels. The second loop checks it so
        // that no label gets two boxes.
        ArrayList arrayList = new ArrayList();
        Iterable<DataSnapshot> children = dataSnapshot.getChildren();
        for (DataSnapshot child : children) {
            // Children without a "type" value match no residentialType and are skipped.
            if (this.activity.residentialType.equals(Objects.toString(child.child("type").getValue(), null))) {
                CheckBox checkBox = new CheckBox(this.activity);
                checkBox.setLayoutParams(android.support.v4.media.b_2.a(-2, 10, 10, 10, 10));
                checkBox.setPadding(10, 10, 10, 10);
                checkBox.setButtonDrawable(ContextCompat.getDrawable(this.activity, R.drawable.custom_checkbox_bg));
                checkBox.setBackground(ContextCompat.getDrawable(this.activity, R.drawable.custom_checkbox_bg));
                // A matching child must have a non-null "name", or toString() throws.
                checkBox.setText(child.child("name").getValue().toString());
                checkBox.setTextColor(Color.parseColor("#555555"));
                checkBox.setClickable(this.clickable.booleanValue());
                checkBox.setTextColor(this.activity.unselectColor);
                // For example, if configLabels holds "Flat" and a matching child is named "Flat",
                // this box starts checked and "Flat" is recorded in arrayList.
                if (this.activity.configLabels.contains(child.child("name").getValue().toString())) {
                    checkBox.setChecked(true);
                    arrayList.add(child.child("name").getValue().toString());
                    checkBox.setTextColor(this.activity.blackColor);
                }
                // Listeners come after setChecked, so the initial mark does not run them.
                // FilterCheckListener kind 0 then keeps configLabels in step with the box.
                checkBox.setOnCheckedChangeListener(new FilterCheckListener(this, checkBox, 0));
                checkBox.setOnClickListener(new ClickDispatcher(this, 6));
                this.activity.propTypeFlex.addView(checkBox);
            }
        }
        // Labels that no fetched entry matched still get a checked box of their own.
        for (String label : this.activity.configLabels) {
            // A linear search of the matched names, where match stays empty when the label is not
            // found. For example, configLabels ["Flat", "Shop"] with only "Flat" matched gives a
            // new box for "Shop".
            Iterator iterator = arrayList.iterator();
            String match = "";
            while (iterator.hasNext()) {
                if (label.equals((String) iterator.next())) {
                    match = label;
                    break;
                }
            }
            // An empty match is the not-found marker, so empty labels are excluded by the second
            // test and never get a box.
            if (match.equals("") && !label.equals("")) {
                CheckBox checkBox2 = new CheckBox(this.activity);
                checkBox2.setLayoutParams(android.support.v4.media.b_2.a(-2, 10, 10, 10, 10));
                checkBox2.setPadding(10, 10, 10, 10);
                checkBox2.setButtonDrawable(ContextCompat.getDrawable(this.activity, R.drawable.custom_checkbox_bg));
                checkBox2.setBackground(ContextCompat.getDrawable(this.activity, R.drawable.custom_checkbox_bg));
                checkBox2.setText(label);
                checkBox2.setTextColor(Color.parseColor("#555555"));
                checkBox2.setClickable(this.clickable.booleanValue());
                // Starts checked because every label in configLabels is a current choice.
                checkBox2.setChecked(true);
                checkBox2.setTextColor(this.activity.blackColor);
                // LeadDetailCheckListener kind 0 does the same configLabels and color handling as
                // FilterCheckListener kind 0, so these extra boxes behave like the fetched ones.
                checkBox2.setOnCheckedChangeListener(new LeadDetailCheckListener(this, checkBox2, 0));
                checkBox2.setOnClickListener(new ClickActionListener(this, 6));
                this.activity.propTypeFlex.addView(checkBox2);
            }
        }
        // Called after both loops, so whatever it adds comes after every checkbox in the row.
        InventoryAddActivity.addPlusButton(this.activity, this.activity.propTypeFlex, "type");
    }
}
