/*
 * Click handler whose behaviour is fixed by i: 0 makes lease the only preferred type, and any
 * other value opens a date picker set to today's date. The lease path unchecks the new, resale and
 * rental boxes, greys their text, makes the lease text black and then saves. It does not check the
 * lease box itself.
 */
package app.constants;

import android.app.DatePickerDialog;
import android.view.View;

import java.util.Calendar;

import app.listeners.DateSetHandler;

public final class ButtonClickListener
        implements View.OnClickListener {
    public final int i;

    public final FollowupTimelineFragment fragment;

    @Override
    public final void onClick(View v) {
        switch (i) {
            case 0:
                fragment.resaleLooking.setChecked(false);
                fragment.rentalLooking.setChecked(false);
                fragment.newLooking.setChecked(false);
                fragment.newLooking.setTextColor(fragment.unselectedColor);
                fragment.resaleLooking.setTextColor(fragment.unselectedColor);
                fragment.rentalLooking.setTextColor(fragment.unselectedColor);
                fragment.leaseLooking.setTextColor(fragment.blackColor);
                fragment.preferredType = "lease";
                // Runs after preferredType is set, so the value saved is lease.
                fragment.saveType();
                return;
            default:
                FollowupTimelineFragment followupTimelineFragment = fragment;
                Calendar cal = Calendar.getInstance();
                int day = cal.get(Calendar.DAY_OF_MONTH);
                // Calendar.MONTH is zero-based, which is the form DatePickerDialog takes, so it is
                // passed on unchanged.
                int month = cal.get(Calendar.MONTH);
                int year = cal.get(Calendar.YEAR);
                DatePickerDialog pickerDialog = new DatePickerDialog(followupTimelineFragment.getContext(), 4, new DateSetHandler(followupTimelineFragment, cal, 1), year, month, day);
                pickerDialog.show();
                return;
        }
    }

    public ButtonClickListener(FollowupTimelineFragment followupTimelineFragment, int b) {
        this.i = b;
        this.fragment = followupTimelineFragment;
    }
}
