package com.amplifyframework.devmenu;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.Autocomplete;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;
import com.privavex.channelpartner.R;

import java.util.List;

import app.constants.LeadDetailFragment;
import app.constants.LeadDetailsSection;
import app.ui.listeners.ClickDispatcher3;

/**
 * R8-merged click listener with one argument (app code placed in this package by the shrinker);
 * {@code kind} picks the branch and the types {@code target} and {@code arg} are cast to. Kinds
 * with no branch here throw on click.
 */
public final class b_2 implements View.OnClickListener {
    public final int kind;
    public final Object target;
    public final Object arg;

    public b_2(Object target, Object arg, int kind) {
        this.kind = kind;
        this.target = target;
        this.arg = arg;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 15: {
                // "New" becomes the only looking type; its budget and config options reload and
                // the lead is saved.
                LeadDetailFragment fragment = (LeadDetailFragment) target;
                Boolean clickable = (Boolean) arg;
                fragment.resaleLookingBox.setChecked(false);
                fragment.rentalLookingBox.setChecked(false);
                fragment.leaseLookingBox.setChecked(false);
                fragment.newLookingBox.setChecked(true);
                fragment.preferredType = "new";
                fragment.loadBudgetOptions(fragment.preferredType, clickable);
                fragment.loadConfigOptions(fragment.preferredType, clickable);
                fragment.saveLeadDetails();
                return;
            }
            case 16: {
                // Request code 1 makes onActivityResult fill the place field.
                LeadDetailFragment.PlaceSearchListener listener = (LeadDetailFragment.PlaceSearchListener) target;
                Intent intent = new Autocomplete.IntentBuilder(AutocompleteActivityMode.FULLSCREEN, (List<Place.Field>) arg)
                        .build(listener.activity.requireContext());
                listener.activity.startActivityForResult(intent, 1);
                return;
            }
            case 17: {
                // The plus icon gives way to a text field and a button that adds a custom config.
                LeadDetailsSection section = (LeadDetailsSection) target;
                ((ImageView) arg).setVisibility(View.GONE);
                View addView = section.outer.layoutInflater.inflate(R.layout.text_btn_layout, null);
                EditText addTxt = addView.findViewById(R.id.add_txt);
                Button addBtn = addView.findViewById(R.id.add_btn);
                addBtn.setOnClickListener(new ClickDispatcher3(section, addTxt, addBtn, 10));
                section.outer.configFlex.addView(addView);
                return;
            }
            default:
                throw new IllegalStateException("b_2: no branch for kind " + kind);
        }
    }
}
