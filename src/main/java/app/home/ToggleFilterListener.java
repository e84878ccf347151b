/*
 * Handles one checkbox in a six-box date-range row. It unchecks three siblings, and a helper call
 * on the other two siblings and the box picks a branch. The branch writes a number into the owner
 * and recolours the box, and the taken branch hides both date views. owner is typed Object so the
 * same class can serve a LeadsFragment (modes 0 and 1, writing pendingCount) or a UserActivity
 * (any other mode, writing dateRangeDays). A mismatched owner throws ClassCastException on the
 * first change.
 */
package app.home;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.privavex.channelpartner.R;
import com.privavex.channelpartner.ui.usermanagement.UserActivity;

public final class ToggleFilterListener implements CompoundButton.OnCheckedChangeListener {
  public final int mode;     public final Object owner;     public final CheckBox firstBox;     public final CheckBox secondBox;     public final CheckBox thirdBox;     public final CheckBox fourthBox;     public final CheckBox fifthBox;     public final CheckBox sixthBox;     public final TextView firstView;     public final TextView secondView;

  @Override public final void onCheckedChanged(CompoundButton buttonView, 
      boolean isChecked) {     switch (mode) {
    // Siblings are unchecked first, so any listener this fires runs before pendingCount is written
    // here, and this value is the one left.
    case 0: {       LeadsFragment leadsFragment = (LeadsFragment) owner;       CompoundButton first = firstBox;       CompoundButton second = secondBox;       CompoundButton third = thirdBox;       CheckBox fourth = fourthBox;       CheckBox fifth = fifthBox;       CheckBox sixth = sixthBox;       View fromView = firstView;       View toView = secondView;       first.setChecked(false);       second.setChecked(false);       third.setChecked(false);       if (android.support.v4.media.b_2.n(fourth, false, fifth, false, sixth)) {

          // Mode 0 writes 182 and is bound to the six-months box in the leads dialog. The else
          // branch writes 0 and leaves the date views untouched.
          leadsFragment.pendingCount = 182;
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
    // Mode 1 is bound to the this-week box in the leads filter dialog, and its taken branch writes
    // 7.
    case 1: {       LeadsFragment leadsFragment = (LeadsFragment) owner;       CompoundButton first = firstBox;       CompoundButton second = secondBox;       CompoundButton third = thirdBox;       CheckBox fourth = fourthBox;       CheckBox fifth = fifthBox;       CheckBox sixth = sixthBox;       View fromView = firstView;       View toView = secondView;       first.setChecked(false);       second.setChecked(false);       third.setChecked(false);       if (android.support.v4.media.b_2.n(fourth, false, fifth, false, sixth)) {

          leadsFragment.pendingCount = 7;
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
    // The UserActivity branch writes 91 in the taken branch and 0 otherwise. It reads colours from
    // the activity's own resources.
    default: {       UserActivity userActivity = (UserActivity) owner;       CompoundButton first = firstBox;       CompoundButton second = secondBox;       CompoundButton third = thirdBox;       CheckBox fourth = fourthBox;       CheckBox fifth = fifthBox;       CheckBox sixth = sixthBox;       View fromView = firstView;       View toView = secondView;       first.setChecked(false);       second.setChecked(false);       third.setChecked(false);       if (android.support.v4.media.b_2.n(fourth, false, fifth, false, sixth)) {

          userActivity.dateRangeDays = 91;
          sixth.setTextColor(userActivity.getResources().getColor(R.color.black));
          fromView.setVisibility(View.GONE);
          toView.setVisibility(View.GONE);
        }
        else {
          userActivity.dateRangeDays = 0;
          sixth.setTextColor(userActivity.getResources().getColor(R.color.unselect));
        }       break;     }
  }
     }

  /**
   * Argument order: owner, three boxes to uncheck, two for the helper, the box itself, the from
   * and to views, then the mode.
   */
  public ToggleFilterListener(Object owner, CheckBox firstBox, CheckBox secondBox, CheckBox thirdBox, CheckBox fourthBox, CheckBox fifthBox, CheckBox sixthBox, TextView firstView, TextView secondView, int i) {    this.mode = i;   this.owner = owner;   this.firstBox = firstBox;   this.secondBox = secondBox;   this.thirdBox = thirdBox;   this.fourthBox = fourthBox;   this.fifthBox = fifthBox;   this.sixthBox = sixthBox;   this.firstView = firstView;   this.secondView = secondView;   }
}
