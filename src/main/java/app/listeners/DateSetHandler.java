/*
 * Takes the date chosen in a picker, writes it into a shared Calendar at midnight, then opens a
 * time picker that carries the same Calendar to the next step. Mode 0 targets a Notification
 * screen and hands the chosen time to NotificationTimeSetter. Any other mode targets a
 * FollowupTimelineFragment and uses TimeSetListener. Below API 23 no time picker appears, and an
 * error message is shown instead.
 */
package app.listeners;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.os.Build;
import android.util.Log;
import android.widget.DatePicker;

import com.privavex.channelpartner.ui.Notification;
import com.google.android.material.snackbar.Snackbar;

import java.util.Calendar;
import java.util.Objects;

import app.constants.FollowupTimelineFragment;
import app.constants.TimeSetListener;

public final class DateSetHandler implements DatePickerDialog.OnDateSetListener {
    public final Object target;
    public final Calendar calendar;

    public final int mode;

    /**
     * The calendar is mutated in place, so the caller's instance holds the picked date after each
     * pick.
     */
    public DateSetHandler(Object target, Calendar calendar, int mode) {
        this.mode = mode;
        this.target = target;
        this.calendar = calendar;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        switch (this.mode) {
            case 0:
                setNotificationDeadline((Notification) this.target, this.calendar, view, year, monthOfYear, dayOfMonth);
                break;
            default:
                setFollowupDeadline((FollowupTimelineFragment) this.target, this.calendar, view, year, monthOfYear, dayOfMonth);
        }
    }

    private static void setNotificationDeadline(Notification notification, Calendar deadline, DatePicker datePicker, int year, int month, int day) {
        Objects.requireNonNull(notification);
        deadline.set(Calendar.YEAR, year);
        deadline.set(Calendar.MONTH, month);
        deadline.set(Calendar.DAY_OF_MONTH, day);
        // HOUR is the 12-hour field, so 0 together with AM_PM set to AM gives 00:00:00.
        // Milliseconds are not touched and keep whatever value the Calendar had.
        deadline.set(Calendar.HOUR, 0);
        deadline.set(Calendar.MINUTE, 0);
        deadline.set(Calendar.SECOND, 0);
        deadline.set(Calendar.AM_PM, Calendar.AM);

        // Only API 23 (M) and newer reach the time picker; older versions fall through to the
        // message.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Calendar currentdate = Calendar.getInstance();
            // The time picker opens at the current wall-clock hour and minute, not at the midnight
            // just written into the deadline.
            int hour = currentdate.get(Calendar.HOUR_OF_DAY);
            int minutes = currentdate.get(Calendar.MINUTE);
            Log.d("TAG", String.valueOf(deadline.getTimeInMillis()));
            // The false flag gives a 12-hour picker. The listener gets the same deadline Calendar,
            // so the time step continues from this date.
            TimePickerDialog mTimePicker = new TimePickerDialog(notification, TimePickerDialog.THEME_HOLO_DARK, new NotificationTimeSetter(notification, deadline), hour, minutes, false);
            mTimePicker.setTitle("Select Time");
            mTimePicker.show();
        } else {
            notification.showErrorSnackbar("Your Mobile was not support alarm events");
        }
    }

    private static void setFollowupDeadline(FollowupTimelineFragment fragment, Calendar deadline, android.widget.DatePicker datePicker, int year, int month, int day) {
        int zero = FollowupTimelineFragment.ZERO;
        Objects.requireNonNull(fragment);
        deadline.set(Calendar.YEAR, year);
        deadline.set(Calendar.MONTH, month);
        deadline.set(Calendar.DAY_OF_MONTH, day);
        deadline.set(Calendar.HOUR, 0);
        deadline.set(Calendar.MINUTE, 0);
        deadline.set(Calendar.SECOND, 0);
        deadline.set(Calendar.AM_PM, Calendar.AM);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Calendar currentdate = Calendar.getInstance();
            int hour = currentdate.get(Calendar.HOUR_OF_DAY);
            int minutes = currentdate.get(Calendar.MINUTE);
            Log.d("TAG", String.valueOf(deadline.getTimeInMillis()));
            // getContext() returns null when the fragment is detached, so this path expects an
            // attached fragment.
            TimePickerDialog mTimePicker = new TimePickerDialog(fragment.getContext(), TimePickerDialog.THEME_HOLO_DARK, new TimeSetListener(fragment, deadline), hour, minutes, false);
            mTimePicker.setTitle("Select Time");
            mTimePicker.show();
        } else {

            // -1 is Snackbar.LENGTH_SHORT. The message is anchored to the fragment's rootView.
            Snackbar.make(fragment.rootView, (CharSequence) "Your Mobile was not support alarm events", -1).show();
        }
    }
}
