/*
 * Listens to another option of the same kind of date-range checkbox group, serving the
 * Notification screen and ReminderFragment. It unchecks the first two boxes, then, by b_2.n's
 * result over the other three boxes, either stores the option's range or resets it to 0. On the
 * Notification screen the option is 7 days and the labels are hidden. On the reminder fragment the
 * option is the custom range 100, which shows both labels while it is set and hides them when it
 * is reset.
 */
package app.listeners;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import app.reminder.ReminderFragment;
import com.privavex.channelpartner.R;
import com.privavex.channelpartner.ui.Notification;

public final class WeekFilterListener implements CompoundButton.OnCheckedChangeListener {
    public final int kind;
    public final Object target;
    public final CheckBox checkFirst;
    public final CheckBox checkSecond;
    public final CheckBox checkThird;
    public final CheckBox checkFourth;
    public final CheckBox checkFifth;
    public final TextView labelFirst;
    public final TextView labelSecond;

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean checked) {
        // kind 0 serves the Notification screen, any other value the reminder fragment.
        switch (kind) {
            case 0:
                Notification notification = (Notification) this.target;
                checkFirst.setChecked(false);
                checkSecond.setChecked(false);
                if (android.support.v4.media.b_2.n(
                        checkThird, false, checkFourth, false, checkFifth
                )) {
                    // 7 days on the Notification screen, whereas the reminder branch below uses
                    // the same option for its custom range.
                    notification.selectedRange = 7;
                    checkFifth.setTextColor(notification.getResources().getColor(R.color.black));
                    labelFirst.setVisibility(8);
                    labelSecond.setVisibility(8);
                } else {
                    notification.selectedRange = 0;
                    checkFifth.setTextColor(notification.getResources().getColor(R.color.unselect));
                }

                break;

            default:
                ReminderFragment reminderFragment = (ReminderFragment) this.target;
                checkFirst.setChecked(false);
                checkSecond.setChecked(false);
                if (android.support.v4.media.b_2.n(
                        checkThird, false, checkFourth, false, checkFifth
                )) {
                    // 100 marks the custom range; ActionDialogListener then requires both
                    // rangeStart and rangeEnd before it applies the filter.
                    reminderFragment.rangeDays = 100;
                    labelFirst.setVisibility(View.VISIBLE);
                    labelSecond.setVisibility(View.VISIBLE);
                    checkFifth.setTextColor(reminderFragment.requireContext().getResources().getColor(R.color.black));
                } else {
                    reminderFragment.rangeDays = 0;
                    // Unlike the Notification branch, the reset here also hides the labels that
                    // setting the custom range made visible.
                    labelFirst.setVisibility(8);
                    labelSecond.setVisibility(8);
                    checkFifth.setTextColor(reminderFragment.requireContext().getResources().getColor(R.color.unselect));
                }

                break;
        }
    }

    /**
     * Parameters follow the same order as MonthFilterListener: target, five boxes, two labels,
     * kind.
     */
    public WeekFilterListener(Object obj, CheckBox checkBox, CheckBox checkBox2, CheckBox checkBox3, CheckBox checkBox4, CheckBox checkBox5, TextView textView, TextView textView2, int i) {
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
