/*
 * Records one checkbox of the leads filter dialog into the fragment's saved filter lists. Mode 0
 * uses "Chennai", mode 1 "Hyderabad", and any other mode "rental". On each change the label is
 * added to savedModes. savedStatuses gains the label when the box becomes checked and loses it
 * when unchecked, and the text colour follows the same state.
 */
package app.home;

import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.privavex.channelpartner.R;

public final class TagFilterCheckListener implements CompoundButton.OnCheckedChangeListener {
  public final int mode;   public final LeadsFragment leads;     public final CheckBox box;

  @Override public final void onCheckedChanged(CompoundButton buttonView, 
      boolean isChecked) {   switch (mode) {
    // The state is read from the box itself. For the box this listener is attached to, that
    // matches the isChecked argument.
    case 0: {     LeadsFragment leadsFragment = leads;     CheckBox checkBox = box;     leadsFragment.savedModes.add("Chennai");     if (checkBox.isChecked()) {

        leadsFragment.savedStatuses.add("Chennai");       checkBox.setTextColor(leadsFragment.getResources().getColor(R.color.black));     }
    else {

        leadsFragment.savedStatuses.remove("Chennai");       checkBox.setTextColor(leadsFragment.getResources().getColor(R.color.unselect));     }     break;   }
// The dialog binds modes 0 and 1 only for the two group ids that relabel the boxes as cities.
case 1: {     LeadsFragment leadsFragment = leads;     CheckBox checkBox = box;     leadsFragment.savedModes.add("Hyderabad");     if (checkBox.isChecked()) {

        leadsFragment.savedStatuses.add("Hyderabad");       checkBox.setTextColor(leadsFragment.getResources().getColor(R.color.black));     }
    else {

        leadsFragment.savedStatuses.remove("Hyderabad");       checkBox.setTextColor(leadsFragment.getResources().getColor(R.color.unselect));     }     break;   }
// The dialog's ordinary layout binds mode 2, which lands here.
default: {     LeadsFragment leadsFragment = leads;     CheckBox checkBox = box;     leadsFragment.savedModes.add("rental");     if (checkBox.isChecked()) {

        leadsFragment.savedStatuses.add("rental");       checkBox.setTextColor(leadsFragment.getResources().getColor(R.color.black));     }
    else {

        leadsFragment.savedStatuses.remove("rental");       checkBox.setTextColor(leadsFragment.getResources().getColor(R.color.unselect));     }     break;   }
  }     }
  public TagFilterCheckListener(LeadsFragment leadsFragment, CheckBox checkBox, int i) {    this.mode = i;   this.leads = leadsFragment;   this.box = checkBox;   }
}
