/*
 * Rebuilds the source-of-enquiry chip row whenever the sources table changes. Each child's value
 * becomes one checkbox, checked when the activity's selectedSources contains that exact text.
 * Unlike the property-type row, stored sources that are absent from the table get no box.
 */
package app.lead.listeners;

import androidx.core.content.ContextCompat;
import android.graphics.Color;
import android.support.v4.media.SharedCalls;
import android.widget.CheckBox;

import com.privavex.channelpartner.R;
import com.privavex.channelpartner.ui.leadactivity.LeadDetailActivity;

import app.inventory.filter.FilterCheckListener;
import app.ui.listeners.ClickDispatcher;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

public final class LeadTagCheckboxBinder implements ValueEventListener {
    public final LeadDetailActivity activity;
    public final Boolean clickable;

    public LeadTagCheckboxBinder(LeadDetailActivity activity, Boolean clickable) {
        this.activity = activity;
        this.clickable = clickable;
    }

    @Override
    public final void onDataChange(DataSnapshot snapshot) {
        // The row is cleared first because the callback runs again on every table change.
        activity.sourceOfEnquiryFlex.removeAllViews();
        for (DataSnapshot snapshot2 : snapshot.getChildren()) {
            CheckBox cb = new CheckBox(activity.getApplicationContext());
            cb.setLayoutParams(SharedCalls.layoutParams(-2, 5, 5, 5, 5));
            cb.setPadding(10, 10, 10, 10);
            cb.setButtonDrawable(ContextCompat.getDrawable(activity.getApplicationContext(), R.drawable.custom_checkbox_bg));
            cb.setBackground(ContextCompat.getDrawable(activity.getApplicationContext(), R.drawable.custom_checkbox_bg));
            // The child's own value is the label, not a "name" field, and it must be non-null.
            cb.setText(snapshot2.getValue().toString());
            cb.setTextSize(12f);
            cb.setTextColor(Color.parseColor("#555555"));
            cb.setClickable(clickable);

            // The match is exact, so "Web " with a trailing space does not check "Web".
            if (activity.selectedSources.contains(snapshot2.getValue().toString())) {
                cb.setChecked(true);
            }

            // The listener is attached after setChecked, so the preset check does not trigger it.
            cb.setOnCheckedChangeListener(new FilterCheckListener(this, cb, 7));
            cb.setOnClickListener(new ClickDispatcher(this, 13));

            activity.sourceOfEnquiryFlex.addView(cb);
        }
    }

    @Override
    public final void onCancelled(DatabaseError error) {
    }
}
