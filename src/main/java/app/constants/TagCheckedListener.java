/*
 * Saves a tag checkbox's state to Firebase and recolours the box. A checked box turns black and
 * writes the string true; an unchecked box takes unselectedColor and writes false. The target node
 * sits under the tags reference built from tagItem and the project-status entry for item's key,
 * and then under valueItem's key.
 */
package app.constants;

import android.widget.CheckBox;
import android.widget.CompoundButton;

import java.util.Objects;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseReference;

public final class TagCheckedListener
        implements CompoundButton.OnCheckedChangeListener {
    public final FollowupTimelineFragment fragment;

    public final CheckBox checkBox;

    public final DataSnapshot item;

    public final DataSnapshot tagItem;

    public final DataSnapshot valueItem;

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton buttonView, boolean checked) {
        // Reads the box itself instead of the checked argument; the two match when this listener
        // is attached to this box.
        boolean isChecked = this.checkBox.isChecked();
        FollowupTimelineFragment followupTimelineFragment = this.fragment;
        if (isChecked) {
            this.checkBox.setTextColor(followupTimelineFragment.blackColor);
            DatabaseReference tagRef = android.support.v4.media.c.k(this.tagItem, followupTimelineFragment.fb_project_statuses.child(this.item.getKey()), "tags");
            String key = this.valueItem.getKey();
            // A snapshot without a key throws NullPointerException here, before anything is
            // written.
            Objects.requireNonNull(key);
            // Stored as the strings true and false, not as Firebase booleans.
            tagRef.child(key).child("checked").setValue("true");
        } else {
            this.checkBox.setTextColor(followupTimelineFragment.unselectedColor);
            DatabaseReference tagRef = android.support.v4.media.c.k(this.tagItem, followupTimelineFragment.fb_project_statuses.child(this.item.getKey()), "tags");
            String key = this.valueItem.getKey();
            Objects.requireNonNull(key);
            tagRef.child(key).child("checked").setValue("false");
        }
    }

    public TagCheckedListener(FollowupTimelineFragment followupTimelineFragment, CheckBox checkBox, DataSnapshot dataSnapshot, DataSnapshot dataSnapshot2, DataSnapshot dataSnapshot3) {
        this.fragment = followupTimelineFragment;
        this.checkBox = checkBox;
        this.item = dataSnapshot;
        this.tagItem = dataSnapshot2;
        this.valueItem = dataSnapshot3;
    }
}
