/*
 * Reacts to a checkbox toggle in one of two ways, chosen by mode. Modes 0 and 1 treat owner as an
 * AddProjectToLead, tag as an id string and layout as the row: checking adds the id to selectedIds
 * and paints the row green, and unchecking hands the id and box to confirmDeselect. Any other mode
 * treats owner as an ActivityLeadDetails3 and writes the box's state as the string true or false
 * under a tag child of the contacted status list. The fields are typed Object so one class can
 * carry either set of values, and a mismatch fails with a ClassCastException at the first toggle.
 */
package app.listeners;

import android.graphics.Color;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import com.privavex.channelpartner.ui.AddProjectToLead;
import com.privavex.channelpartner.ui.leadactivity.ActivityLeadDetails3;

import java.util.Objects;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseReference;

public final class ContactTagCheckChangeListener implements CompoundButton.OnCheckedChangeListener {
    /**
     * Selects the branch and hence how owner, tag and layout are cast; 0 and 1 take the same path.
     */
    public final int mode;

    public final Object owner;
    public final CheckBox checkBox;
    public final Object tag;
    public final Object layout;

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (mode) {
            case 0: {
                AddProjectToLead lead = (AddProjectToLead) this.owner;
                String tag = (String) this.tag;
                RelativeLayout _layout = (RelativeLayout) this.layout;
                Objects.requireNonNull(lead);
                if (checkBox.isChecked()) {
                    lead.selectedIds.add(tag);
                    _layout.setBackgroundColor(Color.GREEN);
                } else {
                    // Unchecking does not touch selectedIds or the background here; it defers to
                    // confirmDeselect with the id and the box.
                    lead.confirmDeselect(tag, checkBox);
                }
                break;
            }
            case 1 : {
                AddProjectToLead lead = (AddProjectToLead) this.owner;
                String tag = (String) this.tag;
                RelativeLayout _layout = (RelativeLayout) this.layout;
                Objects.requireNonNull(lead);
                if (checkBox.isChecked()) {
                    lead.selectedIds.add(tag);
                    _layout.setBackgroundColor(Color.GREEN);
                } else {
                    lead.confirmDeselect(tag, checkBox);
                }
                break;
            }
            default: {
                // Any other mode needs an ActivityLeadDetails3 owner and DataSnapshot values in both tag and layout.
                ActivityLeadDetails3 listener = (ActivityLeadDetails3) this.owner;
                DataSnapshot tagsSnapshot = (DataSnapshot) this.tag;
                DataSnapshot tagSnapshot = (DataSnapshot) this.layout;
                Objects.requireNonNull(listener);
                if(checkBox.isChecked())
                {
                    // Text color follows the checked state, using the owner's blackColor when
                    // checked and unselectedColor when not.
                    checkBox.setTextColor(listener.blackColor);
                    // tagsRef comes from a helper given the tags snapshot, the contacted child of
                    // statusListRef and the name tags. The checked flag is then written under the
                    // child named by the single tag snapshot's key.
                    DatabaseReference tagsRef = android.support.v4.media.c.k(tagsSnapshot, listener.statusListRef.child("contacted"), "tags");
                    String key = tagSnapshot.getKey();
                    // A snapshot at the database root has a null key; requireNonNull turns that
                    // into an exception before any write.
                    Objects.requireNonNull(key);
                    // The value is stored as the string true rather than a boolean, and the else
                    // branch writes the string false to the same path, so readers of this flag see
                    // strings.
                    tagsRef.child(key).child("checked").setValue("true");

                }

                else {
                    checkBox.setTextColor(listener.unselectedColor);
                    DatabaseReference tagsRef = android.support.v4.media.c.k(tagsSnapshot, listener.statusListRef.child("contacted"), "tags");
                    String key = tagSnapshot.getKey();
                    Objects.requireNonNull(key);
                    tagsRef.child(key).child("checked").setValue("false");

                }
                break;
            }
        }
    }

    public ContactTagCheckChangeListener(Object owner, CheckBox checkBox, Object tag, Object layout, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.checkBox = checkBox;
        this.tag = tag;
        this.layout = layout;
    }
}
