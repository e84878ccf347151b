/*
 * Shows a date picker opened on today and reports the confirmed day to the listener, along with a
 * Calendar built from it. With isMin set, earlier days are blocked. onCreateDialog passes this
 * fragment as the dialog's date-set callback, so onDateSet runs when the user confirms a day, and
 * a listener must be set before then for the pick to be delivered.
 */
package app.reminder;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.DatePicker;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import java.util.Calendar;

/**
 * Date picker dialog used for the reminder filter's custom range. With isMin set, days before
 * today cannot be picked. The chosen day is handed to the listener with a zero-based month.
 */
public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

    public interface OnSelectedListener {
        void onSelected(int year, int month, int dayOfMonth, Calendar calendar);
    }

    public final boolean isMin;
    public OnSelectedListener listener;

    public DatePickerFragment(boolean isMin) {
        this.isMin = isMin;
    }

    public final DatePickerFragment setOnSelectedListener(OnSelectedListener listener) {
        this.listener = listener;
        return this;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Calendar calendar = Calendar.getInstance();
        DatePickerDialog dialog = new DatePickerDialog(requireContext(), this,
                calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        if (isMin) {
            // The minimum is one second before the current moment, so today itself stays pickable
            // while every earlier day is blocked.
            dialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
        }
        return dialog;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        // Only year, month and day are overwritten, so the Calendar keeps the current hour, minute
        // and second on the picked day.
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, dayOfMonth);
        if (listener != null) {
            listener.onSelected(year, month, dayOfMonth, calendar);
        }
    }
}
