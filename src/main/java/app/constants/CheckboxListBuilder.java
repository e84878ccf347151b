/*
 * Rebuilds the source-of-enquiry flex from a Firebase snapshot. Each child becomes one styled
 * checkbox labelled with its value, checked and coloured when that label is in the fragment's
 * selected enquiry sources. The flex is emptied first, so each data change replaces the boxes
 * instead of adding to them. Every child must have a non-null value.
 */
package app.constants;

import androidx.core.content.ContextCompat;
import android.content.Context;
import android.graphics.Color;
import android.widget.CheckBox;

import com.privavex.channelpartner.R;

import app.lead.listeners.CheckBoxStyleListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

public final class CheckboxListBuilder
        implements ValueEventListener {
    public final LeadDetailFragment fragment;

    /**
     * Applied to every box. When false, the boxes still show their state but the user cannot
     * toggle them by clicking.
     */
    public final Boolean clickable;

    @Override
    public final void onDataChange(DataSnapshot snapshot) {
        fragment.sourceOfEnquiryFlex.removeAllViews();
        for (DataSnapshot item : snapshot.getChildren()) {
            CheckBox checkBox = new CheckBox(fragment.rootView.getContext());
            checkBox.setLayoutParams(android.support.v4.media.b_2.a(-2, 10, 10, 10, 10));
            checkBox.setPadding(15, 10, 15, 10);
            Context context = fragment.rootView.getContext();
            checkBox.setButtonDrawable(ContextCompat.getDrawable(context, R.drawable.custom_checkbox_bg));
            checkBox.setBackground(ContextCompat.getDrawable(fragment.rootView.getContext(), R.drawable.custom_checkbox_bg));
            checkBox.setText(item.getValue().toString());
            checkBox.setTextColor(Color.parseColor("#555555"));
            checkBox.setClickable(clickable);
            // Replaces the grey set just above, so unchecked boxes show unselectedColor.
            checkBox.setTextColor(fragment.unselectedColor);
            // Matching uses the exact label string, so a stored source must equal the value text,
            // including case and spacing.
            if (fragment.selectedEnquirySources.contains(item.getValue().toString())) {
                checkBox.setChecked(true);
                checkBox.setTextColor(fragment.selectedColor);
            }
            checkBox.setOnCheckedChangeListener(new CheckBoxStyleListener(this, checkBox, 6));
            checkBox.setOnClickListener(new com.amplifyframework.devmenu.c(this, 25));
            fragment.sourceOfEnquiryFlex.addView(checkBox);
        }
    }

    @Override
    public final void onCancelled(DatabaseError databaseError) {
    }

    public CheckboxListBuilder(LeadDetailFragment leadDetailFragment, Boolean bool) {
        this.fragment = leadDetailFragment;
        this.clickable = bool;
    }
}
