package app.lead.listeners;

import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.privavex.channelpartner.ui.leadactivity.ActivityLeadDetails2;

import java.util.Objects;

/**
 * Writes the checkbox state of a tag under the lead's status entry as the string "true" or
 * "false".
 */
public final class LeadTagCheckListener
  implements CompoundButton.OnCheckedChangeListener
{
  public LeadTagCheckListener(ActivityLeadDetails2 paramActivityLeadDetails2, CheckBox paramCheckBox, y9.a_2 paramDataSnapshot1, y9.a_2 paramDataSnapshot2, y9.a_2 paramDataSnapshot3)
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
    y9.a_2 localDataSnapshot1 = this.lead;
    y9.a_2 localDataSnapshot2 = this.root;
    y9.a_2 localDataSnapshot3 = this.tagValue;
    if (localCheckBox.isChecked())
    {
      localCheckBox.setTextColor(localActivityLeadDetails2.selectedColor);
      // The path is built from the lead's key, the root snapshot and the "tags" child; the tag key
      // then picks the entry.
      y9.e_2 localRef = android.support.v4.media.c.k(localDataSnapshot2, localActivityLeadDetails2.statusListRef.f(localDataSnapshot1.e()), "tags");
      String str = localDataSnapshot3.e();
      // A snapshot with no key would leave the write path undefined, so this fails fast instead.
      Objects.requireNonNull(str);
      // The value is stored as a string, not a boolean, so readers must compare against "true".
      localRef.f(str).f("checked").i("true");
    }
    else
    {
      // The text color follows the checked state, so the UI matches what was written.
      localCheckBox.setTextColor(localActivityLeadDetails2.unselectedColor);
      y9.e_2 localRef = android.support.v4.media.c.k(localDataSnapshot2, localActivityLeadDetails2.statusListRef.f(localDataSnapshot1.e()), "tags");
      String str = localDataSnapshot3.e();
      Objects.requireNonNull(str);
      localRef.f(str).f("checked").i("false");
    }
  }
  
  public final ActivityLeadDetails2 activity;
  public final CheckBox checkBox;
  public final y9.a_2 lead;
  public final y9.a_2 root;
  public final y9.a_2 tagValue;
}
