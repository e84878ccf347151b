package app.lead.listeners;

import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.privavex.channelpartner.ui.leadactivity.ActivityLeadDetails3;

import java.util.Objects;

/**
 * Same as the tag checkbox in the other lead screen, but the checked color is blackColor.
 */
public final class DetailTagCheckListener
  implements CompoundButton.OnCheckedChangeListener
{
  public DetailTagCheckListener(ActivityLeadDetails3 paramActivityLeadDetails3, CheckBox paramCheckBox, y9.a_2 paramDataSnapshot1, y9.a_2 paramDataSnapshot2, y9.a_2 paramDataSnapshot3)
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
    y9.a_2 localDataSnapshot1 = this.lead;
    y9.a_2 localDataSnapshot2 = this.root;
    y9.a_2 localDataSnapshot3 = this.tagValue;
    if (localCheckBox.isChecked())
    {
      localCheckBox.setTextColor(localActivityLeadDetails3.blackColor);
      // The path is built from the lead's key, the root snapshot and "tags"; the tag key then
      // picks the entry.
      y9.e_2 localRef = android.support.v4.media.c.k(localDataSnapshot2, localActivityLeadDetails3.statusListRef.f(localDataSnapshot1.e()), "tags");
      String str = localDataSnapshot3.e();
      // A tag with no key would leave the path undefined, so this fails fast.
      Objects.requireNonNull(str);
      // Stored as the string "true", not a boolean.
      localRef.f(str).f("checked").i("true");
    }
    else
    {
      localCheckBox.setTextColor(localActivityLeadDetails3.unselectedColor);
      y9.e_2 localRef = android.support.v4.media.c.k(localDataSnapshot2, localActivityLeadDetails3.statusListRef.f(localDataSnapshot1.e()), "tags");
      String str = localDataSnapshot3.e();
      Objects.requireNonNull(str);
      localRef.f(str).f("checked").i("false");
    }
  }
  
  public final ActivityLeadDetails3 activity;
  public final CheckBox checkBox;
  public final y9.a_2 lead;
  public final y9.a_2 root;
  public final y9.a_2 tagValue;
}
