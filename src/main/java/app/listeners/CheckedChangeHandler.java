/*
 * Reacts to a checkbox toggle in a date-range filter. It clears two sibling boxes, then uses one
 * helper check over the remaining three boxes to choose between storing a preset range on the
 * owning screen or resetting it. A single class serves three screens: the mode given at
 * construction picks which static routine runs and how the untyped target is cast. Modes 0 and 1
 * write Notification.selectedRange as 1 or 91, and any other mode writes
 * ReminderFragment.rangeDays as 31. When the check fails, the range goes back to 0 and the last
 * box's text is recolored as unselected.
 */
package app.listeners;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.privavex.channelpartner.R;
import com.privavex.channelpartner.ui.Notification;

import app.reminder.ReminderFragment;

/**
 * All fields are fixed at construction, so one instance always drives the same boxes, the same
 * labels and the same target.
 */
public final class CheckedChangeHandler implements CompoundButton.OnCheckedChangeListener {
    /**
     * Either a Notification or a ReminderFragment. The cast in onCheckedChanged must agree with
     * mode, or a ClassCastException is thrown on the first toggle.
     */
    public final Object target;
    public final CheckBox firstCheck;
    public final CheckBox secondCheck;
    public final CheckBox thirdCheck;
    public final CheckBox fourthCheck;
    public final CheckBox fifthCheck;
    public final TextView firstLabel;
    public final TextView secondLabel;

    /**
     * 0 selects the day preset, 1 the quarter preset, and any other value the reminder month
     * preset.
     */
    public final int mode;

    public CheckedChangeHandler(Object target, CheckBox cb_1, CheckBox cb_2, CheckBox cb_3, CheckBox cb_4, CheckBox cb_morethan, TextView ll_select_date_first, TextView ll_select_date_second, int mode) {
        this.mode = mode;
        this.target = target;
        this.firstCheck = cb_1;
        this.secondCheck = cb_2;
        this.thirdCheck = cb_3;
        this.fourthCheck = cb_4;
        this.fifthCheck = cb_morethan;
        this.firstLabel = ll_select_date_first;
        this.secondLabel = ll_select_date_second;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (this.mode) {
            case 0:
                selectNotificationDayRange((Notification) this.target, this.firstCheck, this.secondCheck, this.thirdCheck, this.fourthCheck, this.fifthCheck, this.firstLabel, this.secondLabel, isChecked);
                break;
            case 1:
                selectNotificationQuarterRange((Notification) this.target, this.firstCheck, this.secondCheck, this.thirdCheck, this.fourthCheck, this.fifthCheck, this.firstLabel, this.secondLabel, isChecked);
                break;
            default:
                // The default branch takes every mode other than 0 and 1, so a mode of 7 also
                // lands here.
                selectReminderMonthRange((ReminderFragment) this.target, this.firstCheck, this.secondCheck, this.thirdCheck, this.fourthCheck, this.fifthCheck, this.firstLabel, this.secondLabel, isChecked);
        }
    }

    private static void selectNotificationDayRange(Notification notification, CheckBox cb_1, CheckBox cb_2, CheckBox cb_3, CheckBox cb_4, CheckBox cb_morethan, TextView ll_select_date_first, TextView ll_select_date_second, boolean isChecked){
        // The first two boxes are unchecked before the check runs, so every call leaves them
        // cleared whichever branch follows. If those boxes carry this listener too, setChecked on
        // a checked box re-enters onCheckedChanged.
        CompoundButton compoundButton=cb_1;
        compoundButton.setChecked(false);
        cb_2.setChecked(false);
        // Only the boolean result of this helper call decides between the preset branch and the
        // reset branch.
        if (android.support.v4.media.b_2.n(cb_3, false, cb_4, false, cb_morethan)) {
            notification.selectedRange = 1;
            cb_morethan.setTextColor(notification.getResources().getColor(R.color.black));
            // A preset hides both custom-date labels. The reset branch leaves their visibility as
            // it was.
            ll_select_date_first.setVisibility(View.GONE);
            ll_select_date_second.setVisibility(View.GONE);
            return;
        }
        // 0 means no preset is chosen. Only the last box's text color changes here.
        notification.selectedRange = 0;
        cb_morethan.setTextColor(notification.getResources().getColor(R.color.unselect));
    }

    private static void selectNotificationQuarterRange(Notification notification, CheckBox cb_1, CheckBox cb_2, CheckBox cb_3, CheckBox cb_4, CheckBox cb_morethan, TextView ll_select_date_first, TextView ll_select_date_second, boolean isChecked){
        CompoundButton compoundButton=cb_1;
        compoundButton.setChecked(false);
        cb_2.setChecked(false);
        if (android.support.v4.media.b_2.n(cb_3, false, cb_4, false, cb_morethan)) {
            // Same flow as the day routine; only the stored value differs, 91 instead of 1.
            notification.selectedRange = 91;
            cb_morethan.setTextColor(notification.getResources().getColor(R.color.black));
            ll_select_date_first.setVisibility(View.GONE);
            ll_select_date_second.setVisibility(View.GONE);
            return;
        }
        notification.selectedRange = 0;
        cb_morethan.setTextColor(notification.getResources().getColor(R.color.unselect));
    }

    private static void selectReminderMonthRange(ReminderFragment fragment, CheckBox cb_1, CheckBox cb_2, CheckBox cb_3, CheckBox cb_4, CheckBox cb_morethan, TextView ll_select_date_first, TextView ll_select_date_second, boolean isChecked) {

        CompoundButton compoundButton=cb_1;
        compoundButton.setChecked(false);
        cb_2.setChecked(false);
        if (android.support.v4.media.b_2.n(cb_3, false, cb_4, false, cb_morethan)) {
            // Writes rangeDays on the fragment rather than selectedRange. Colors are resolved
            // through requireContext(), which throws IllegalStateException if the fragment is not
            // attached.
            fragment.rangeDays = 31;
            cb_morethan.setTextColor(fragment.requireContext().getResources().getColor(R.color.black));
            ll_select_date_first.setVisibility(View.GONE);
            ll_select_date_second.setVisibility(View.GONE);
            return;
        }
        fragment.rangeDays = 0;
        cb_morethan.setTextColor(fragment.requireContext().getResources().getColor(R.color.unselect));
    }


}
