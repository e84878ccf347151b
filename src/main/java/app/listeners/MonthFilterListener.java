/*
 * Listens to one option of a date-range checkbox group; the same listener serves the Notification
 * screen, NotificationFragment and ReminderFragment. On any checked change it unchecks the first
 * two boxes of the group. Then, depending on b_2.n's result over the other three boxes, it either
 * stores this option's range on the target and hides the two labels, or resets the range to 0. The
 * fifth box's text turns black when a range is stored and takes the unselect colour when it is
 * reset. Each target keeps the value in its own field: selectedRange, filterType or rangeDays.
 */
package app.listeners;

import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import app.reminder.NotificationFragment;
import app.reminder.ReminderFragment;
import com.privavex.channelpartner.R;
import com.privavex.channelpartner.ui.Notification;

public final class MonthFilterListener implements CompoundButton.OnCheckedChangeListener {
    public final int kind;
    public final Object target;
    /**
     * Boxes are used by position: the first two are always unchecked, the last three go to the
     * shared check, and the fifth's text colour shows the result.
     */
    public final CheckBox checkFirst;
    public final CheckBox checkSecond;
    public final CheckBox checkThird;
    public final CheckBox checkFourth;
    public final CheckBox checkFifth;
    /**
     * The two labels are hidden when a range is stored; this listener never shows them again.
     */
    public final TextView labelFirst;
    public final TextView labelSecond;

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // kind 0 serves the Notification screen, 1 the notification fragment, any other the reminder fragment.
        switch (kind) {
            case 0:
                Notification notification = (Notification) this.target;
                // setChecked(false) runs the other boxes' own listeners whenever their state
                // changes, and this happens before this option's range is stored.
                checkFirst.setChecked(false);
                checkSecond.setChecked(false);
                if (android.support.v4.media.b_2.n(
                        checkThird, false, checkFourth, false, checkFifth
                )) {
                    // The Notification screen gets 31 for this option, and 0 in the else branch
                    // means no range.
                    notification.selectedRange = 31;
                    checkFifth.setTextColor(notification.getResources().getColor(R.color.black));
                    labelFirst.setVisibility(8);
                    labelSecond.setVisibility(8);
                } else {
                    notification.selectedRange = 0;
                    checkFifth.setTextColor(notification.getResources().getColor(R.color.unselect));
                }

                break;
            case 1:
                NotificationFragment notificationFragment = (NotificationFragment) this.target;
                checkFirst.setChecked(false);
                checkSecond.setChecked(false);
                if (android.support.v4.media.b_2.n(
                        checkThird, false, checkFourth, false, checkFifth
                )) {
                    // The fragment gets 91 for this option, unlike the 31 that the Notification
                    // screen stores.
                    notificationFragment.filterType = 91;
                    checkFifth.setTextColor(notificationFragment.requireContext().getResources().getColor(R.color.black));
                    labelFirst.setVisibility(8);
                    labelSecond.setVisibility(8);
                } else {
                    notificationFragment.filterType = 0;
                    checkFifth.setTextColor(notificationFragment.requireContext().getResources().getColor(R.color.unselect));
                }

                break;
            default:
                ReminderFragment reminderFragment = (ReminderFragment) this.target;
                checkFirst.setChecked(false);
                checkSecond.setChecked(false);
                if (android.support.v4.media.b_2.n(
                        checkThird, false, checkFourth, false, checkFifth
                )) {
                    // The reminder fragment gets 7 here; ActionDialogListener treats only 100 as a
                    // custom range that needs dates.
                    reminderFragment.rangeDays = 7;
                    checkFifth.setTextColor(reminderFragment.requireContext().getResources().getColor(R.color.black));
                    labelFirst.setVisibility(8);
                    labelSecond.setVisibility(8);
                } else {
                    reminderFragment.rangeDays = 0;
                    checkFifth.setTextColor(reminderFragment.requireContext().getResources().getColor(R.color.unselect));
                }
                break;
        }
    }

    /**
     * Parameters are in the order target, five boxes, two labels, kind.
     */
    public MonthFilterListener(Object obj, CheckBox checkBox, CheckBox checkBox2, CheckBox checkBox3, CheckBox checkBox4, CheckBox checkBox5, TextView textView, TextView textView2, int i) {
        kind = i;
        this.target = obj;
        this.checkFirst = checkBox;
        this.checkSecond = checkBox2;
        this.checkThird = checkBox3;
        this.checkFourth = checkBox4;
        this.checkFifth = checkBox5;
        this.labelFirst = textView;
        this.labelSecond = textView2;
    }
}
