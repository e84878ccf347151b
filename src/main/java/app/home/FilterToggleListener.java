/*
 * Drives one checkbox in a row of six date-range filter boxes. When the box changes, the listener
 * unchecks three sibling boxes. A helper call on the other two siblings and the box itself then
 * picks a branch, and that branch writes a number into the owner's filter field and recolours the
 * box. The taken branch also hides the two date views. The mode given at construction picks both
 * the owner type and the number written. All collaborators are fixed at construction, and the
 * listener keeps no state of its own.
 */
package app.home;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.privavex.channelpartner.R;

import app.reminder.NotificationFragment;

public final class FilterToggleListener implements CompoundButton.OnCheckedChangeListener {
  /**
   * In the wiring in LeadsActionClickListener, sixthBox is the box this listener is attached to.
   * firstBox to thirdBox are the siblings it unchecks, fourthBox and fifthBox go only to the
   * helper call, and the two views are the from and to date fields.
   */
  public final int mode;     public final Fragment owner;     public final CheckBox firstBox;     public final CheckBox secondBox;     public final CheckBox thirdBox;     public final CheckBox fourthBox;     public final CheckBox fifthBox;     public final CheckBox sixthBox;     public final TextView firstView;     public final TextView secondView;

  @Override public final void onCheckedChanged(CompoundButton buttonView, 
      boolean isChecked) {     switch (mode) {
    // Mode 0 casts owner to LeadsFragment, so any other Fragment throws ClassCastException on the
    // first change. The siblings are unchecked before the count is written. A setChecked(false)
    // that changes a box fires that box's own listener, which can also write pendingCount, so the
    // value written here is the one left afterwards.
    case 0: {       LeadsFragment leadsFragment = (LeadsFragment) owner;       CompoundButton first = firstBox;       CompoundButton second = secondBox;       CompoundButton third = thirdBox;       CheckBox fourth = fourthBox;       CheckBox fifth = fifthBox;       CheckBox sixth = sixthBox;       View fromView = firstView;       View toView = secondView;       first.setChecked(false);       second.setChecked(false);       third.setChecked(false);       if (android.support.v4.media.b_2.n(fourth, false, fifth, false, sixth)) {

          // This branch runs when the helper returns true, and mode 0 writes 91. The else branch
          // writes 0 and leaves both date views as they were.
          leadsFragment.pendingCount = 91;
          sixth.setTextColor(leadsFragment.getResources().getColor(R.color.black));
          fromView.setVisibility(View.GONE);
          toView.setVisibility(View.GONE);
          break;
        }
        else {
          // Only the box colour changes here, so a date view shown earlier by the custom-range
          // listener stays visible.
          leadsFragment.pendingCount = 0;
          sixth.setTextColor(leadsFragment.getResources().getColor(R.color.unselect));
          break;
        }     }
    // Mode 1 follows the same sequence as mode 0 and writes 1 in the taken branch. The leads
    // filter dialog attaches this mode to its today box, and mode 0 to its three-months box.
    case 1: {       LeadsFragment leadsFragment = (LeadsFragment) owner;       CompoundButton first = firstBox;       CompoundButton second = secondBox;       CompoundButton third = thirdBox;       CheckBox fourth = fourthBox;       CheckBox fifth = fifthBox;       CheckBox sixth = sixthBox;       View fromView = firstView;       View toView = secondView;       first.setChecked(false);       second.setChecked(false);       third.setChecked(false);       if (android.support.v4.media.b_2.n(fourth, false, fifth, false, sixth)) {

          leadsFragment.pendingCount = 1;
          sixth.setTextColor(leadsFragment.getResources().getColor(R.color.black));
          fromView.setVisibility(View.GONE);
          toView.setVisibility(View.GONE);
          break;
        }
        else {
          leadsFragment.pendingCount = 0;
          sixth.setTextColor(leadsFragment.getResources().getColor(R.color.unselect));
          break;
        }     }
    // Any other mode expects a NotificationFragment owner and writes its filterType instead.
    default: {       NotificationFragment notificationFragment = (NotificationFragment) owner;       CompoundButton first = firstBox;       CompoundButton second = secondBox;       CompoundButton third = thirdBox;       CheckBox fourth = fourthBox;       CheckBox fifth = fifthBox;       CheckBox sixth = sixthBox;       View fromView = firstView;       View toView = secondView;       first.setChecked(false);       second.setChecked(false);       third.setChecked(false);       if (android.support.v4.media.b_2.n(fourth, false, fifth, false, sixth)) {

          // The NotificationFragment branch writes 182 into filterType. It reads colours through
          // requireContext(), which throws IllegalStateException if the fragment is not attached
          // when the box changes.
          notificationFragment.filterType = 182;
          sixth.setTextColor(notificationFragment.requireContext().getResources().getColor(R.color.black));
          fromView.setVisibility(View.GONE);
          toView.setVisibility(View.GONE);
        }
        else {
          notificationFragment.filterType = 0;
          sixth.setTextColor(notificationFragment.requireContext().getResources().getColor(R.color.unselect));
        }       break;     }
  }
     }

  /**
   * Argument order matters: three boxes to uncheck, two for the helper, the box itself, the from
   * and to views, and last the mode.
   */
  public FilterToggleListener(Fragment owner, CheckBox firstBox, CheckBox secondBox, CheckBox thirdBox, CheckBox fourthBox, CheckBox fifthBox, CheckBox sixthBox, TextView firstView, TextView secondView, int i) {    this.mode = i;   this.owner = owner;   this.firstBox = firstBox;   this.secondBox = secondBox;   this.thirdBox = thirdBox;   this.fourthBox = fourthBox;   this.fifthBox = fifthBox;   this.sixthBox = sixthBox;   this.firstView = firstView;   this.secondView = secondView;   }
}
