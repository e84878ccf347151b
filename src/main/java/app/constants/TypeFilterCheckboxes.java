/*
 * Rebuilds the property-type flex from a Firebase snapshot in two passes, then adds a plus button
 * at the end. The first pass keeps each child that has a type and, when a category is set, matches
 * that category. Each kept child becomes a checkbox labelled with its name, checked when that name
 * is in propertyTypes. The second pass adds checked boxes for selected types the first pass did
 * not check, so every non-empty selected type appears checked. The plus icon is added last, so it
 * stays after every box.
 */
package app.constants;

import androidx.core.content.ContextCompat;
import android.content.Context;
import android.graphics.Color;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.privavex.channelpartner.R;

import java.util.ArrayList;
import java.util.Objects;

import app.inventory.filter.ButtonCheckListener;
import app.lead.listeners.CheckBoxStyleListener;
import app.ui.listeners.ClickDispatcher2;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

public final class TypeFilterCheckboxes
        implements ValueEventListener {
    public final LeadDetailFragment fragment;

    public final Boolean clickable;

    @Override
    public final void onDataChange(DataSnapshot snapshot) {
        fragment.propertyTypeFlex.removeAllViews();
        // Collects only the names that were both rendered and checked; the second pass uses this
        // list to avoid adding a box twice.
        ArrayList<String> renderedTypes = new ArrayList<>();
        for (DataSnapshot item : snapshot.getChildren()) {
            if (item.child("type").exists()) {
                // The category match ignores case: Residential keeps a child whose type is
                // residential. An empty selectedCategory keeps every child that has a type.
                if (!fragment.selectedCategory.equals("")) {
                    if (!fragment.selectedCategory.toLowerCase().equals(Objects.requireNonNull(item.child("type").getValue()).toString().toLowerCase())) {
                        continue;
                    }
                }
                CheckBox checkBox = new CheckBox(fragment.rootView.getContext());
                checkBox.setLayoutParams(android.support.v4.media.b_2.a(-2, 10, 10, 10, 10));
                checkBox.setPadding(15, 10, 15, 10);
                Context context = fragment.rootView.getContext();
                checkBox.setButtonDrawable(ContextCompat.getDrawable(context, R.drawable.custom_checkbox_bg));
                checkBox.setBackground(ContextCompat.getDrawable(fragment.rootView.getContext(), R.drawable.custom_checkbox_bg));
                // Every kept child needs a non-null name child, or this line throws
                // NullPointerException.
                checkBox.setText(item.child("name").getValue().toString());
                checkBox.setTextColor(Color.parseColor("#555555"));
                checkBox.setClickable(clickable);
                // Replaces the grey set above, so unchecked boxes show unselectedColor.
                checkBox.setTextColor(fragment.unselectedColor);
                if (fragment.propertyTypes.contains(item.child("name").getValue().toString())) {
                    checkBox.setChecked(true);
                    renderedTypes.add(item.child("name").getValue().toString());
                    checkBox.setTextColor(fragment.selectedColor);
                }
                checkBox.setOnCheckedChangeListener(new ButtonCheckListener(this, checkBox, 9));
                checkBox.setOnClickListener(new com.amplifyframework.devmenu.a_2(this, 20));
                fragment.propertyTypeFlex.addView(checkBox);
            }
        }
        // Selected types that were not among the loaded ones still get a checked box
        for (final String type2 : fragment.propertyTypes) {
            // Stays empty unless type2 was checked in the first pass. For example, with
            // propertyTypes [Villa, Studio] and only Villa rendered, Studio is added here; so is
            // any type hidden by the category filter.
            String selected = "";
            for (String Address : renderedTypes) {
                if (type2.equals(Address)) {
                    selected = type2;
                }
            }
            if (selected.equals("")) {
                // Blank selections never get a box. A type that appears more than once in
                // propertyTypes and was not rendered gets one box for each occurrence.
                if (!type2.equals("")) {
                    CheckBox checkBox = new CheckBox(fragment.rootView.getContext());
                    checkBox.setLayoutParams(android.support.v4.media.b_2.a(-2, 10, 10, 10, 10));
                    checkBox.setPadding(15, 10, 15, 10);
                    Context context = fragment.rootView.getContext();
                    checkBox.setButtonDrawable(ContextCompat.getDrawable(context, R.drawable.custom_checkbox_bg));
                    checkBox.setBackground(ContextCompat.getDrawable(fragment.rootView.getContext(), R.drawable.custom_checkbox_bg));
                    checkBox.setText(type2);
                    checkBox.setTextColor(Color.parseColor("#555555"));
                    checkBox.setClickable(clickable);
                    checkBox.setChecked(true);
                    checkBox.setTextColor(fragment.selectedColor);
                    // These added boxes use different listener classes from the boxes loaded in
                    // the first pass.
                    checkBox.setOnCheckedChangeListener(new CheckBoxStyleListener(this, checkBox, 9));
                    checkBox.setOnClickListener(new com.amplifyframework.devmenu.c(this, 28));
                    fragment.propertyTypeFlex.addView(checkBox);
                }
            }
        }
        ImageView addButton = new ImageView(fragment.rootView.getContext());
        addButton.setImageResource(R.drawable.ic_plus);
        addButton.setOnClickListener(new ClickDispatcher2(this, addButton, 17));
        fragment.propertyTypeFlex.addView(addButton);
    }

    @Override
    public final void onCancelled(DatabaseError databaseError) {
    }

    public TypeFilterCheckboxes(LeadDetailFragment leadDetailFragment, Boolean bool) {
        this.fragment = leadDetailFragment;
        this.clickable = bool;
    }
}
