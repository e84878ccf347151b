/*
 * Mirrors a tag checkbox's state into the database on the lead-details screen. Checking the box
 * colours its label with the activity's blackColor and writes the string "true" to the tag's
 * checked node; unchecking uses unselectedColor and writes "false". The tag node's path is derived
 * from statusListRef, the lead snapshot's key and the root snapshot, then extended with the tag
 * snapshot's key.
 */
package app.lead.listeners;

import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.privavex.channelpartner.ui.leadactivity.ActivityLeadDetails3;

import java.util.Objects;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseReference;

public final class DetailTagCheckListener
  implements CompoundButton.OnCheckedChangeListener
{
  public DetailTagCheckListener(ActivityLeadDetails3 paramActivityLeadDetails3, CheckBox paramCheckBox, DataSnapshot paramDataSnapshot1, DataSnapshot paramDataSnapshot2, DataSnapshot paramDataSnapshot3)
  {
    this.activity = paramActivityLeadDetails3;
    this.checkBox = paramCheckBox;
    this.lead = paramDataSnapshot1;
    this.root = paramDataSnapshot2;
    this.tagValue = paramDataSnapshot3;
  }
  
  @Override
  public final void onCheckedChanged(CompoundButton paramCompoundButton, boolean paramBoolean)
  {
    ActivityLeadDetails3 localActivityLeadDetails3 = this.activity;
    CheckBox localCheckBox = this.checkBox;
    DataSnapshot localDataSnapshot1 = this.lead;
    DataSnapshot localDataSnapshot2 = this.root;
    DataSnapshot localDataSnapshot3 = this.tagValue;
    // State is read from the stored checkBox, not from the paramBoolean argument, so this assumes
    // the listener is attached to that same box.
    if (localCheckBox.isChecked())
    {
      localCheckBox.setTextColor(localActivityLeadDetails3.blackColor);
      DatabaseReference localRef = android.support.v4.media.c.k(localDataSnapshot2, localActivityLeadDetails3.statusListRef.child(localDataSnapshot1.getKey()), "tags");
      String str = localDataSnapshot3.getKey();
      // A null tag key throws NullPointerException here, before anything is written, rather than
      // building a path from null.
      Objects.requireNonNull(str);
      // The value is the string "true", not a boolean, so anything reading this node must compare
      // text.
      localRef.child(str).child("checked").setValue("true");
    }
    else
    {
      localCheckBox.setTextColor(localActivityLeadDetails3.unselectedColor);
      DatabaseReference localRef = android.support.v4.media.c.k(localDataSnapshot2, localActivityLeadDetails3.statusListRef.child(localDataSnapshot1.getKey()), "tags");
      String str = localDataSnapshot3.getKey();
      Objects.requireNonNull(str);
      // Unchecking writes "false" rather than removing the node, so the tag entry stays in the
      // database in both states.
      localRef.child(str).child("checked").setValue("false");
    }
  }
  
  public final ActivityLeadDetails3 activity;
  public final CheckBox checkBox;
  public final DataSnapshot lead;
  public final DataSnapshot root;
  public final DataSnapshot tagValue;
}
