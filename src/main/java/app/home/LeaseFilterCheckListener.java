/*
 * Records one checkbox of the leads filter dialog into the fragment's saved filter lists. Mode 0
 * uses the label "Other" and any other mode uses "lease". On each change the label is added to
 * savedModes. savedStatuses gains the label while the box is checked and loses it when unchecked,
 * and the box text turns black or the unselect colour to match.
 */
package app.home;

import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.privavex.channelpartner.R;

public final class LeaseFilterCheckListener implements CompoundButton.OnCheckedChangeListener {
  public final int mode;   public final LeadsFragment leads;     public final CheckBox box;

  @Override public final void onCheckedChanged(CompoundButton buttonView, 
      boolean isChecked) {   switch (mode) {
    // The state is read from the box rather than from isChecked. For a listener attached to that
    // same box, the two agree.
    case 0: {     LeadsFragment leadsFragment = leads;     CheckBox checkBox = box;     leadsFragment.savedModes.add("Other");     if (checkBox.isChecked()) {

        leadsFragment.savedStatuses.add("Other");       checkBox.setTextColor(leadsFragment.getResources().getColor(R.color.black));     }
    else {

        leadsFragment.savedStatuses.remove("Other");       checkBox.setTextColor(leadsFragment.getResources().getColor(R.color.unselect));     }     break;   }
default: {     LeadsFragment leadsFragment = leads;     CheckBox checkBox = box;     leadsFragment.savedModes.add("lease");     if (checkBox.isChecked()) {

        leadsFragment.savedStatuses.add("lease");       checkBox.setTextColor(leadsFragment.getResources().getColor(R.color.black));     }
    else {

        leadsFragment.savedStatuses.remove("lease");       checkBox.setTextColor(leadsFragment.getResources().getColor(R.color.unselect));     }     break;   }
  }     }
  public LeaseFilterCheckListener(LeadsFragment leadsFragment, CheckBox checkBox, int i) {    this.mode = i;   this.leads = leadsFragment;   this.box = checkBox;   }
}
