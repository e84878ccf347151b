/*
 * Rebuilds the property-type chip row from the property type table on each change. It adds one
 * checkbox per table child's "name", checked when that name is in the activity's propertyTypes
 * list. It then adds checked boxes for stored types that the table lacks, and ends the row with a
 * plus image. It depends on propertyTypes being filled before the listener fires.
 */
package app.lead.listeners;

import androidx.core.content.ContextCompat;
import android.graphics.Color;
import android.support.v4.media.SharedCalls;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.amplifyframework.devmenu.ActionClickListener;
import com.amplifyframework.devmenu.ImageClickListener;
import com.amplifyframework.devmenu.TagClickListener;
import com.privavex.channelpartner.R;
import com.privavex.channelpartner.ui.leadactivity.LeadDetailActivity;

import java.util.ArrayList;
import java.util.List;

import app.inventory.filter.ButtonCheckListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

public final class LeadNameCheckboxBinder implements ValueEventListener {
    public final LeadDetailActivity activity;
    public final Boolean clickable;

    public LeadNameCheckboxBinder(LeadDetailActivity lda, Boolean clickable) {
        this.activity = lda;
        this.clickable = clickable;
    }

    @Override
    public final void onDataChange(DataSnapshot snapshot) {
        // The callback runs on each table change, so old views are removed first to avoid
        // duplicate rows.
        activity.propertyTypeFlex.removeAllViews();

        List<String> snapshotCheckeds = new ArrayList<>();
        for (DataSnapshot m : snapshot.getChildren()) {
            CheckBox cb = new CheckBox(activity.getApplicationContext());
            cb.setLayoutParams(SharedCalls.layoutParams(-2, 5, 5, 5, 5));
            cb.setPadding(10, 10, 10, 10);
            cb.setTextSize(12f);

            cb.setButtonDrawable(ContextCompat.getDrawable(activity.getApplicationContext(), R.drawable.custom_checkbox_bg));
            cb.setBackground(ContextCompat.getDrawable(activity.getApplicationContext(), R.drawable.custom_checkbox_bg));
            // Each table child must have a non-null "name", since toString() is called on it
            // directly.
            cb.setText(m.child("name").getValue().toString());
            cb.setTextColor(Color.parseColor("#555555"));
            cb.setClickable(clickable);

            // Matches are recorded so the second pass can find stored types that have no table
            // row.
            if(activity.propertyTypes.contains(m.child("name").getValue().toString())){
                cb.setChecked(true);
                snapshotCheckeds.add(m.child("name").getValue().toString());
            }

            // The change listener is attached after setChecked, so the initial check does not
            // trigger it.
            cb.setOnCheckedChangeListener(new CheckBoxStyleListener(this, cb, 5));
            cb.setOnClickListener(new ActionClickListener(this, 20));

            activity.propertyTypeFlex.addView(cb);
        }

        // Stored property types that are not in the table still get a checked box
        for (String s : activity.propertyTypes) {
            // This stays "" unless s matched a table row, in which case it holds s.
            String nothing = "";
            for (String j : snapshotCheckeds) {
                if (s.equals(j)) nothing = s;
            }

            // Empty entries, which a split of "a,,b" produces, make no box. A stored type listed
            // twice but missing from the table gets two boxes.
            if (nothing.equals("") && !s.equals("")) {
                CheckBox cb = new CheckBox(activity.getApplicationContext());
                cb.setLayoutParams(SharedCalls.layoutParams(-2, 5, 5, 5, 5));
                cb.setTextSize(12f);
                cb.setPadding(10, 10, 10, 10);

                cb.setButtonDrawable(ContextCompat.getDrawable(activity.getApplicationContext(), R.drawable.custom_checkbox_bg));
                cb.setBackground(ContextCompat.getDrawable(activity.getApplicationContext(), R.drawable.custom_checkbox_bg));

                cb.setText(s);
                cb.setTextColor(Color.parseColor("#555555"));
                cb.setClickable(clickable);

                cb.setChecked(true);
                // Extra boxes use different listener classes from the table boxes; they are also
                // attached after setChecked(true).
                cb.setOnCheckedChangeListener(new ButtonCheckListener(this, cb, 6));
                cb.setOnClickListener(new TagClickListener(this, 15));

                activity.propertyTypeFlex.addView(cb);
            }
        }

        // Added last, the plus image always ends the row after every checkbox.
        ImageView image = new ImageView(activity.getApplicationContext());
        image.setImageResource(R.drawable.ic_plus);
        image.setOnClickListener(new ImageClickListener(this, image, 14));
        activity.propertyTypeFlex.addView(image);
    }

    @Override
    public final void onCancelled(DatabaseError error) {
    }
}
