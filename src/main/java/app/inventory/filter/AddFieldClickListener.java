/*
 * Handles the add button of a custom filter entry: when its text field holds text, the field and
 * button are hidden, the activity's section visibility is toggled, the text is stored on the
 * activity according to key, and imageView is shown. With an empty field a short snackbar is shown
 * on anchor and nothing else changes.
 */
package app.inventory.filter;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.privavex.channelpartner.ui.inventory.InventoryAddActivity;
import com.google.android.material.snackbar.Snackbar;

public final class AddFieldClickListener implements View.OnClickListener {

    public final InventoryAddActivity activity;

    public final EditText input;

    public final Button button;

    /**
     * Chooses where the entered text goes in onClick; a key matching no case still hides the
     * inputs and shows imageView but stores nothing.
     */
    public final String key;

    public final ImageView imageView;

    public final View anchor;

    public AddFieldClickListener(InventoryAddActivity activity, EditText input, Button button, String key, ImageView imageView, View anchor) {
        this.activity = activity;
        this.input = input;
        this.button = button;
        this.key = key;
        this.imageView = imageView;
        this.anchor = anchor;
    }

    @Override
    public final void onClick(View v) {
        // Only an exactly empty string is rejected, so text made only of spaces passes and is
        // stored as typed.
        if (!input.getText().toString().equals("")) {
            input.setVisibility(View.GONE);
            button.setVisibility(View.GONE);
            activity.toggleSectionVisibility();
            // Most keys append to a label list, which accepts repeats if the button is used again;
            // bathroom, age, security and available_from instead overwrite a single value field,
            // so only the last entry is kept.
            switch (key) {
                case "type":
                    activity.propertyTypeLabels.add(input.getText().toString());
                    break;
                case "config":
                    activity.configLabels.add(input.getText().toString());
                    break;
                case "furnished":
                    activity.furnishedLabels.add(input.getText().toString());
                    break;
                case "bathroom":
                    activity.configValue = input.getText().toString();
                    break;
                case "age":
                    activity.propertyTypeValue = input.getText().toString();
                    break;
                case "budget":
                    activity.featureLabels.add(input.getText().toString());
                    break;
                case "parking":
                    activity.parkingLabels.add(input.getText().toString());
                    break;
                case "office_space_type":
                    activity.officeSpaceLabels.add(input.getText().toString());
                    break;
                case "amenities":
                    activity.amenityLabels.add(input.getText().toString());
                    break;
                case "security":
                    activity.budgetValue = input.getText().toString();
                    break;
                case "available_from":
                    activity.locationValue = input.getText().toString();
                    break;
                case "additional_room":
                    activity.amenityLabels.add(input.getText().toString());
                    break;
            }

            imageView.setVisibility(View.VISIBLE);

        } else {
            Snackbar.make(anchor, "Please fill detail to add", Snackbar.LENGTH_SHORT).show();
        }
    }
}
