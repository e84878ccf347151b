/*
 * Click listener whose behaviour is chosen by caseIndex. Case 0 swaps the cc and bcc add buttons
 * for their input views. Case 1 opens a system image chooser once read-storage access is held. Any
 * other index switches the form to the lease listing type. The chooser's result reaches the
 * activity under request code 224, and a permission answer reaches it under 318.
 */
package app.inventory.filter;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.view.View;

import androidx.core.app.ActivityCompat;

import com.privavex.channelpartner.ui.inventory.InventoryAddActivity;

public final class ImagePickClickListener implements View.OnClickListener {
    private void onClick0(View view) {
        activity.addCcButton.setVisibility(View.GONE);
        activity.ccView.setVisibility(View.VISIBLE);
        activity.addBccButton.setVisibility(View.GONE);
        activity.bccView.setVisibility(View.VISIBLE);
    }

    private void onClick1(View view) {
        // Runtime permissions exist from API 23 onward. On older versions the install-time grant
        // is enough, so the chooser opens directly.
        if (Build.VERSION.SDK_INT >= 23) {
            String[] PERMISSIONS = {android.Manifest.permission.READ_EXTERNAL_STORAGE};
            // When access is missing, only the request is made and no chooser opens on this click.
            if (InventoryAddActivity.hasPermissions(activity, PERMISSIONS))
                openImageChooser();
            else
                // 318: storage permission request code
                ActivityCompat.requestPermissions(activity, PERMISSIONS, 318);
        } else {
            openImageChooser();
        }
    }

    private void openImageChooser() {
        String[] mimeTypes = {"image/*"};
        Intent intent = new Intent();
        // The type is left as a wildcard and the MIME_TYPES extra narrows the choice to images, so
        // any image subtype can be picked.
        intent.setType("*/*");
        intent.putExtra("android.intent.extra.MIME_TYPES", mimeTypes);
        intent.setAction("android.intent.action.GET_CONTENT");
        intent.putExtra("return-data", true);
        // 224: image pick request code
        activity.startActivityForResult(Intent.createChooser(intent, "SELECT IMAGE"), 224);
    }

    private void onClick2(View view) {
        // The other three listing checkboxes are cleared before lease is checked, which leaves
        // exactly one of the four checked. sellerLayout is shown for lease as it is for resale and
        // rental.
        activity.resaleLookingCheck.setChecked(false);
        activity.rentalLookingCheck.setChecked(false);
        activity.newLookingCheck.setChecked(false);
        activity.leaseLookingCheck.setChecked(true);
        activity.leaseLookingCheck.setTextColor(Color.BLACK);
        activity.sellerLayout.setVisibility(View.VISIBLE);
        activity.listingType = "lease";
        activity.toggleSectionVisibility();
    }

    public final InventoryAddActivity activity;
    public final int caseIndex;

    public ImagePickClickListener(InventoryAddActivity activity, int caseIndex) {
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
