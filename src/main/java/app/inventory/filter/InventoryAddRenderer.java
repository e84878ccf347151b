/*
 * Rebuilds the building-type checkbox row each time the database value it listens to changes. The
 * row is emptied, then one box is made per child from its "type" value, and the box matching the
 * activity's residentialType starts checked. Each box gets a ButtonCheckListener of kind 0, so
 * checking it writes that type back to residentialType. Cancelled reads are ignored.
 */
package app.inventory.filter;

import androidx.core.content.ContextCompat;
import android.graphics.Color;
import android.widget.CheckBox;

import com.privavex.channelpartner.R;
import com.privavex.channelpartner.ui.inventory.InventoryAddActivity;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;


public final class InventoryAddRenderer implements ValueEventListener {
    public final InventoryAddActivity activity;
    public final Boolean clickable = Boolean.TRUE;

    public InventoryAddRenderer(InventoryAddActivity inventoryAddActivity) {
        this.activity = inventoryAddActivity;
    }

    @Override
    public final void onCancelled(DatabaseError databaseError) {
    }

    @Override
    public final void onDataChange(DataSnapshot dataSnapshot) {
        // Emptying first stops each data change from adding a second set of boxes beside the old
        // ones.
        this.activity.buildingTypeFlex.removeAllViews();
        Iterable<DataSnapshot> children = dataSnapshot.getChildren();
        for (DataSnapshot child : children) {
            CheckBox checkBox = new CheckBox(this.activity);
            checkBox.setLayoutParams(android.support.v4.media.b_2.a(-2, 10, 10, 10, 10));
            checkBox.setPadding(10, 10, 10, 10);
            checkBox.setButtonDrawable(ContextCompat.getDrawable(this.activity, R.drawable.custom_checkbox_bg));
            checkBox.setBackground(ContextCompat.getDrawable(this.activity, R.drawable.custom_checkbox_bg));
            // Each child needs a non-null "type" value, since getValue() returns null for an
            // absent child and toString() would then throw.
            checkBox.setText(child.child("type").getValue().toString());
            checkBox.setTextColor(Color.parseColor("#555555"));
            checkBox.setClickable(this.clickable.booleanValue());
            // This replaces the color parsed just above.
            checkBox.setTextColor(this.activity.unselectColor);
            // residentialType must be non-null, because equals is called on it.
            String str = this.activity.residentialType;
            if (str.equals(child.child("type").getValue().toString())) {
                checkBox.setChecked(true);
                checkBox.setTextColor(this.activity.blackColor);
            }
            // The listener is attached after the initial setChecked, so marking the saved type
            // does not run it.
            checkBox.setOnCheckedChangeListener(new ButtonCheckListener(this, checkBox, 0));
            this.activity.buildingTypeFlex.addView(checkBox);
        }
    }
}
