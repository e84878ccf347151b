/*
 * Keeps one date-filter checkbox group consistent. When the watched box changes, it unchecks the
 * first two boxes, then sets the filter code on the owning screen and updates the fifth box's text
 * color and the two date labels, depending on the result of b_2.n over the third, fourth and fifth
 * boxes. The owning screen reads the stored code later, when the filter is applied.
 */
package app.reminder;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.privavex.channelpartner.R;
import com.privavex.channelpartner.ui.Notification;

/**
 * Checkbox handler of the date filter dialogs. kind 0 selects this week (filterType 7) on a
 * NotificationFragment, kind 1 the custom range (filterType 100) on a NotificationFragment, and any
 * other kind the custom range (selectedRange 100) on the Notification screen. The custom range shows
 * the two date labels; unchecking falls back to 0, which shows everything.
 */
public final class DateFilterListener implements CompoundButton.OnCheckedChangeListener {
    /**
     * Chosen at construction: 0 and 1 need a NotificationFragment as target and any other value a
     * Notification, or the cast throws ClassCastException on the first change.
     */
    public final int kind;
    public final Object target;
    /**
     * The five boxes of the dialog, in the order the constructor takes them; the fifth box's text
     * turns black when a filter code is stored and takes the unselect color when 0 is.
     */
    public final CheckBox checkFirst;
    public final CheckBox checkSecond;
    public final CheckBox checkThird;
    public final CheckBox checkFourth;
    public final CheckBox checkFifth;
    public final TextView labelFirst;
    public final TextView labelSecond;

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (kind) {
            case 0: {
                NotificationFragment fragment = (NotificationFragment) this.target;
                // The first two boxes are cleared before the branch so they are not left checked
                // alongside the choice made here.
                checkFirst.setChecked(false);
                checkSecond.setChecked(false);
                if (android.support.v4.media.b_2.n(checkThird, false, checkFourth, false, checkFifth)) {
                    // A true result stores 7 and hides both date labels.
                    fragment.filterType = 7;
                    // requireContext throws IllegalStateException if the fragment is no longer
                    // attached when the box changes.
                    checkFifth.setTextColor(fragment.requireContext().getResources().getColor(R.color.black));
                    labelFirst.setVisibility(View.GONE);
                    labelSecond.setVisibility(View.GONE);
                } else {
                    fragment.filterType = 0;
                    checkFifth.setTextColor(fragment.requireContext().getResources().getColor(R.color.unselect));
                }
                break;
            }
            case 1: {
                NotificationFragment fragment = (NotificationFragment) this.target;
                checkFirst.setChecked(false);
                checkSecond.setChecked(false);
                if (android.support.v4.media.b_2.n(checkThird, false, checkFourth, false, checkFifth)) {
                    // 100 marks a custom range; the apply button then requires both dates.
                    fragment.filterType = 100;
                    labelFirst.setVisibility(View.VISIBLE);
                    labelSecond.setVisibility(View.VISIBLE);
                    checkFifth.setTextColor(fragment.requireContext().getResources().getColor(R.color.black));
                } else {
                    fragment.filterType = 0;
                    labelFirst.setVisibility(View.GONE);
                    labelSecond.setVisibility(View.GONE);
                    checkFifth.setTextColor(fragment.requireContext().getResources().getColor(R.color.unselect));
                }
                break;
            }
            default: {
                Notification notification = (Notification) this.target;
                checkFirst.setChecked(false);
                checkSecond.setChecked(false);
                if (android.support.v4.media.b_2.n(checkThird, false, checkFourth, false, checkFifth)) {
                    // The Notification screen keeps its code in selectedRange rather than
                    // filterType, with the same values 100 and 0.
                    notification.selectedRange = 100;
                    labelFirst.setVisibility(View.VISIBLE);
                    labelSecond.setVisibility(View.VISIBLE);
                    checkFifth.setTextColor(notification.getResources().getColor(R.color.black));
                } else {
                    notification.selectedRange = 0;
                    labelFirst.setVisibility(View.GONE);
                    labelSecond.setVisibility(View.GONE);
                    checkFifth.setTextColor(notification.getResources().getColor(R.color.unselect));
                }
                break;
            }
        }
    }

    /**
     * Arguments are positional: the five checkboxes, then the two labels, then kind last; swapping
     * two boxes changes which ones get cleared and which one changes color.
     */
    public DateFilterListener(Object target, CheckBox checkBox, CheckBox checkBox2, CheckBox checkBox3, CheckBox checkBox4, CheckBox checkBox5, TextView textView, TextView textView2, int kind) {
        this.kind = kind;
        this.target = target;
        this.checkFirst = checkBox;
        this.checkSecond = checkBox2;
        this.checkThird = checkBox3;
        this.checkFourth = checkBox4;
        this.checkFifth = checkBox5;
        this.labelFirst = textView;
        this.labelSecond = textView2;
    }
}
