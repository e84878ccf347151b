/*
 * Click listener with three behaviours chosen by caseIndex. Case 0 launches the activity's image
 * picker after making sure read-storage access is held. Case 1 switches the form to the resale
 * listing type. Any other index adds the three place-name fields as one location entry. That entry
 * is a single string with the fields joined by "|", e.g. "A", "", "C" becomes "A||C", and the
 * fields are emptied afterwards so the next entry starts blank.
 */
package app.inventory.filter;

import android.graphics.Color;
import android.view.View;
import android.widget.EditText;

import androidx.core.app.ActivityCompat;

import com.privavex.channelpartner.R;
import com.privavex.channelpartner.ui.inventory.InventoryAddActivity;
import com.google.android.material.snackbar.Snackbar;

public final class InventoryClickListener implements View.OnClickListener {
    private void onClick0(View view) {
        // Below API 23 storage access is granted at install time, so the picker launches without a
        // runtime request.
        if (android.os.Build.VERSION.SDK_INT >= 23) {
            String[] PERMISSIONS = {android.Manifest.permission.READ_EXTERNAL_STORAGE};
            if (InventoryAddActivity.hasPermissions(activity, PERMISSIONS))
                activity.launchImagePicker();
            else
                // 318: storage permission request code
                ActivityCompat.requestPermissions(activity, PERMISSIONS, 318);
        } else {
            activity.launchImagePicker();
        }
    }

    private void onClick1(View v) {
        // Unchecking the other three boxes first leaves resale as the only checked listing type.
        // The text colour here comes from Color.BLACK directly, not from the activity's colour
        // field.
        activity.newLookingCheck.setChecked(false);
        activity.rentalLookingCheck.setChecked(false);
        activity.leaseLookingCheck.setChecked(false);
        activity.resaleLookingCheck.setChecked(true);
        activity.resaleLookingCheck.setTextColor(Color.BLACK);
        activity.sellerLayout.setVisibility(View.VISIBLE);
        activity.listingType = "resale";
        activity.toggleSectionVisibility();
    }

    private void onClick2(View view) {
        final EditText t_v_1 = (EditText) activity.findViewById(R.id.place_name_text1);
        final EditText t_v_2 = (EditText) activity.findViewById(R.id.place_name_text2);
        final EditText t_v_3 = (EditText) activity.findViewById(R.id.place_name_text3);

        // The entry is rejected only when all three fields are empty. One filled field is enough,
        // and the empty ones still keep their separators.
        if (t_v_1.getText().toString().equals("") && t_v_2.getText().toString().equals("") && t_v_3.getText().toString().equals(""))
            Snackbar.make(view, "Please Enter Location", Snackbar.LENGTH_SHORT).show();
        else {
            activity.locationLabels.add(t_v_1.getText().toString() + "|" + t_v_2.getText().toString() + "|" + t_v_3.getText().toString());
            // The label is added before these calls, so they run with the new entry already in
            // locationLabels.
            activity.toggleSectionVisibility();
            activity.refreshOptions();
            t_v_1.setText("");
            t_v_2.setText("");
            t_v_3.setText("");
        }
    }

    public final InventoryAddActivity activity;
    public final int caseIndex;

    public InventoryClickListener(InventoryAddActivity activity, int caseIndex) {
        this.caseIndex = caseIndex;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (caseIndex) {
            case 0:
                onClick0(view);
                break;
            case 1:
                onClick1(view);
                break;
            default:
                onClick2(view);
                break;
        }
    }
}
