/*
 * Records one checkbox of the leads filter dialog into the fragment's saved filter lists. Mode 0
 * uses the label "Blore" and any other mode uses "resale". On each change the label is added to
 * savedModes. savedStatuses holds the label only while the box is checked, and the box text
 * switches between black and the unselect colour.
 */
package app.home;

import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.privavex.channelpartner.R;

public final class SelectionFilterCheckListener implements CompoundButton.OnCheckedChangeListener {
  public final int mode;   public final LeadsFragment leads;     public final CheckBox box;

  @Override public final void onCheckedChanged(CompoundButton buttonView, 
      boolean isChecked) {   switch (mode) {
    // The dialog binds mode 0 only for the two group ids that relabel the boxes as cities.
    // Otherwise it binds mode 1, which falls to default.
    case 0: {     LeadsFragment leadsFragment = leads;     CheckBox checkBox = box;     leadsFragment.savedModes.add("Blore");     if (checkBox.isChecked()) {

        leadsFragment.savedStatuses.add("Blore");       checkBox.setTextColor(leadsFragment.getResources().getColor(R.color.black));     }
    else {

        leadsFragment.savedStatuses.remove("Blore");       checkBox.setTextColor(leadsFragment.getResources().getColor(R.color.unselect));     }     break;   }
default: {     LeadsFragment leadsFragment = leads;     CheckBox checkBox = box;     leadsFragment.savedModes.add("resale");     if (checkBox.isChecked()) {

        leadsFragment.savedStatuses.add("resale");       checkBox.setTextColor(leadsFragment.getResources().getColor(R.color.black));     }
    else {

        leadsFragment.savedStatuses.remove("resale");       checkBox.setTextColor(leadsFragment.getResources().getColor(R.color.unselect));     }     break;   }
  }     }
  public SelectionFilterCheckListener(LeadsFragment leadsFragment, CheckBox checkBox, int i) {    this.mode = i;   this.leads = leadsFragment;   this.box = checkBox;   }
}
