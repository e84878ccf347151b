/*
 * Handles the custom-range box of a date-range row. In mode 0 the owner is a LeadsFragment. There,
 * the taken branch writes 100 to pendingCount and shows the from and to date views, and the other
 * branch writes 0 and hides them. Any other mode serves a UserActivity and behaves like the
 * fixed-range listeners: it writes 182 or 0 into dateRangeDays and hides the date views only in
 * the taken branch.
 */
package app.home;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.privavex.channelpartner.R;
import com.privavex.channelpartner.ui.usermanagement.UserActivity;

public final class VisibilityFilterListener implements CompoundButton.OnCheckedChangeListener {
  public final int mode;     public final Object owner;     public final CheckBox firstBox;     public final CheckBox secondBox;     public final CheckBox thirdBox;     public final CheckBox fourthBox;     public final CheckBox fifthBox;     public final CheckBox sixthBox;     public final TextView firstView;     public final TextView secondView;

  @Override public final void onCheckedChanged(CompoundButton buttonView, 
      boolean isChecked) {     switch (mode) {
    // The three siblings are unchecked before pendingCount is written, so listeners fired by those
    // changes cannot override the value set here.
    case 0: {       LeadsFragment leadsFragment = (LeadsFragment) owner;       CompoundButton first = firstBox;       CompoundButton second = secondBox;       CompoundButton third = thirdBox;       CheckBox fourth = fourthBox;       CheckBox fifth = fifthBox;       CheckBox sixth = sixthBox;       View fromView = firstView;       View toView = secondView;       first.setChecked(false);       second.setChecked(false);       third.setChecked(false);       if (android.support.v4.media.b_2.n(fourth, false, fifth, false, sixth)) {

          leadsFragment.pendingCount = 100;
          // Among the range listeners in this package, only this branch makes the date views
          // visible. That exposes the from and to fields whose clicks open the pickers set up in
          // LeadsActionClickListener.
          fromView.setVisibility(View.VISIBLE);
          toView.setVisibility(View.VISIBLE);
          sixth.setTextColor(leadsFragment.getResources().getColor(R.color.black));
          break;
        }
        else {
          leadsFragment.pendingCount = 0;
          // Hiding the views here too means unticking the custom box removes the date fields
          // again.
          fromView.setVisibility(View.GONE);
          toView.setVisibility(View.GONE);
          sixth.setTextColor(leadsFragment.getResources().getColor(R.color.unselect));
          break;
        }     }
    // Unlike mode 0, the UserActivity mode hides the date views when its branch is taken and never
    // shows them.
    default: {       UserActivity userActivity = (UserActivity) owner;       CompoundButton first = firstBox;       CompoundButton second = secondBox;       CompoundButton third = thirdBox;       CheckBox fourth = fourthBox;       CheckBox fifth = fifthBox;       CheckBox sixth = sixthBox;       View fromView = firstView;       View toView = secondView;       first.setChecked(false);       second.setChecked(false);       third.setChecked(false);       if (android.support.v4.media.b_2.n(fourth, false, fifth, false, sixth)) {

          userActivity.dateRangeDays = 182;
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
  public VisibilityFilterListener(Object owner, CheckBox firstBox, CheckBox secondBox, CheckBox thirdBox, CheckBox fourthBox, CheckBox fifthBox, CheckBox sixthBox, TextView firstView, TextView secondView, int i) {    this.mode = i;   this.owner = owner;   this.firstBox = firstBox;   this.secondBox = secondBox;   this.thirdBox = thirdBox;   this.fourthBox = fourthBox;   this.fifthBox = fifthBox;   this.sixthBox = sixthBox;   this.firstView = firstView;   this.secondView = secondView;   }
}
