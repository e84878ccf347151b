/*
 * Mirrors a tag checkbox's state into the database on the ActivityLeadDetails2 screen. Checking
 * the box colours its label with selectedColor and writes the string "true" to the tag's checked
 * node; unchecking uses unselectedColor and writes "false". The node's path comes from
 * statusListRef, the lead snapshot's key and the root snapshot, then is extended with the tag
 * snapshot's key.
 */
package app.lead.listeners;

import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.privavex.channelpartner.ui.leadactivity.ActivityLeadDetails2;

import java.util.Objects;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseReference;

public final class LeadTagCheckListener
  implements CompoundButton.OnCheckedChangeListener
{
  public LeadTagCheckListener(ActivityLeadDetails2 paramActivityLeadDetails2, CheckBox paramCheckBox, DataSnapshot paramDataSnapshot1, DataSnapshot paramDataSnapshot2, DataSnapshot paramDataSnapshot3)
  {
    this.activity = paramActivityLeadDetails2;
    this.checkBox = paramCheckBox;
    this.lead = paramDataSnapshot1;
    this.root = paramDataSnapshot2;
    this.tagValue = paramDataSnapshot3;
  }
  
  @Override
  public final void onCheckedChanged(CompoundButton paramCompoundButton, boolean paramBoolean)
  {
    ActivityLeadDetails2 localActivityLeadDetails2 = this.activity;
    CheckBox localCheckBox = this.checkBox;
    DataSnapshot localDataSnapshot1 = this.lead;
    DataSnapshot localDataSnapshot2 = this.root;
    DataSnapshot localDataSnapshot3 = this.tagValue;
    // State comes from the stored checkBox rather than the paramBoolean argument, so the listener
    // must be attached to that same box.
    if (localCheckBox.isChecked())
    {
      localCheckBox.setTextColor(localActivityLeadDetails2.selectedColor);
      DatabaseReference localRef = android.support.v4.media.c.k(localDataSnapshot2, localActivityLeadDetails2.statusListRef.child(localDataSnapshot1.getKey()), "tags");
      String str = localDataSnapshot3.getKey();
      // A null tag key throws NullPointerException before any write, instead of producing a path
      // built from null.
      Objects.requireNonNull(str);
      // The stored value is the text "true", not a boolean, so readers of this node compare
      // strings.
      localRef.child(str).child("checked").setValue("true");
    }
    else
    {
      localCheckBox.setTextColor(localActivityLeadDetails2.unselectedColor);
      DatabaseReference localRef = android.support.v4.media.c.k(localDataSnapshot2, localActivityLeadDetails2.statusListRef.child(localDataSnapshot1.getKey()), "tags");
      String str = localDataSnapshot3.getKey();
      Objects.requireNonNull(str);
      // Unchecking writes "false" rather than deleting the node, so the tag entry remains in both
      // states.
      localRef.child(str).child("checked").setValue("false");
    }
  }
  
  public final ActivityLeadDetails2 activity;
  public final CheckBox checkBox;
  public final DataSnapshot lead;
  public final DataSnapshot root;
  public final DataSnapshot tagValue;
}
