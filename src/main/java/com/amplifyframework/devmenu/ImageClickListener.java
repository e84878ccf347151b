/*
 * Handles the plus icon next to a lead's property types. The icon passed as arg is hidden, and an
 * inline row with a text field and an add button is placed in the activity's propertyTypeFlex.
 */
package com.amplifyframework.devmenu;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.android.material.snackbar.Snackbar;
import com.privavex.channelpartner.R;
import com.privavex.channelpartner.ui.leadactivity.LeadDetailActivity;

import app.lead.listeners.LeadNameCheckboxBinder;

/**
 * R8-merged click listener with one argument, of the older lead screen (app code placed in this
 * package by the shrinker); {@code kind} picks the branch. Kinds with no branch here throw.
 */
public final class ImageClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;
    public final Object arg;

    /**
     * For kind 14, target must be a LeadNameCheckboxBinder and arg the ImageView to hide.
     */
    public ImageClickListener(Object target, Object arg, int kind) {
        this.kind = kind;
        this.target = target;
        this.arg = arg;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 14: {
                // The plus icon gives way to a text field and a button that adds a property type.
                final LeadDetailActivity activity = ((LeadNameCheckboxBinder) target).activity;
                ((ImageView) arg).setVisibility(View.GONE);
                // The row is inflated with no parent, so it takes the flex's layout parameters
                // when it is added below.
                View addView = activity.getLayoutInflater().inflate(R.layout.text_btn_layout, null);
                final EditText addTxt = addView.findViewById(R.id.add_txt);
                final Button addBtn = addView.findViewById(R.id.add_btn);
                addBtn.setOnClickListener(v -> {
                    // Only the exact empty string is refused; text made of spaces is added as it
                    // stands.
                    if (!addTxt.getText().toString().equals("")) {
                        // The row is hidden, not removed, so it stays a child of the flex after
                        // the type is saved.
                        addTxt.setVisibility(View.GONE);
                        addBtn.setVisibility(View.GONE);
                        activity.propertyTypes.add(addTxt.getText().toString());
                        activity.saveLead();
                    } else {
                        Snackbar.make(addView, "Please fill detail to add", Snackbar.LENGTH_SHORT).show();
                    }
                });
                activity.propertyTypeFlex.addView(addView);
                return;
            }
            default:
                throw new IllegalStateException("ImageClickListener: no branch for kind " + kind);
        }
    }
}
