/*
 * Rebuilds the source-of-enquiry row from a list of values: each child becomes one checkbox
 * labelled with its value, checked and shown in the selected colour when the activity's saved
 * sources contain that exact text, and clickable as the constructor flag says.
 */
package app.lead.listeners;

import androidx.core.content.ContextCompat;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.privavex.channelpartner.R;
import com.privavex.channelpartner.ui.leadactivity.ActivityLeadDetails2;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

public final class LeadCheckboxBinder implements ValueEventListener {
    public final ActivityLeadDetails2 activity;
    public final Boolean clickable;

    public LeadCheckboxBinder(ActivityLeadDetails2 activity, Boolean clickable) {
        this.activity = activity;
        this.clickable = clickable;
    }

    @Override
    public final void onDataChange(DataSnapshot snapshot) {
        // Clearing first means a repeat callback replaces the row instead of adding a second copy
        // of every box.
        activity.sourceOfEnquiryFlex.removeAllViews();
        for (DataSnapshot tag : snapshot.getChildren()) {
            CheckBox checkBox = new CheckBox(activity);
            checkBox.setLayoutParams(android.support.v4.media.b_2.a(ViewGroup.LayoutParams.WRAP_CONTENT, 10, 10, 10, 10));
            checkBox.setPadding(15, 10, 15, 10);
            checkBox.setButtonDrawable(ContextCompat.getDrawable(activity, R.drawable.custom_checkbox_bg));
            checkBox.setBackground(ContextCompat.getDrawable(activity, R.drawable.custom_checkbox_bg));
            // A child with a null value would make toString throw and stop the rebuild partway.
            checkBox.setText(tag.getValue().toString());
            checkBox.setTextColor(Color.parseColor("#555555"));
            checkBox.setClickable(clickable);
            // This colour replaces the grey set two lines up, and the selected colour below
            // replaces it in turn for saved sources.
            checkBox.setTextColor(activity.unselectedColor);
            if (activity.sourceValues.contains(tag.getValue().toString())) {
                checkBox.setChecked(true);
                checkBox.setTextColor(activity.selectedColor);
            }
            checkBox.setOnCheckedChangeListener(new CheckBoxStyleListener(this, checkBox, 0));
            checkBox.setOnClickListener(new com.amplifyframework.devmenu.c(this, 11));
            activity.sourceOfEnquiryFlex.addView(checkBox);
        }
    }

    @Override
    public final void onCancelled(DatabaseError databaseError) {
    }
}
