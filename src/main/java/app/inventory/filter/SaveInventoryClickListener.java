/*
 * Click listener with three behaviours chosen by caseIndex, the main one being case 1, which
 * validates and saves the inventory form. Saving rebuilds settingsValues from the activity's label
 * lists, single values and text inputs. It writes that map under inventory/inventoryIdValue of
 * groupRef, then writes imageUrlMap as the entry's other_images child. It can send a notification
 * email before leaving the screen. Case 0 shows the cc input and hides the bcc input, and any
 * other index selects the rental listing type.
 */
package app.inventory.filter;

import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.privavex.channelpartner.R;
import com.privavex.channelpartner.ui.inventory.InventoryAddActivity;

public final class SaveInventoryClickListener implements View.OnClickListener {
    private void onClick0(View view) {
        // This shows the cc input but keeps the add-bcc button visible, so bcc is opened
        // separately, unlike the image listener's case 0, which reveals both inputs.
        activity.addCcButton.setVisibility(View.GONE);
        activity.ccView.setVisibility(View.VISIBLE);
        activity.addBccButton.setVisibility(View.VISIBLE);
        activity.bccView.setVisibility(View.GONE);
    }

    private void onClick1(View view) {
        // Project name is the only field checked. When it is empty nothing is written and the
        // screen stays open.
        if (activity.projectNameView.getText().toString().equals("")) {
            activity.showErrorSnackbar("Please enter project name");
        } else {
            // The map is cleared first so no key from an earlier save attempt lingers; every key
            // below is then put again.
            activity.settingsValues.clear();

            final EditText t_v_1 = (EditText) activity.findViewById(R.id.place_name_text1);
            final EditText t_v_2 = (EditText) activity.findViewById(R.id.place_name_text2);
            final EditText t_v_3 = (EditText) activity.findViewById(R.id.place_name_text3);

            // Text still left in the place-name fields is counted as one more location entry,
            // joined with "|" as in the location add handler. Nothing is added when all three
            // fields are empty.
            if (!t_v_1.getText().toString().equals("") || !t_v_2.getText().toString().equals("") || !t_v_3.getText().toString().equals("")) {
                activity.locationLabels.add(t_v_1.getText().toString() + "|" + t_v_2.getText().toString() + "|" + t_v_3.getText().toString());
            }

            // String.join exists from API 26 onward; TextUtils.join gives the same comma-separated
            // text on older versions. For example, ["a","b"] becomes "a,b" and an empty list
            // becomes an empty string.
            if (Build.VERSION.SDK_INT >= 26) {
                activity.settingsValues.put("budget", String.join(",", activity.featureLabels));
                activity.settingsValues.put("config", String.join(",", activity.areaLabels));
                activity.settingsValues.put("location", String.join(",", activity.locationLabels));
                activity.settingsValues.put("property_type", String.join(",", activity.configLabels));
                activity.settingsValues.put("amenities", String.join(",", activity.propertyTypeLabels));
                activity.settingsValues.put("furnished", String.join(",", activity.furnishedLabels));
                activity.settingsValues.put("parking", String.join(",", activity.officeSpaceLabels));
                activity.settingsValues.put("office_space_type", String.join(",", activity.parkingLabels));
                activity.settingsValues.put("additional_rooms", String.join(",", activity.amenityLabels));
            } else {
                activity.settingsValues.put("budget", TextUtils.join(",", activity.featureLabels));
                activity.settingsValues.put("config", TextUtils.join(",", activity.areaLabels));
                activity.settingsValues.put("location", TextUtils.join(",", activity.locationLabels));
                activity.settingsValues.put("property_type", TextUtils.join(",", activity.configLabels));
                activity.settingsValues.put("amenities", TextUtils.join(",", activity.propertyTypeLabels));
                activity.settingsValues.put("furnished", TextUtils.join(",", activity.furnishedLabels));
                activity.settingsValues.put("parking", TextUtils.join(",", activity.officeSpaceLabels));
                activity.settingsValues.put("office_space_type", TextUtils.join(",", activity.parkingLabels));
                activity.settingsValues.put("additional_rooms", TextUtils.join(",", activity.amenityLabels));
            }
            // Single-value selections are stored as they are. A selection that was unchecked is
            // saved as the empty string its listener left behind.
            activity.settingsValues.put("project_name", activity.projectNameView.getText().toString());
            activity.settingsValues.put("type", activity.listingType);
            activity.settingsValues.put("image", activity.mainImageUrl);
            activity.settingsValues.put("age_of_property", activity.propertyTypeValue);
            activity.settingsValues.put("personal_washroom", activity.officeSpaceValue);
            activity.settingsValues.put("pantry", activity.furnishedValue);
            activity.settingsValues.put("background", "");
            activity.settingsValues.put("developer", activity.developerNameInput.getText().toString());
            activity.settingsValues.put("email", activity.emailView.getText().toString().replace(" ", ""));
            activity.settingsValues.put("cc", activity.ccView.getText().toString().replace(" ", ""));
            activity.settingsValues.put("bcc", activity.bccView.getText().toString().replace(" ", ""));
            activity.settingsValues.put("sold_status", activity.defaultBudgetId);
            activity.settingsValues.put("group_id", activity.groupId);
            activity.settingsValues.put("created_by", activity.cpId4);
            // The creation time is whole Unix seconds as a string, using integer division of
            // milliseconds by 1000, e.g. 12345 ms gives "12".
            activity.settingsValues.put("created_on", System.currentTimeMillis() / 1000 + "");
            activity.settingsValues.put("portal", activity.portalView.getText().toString());
            activity.settingsValues.put("building_type", activity.residentialType);
            activity.settingsValues.put("bathroom", activity.configValue);
            activity.settingsValues.put("security_deposit", activity.budgetValue);
            activity.settingsValues.put("available_from", activity.locationValue);
            activity.settingsValues.put("seller_name", activity.sellerNameInput.getText().toString());
            activity.settingsValues.put("seller_number", activity.sellerNumberInput.getText().toString());
            activity.settingsValues.put("bsp", activity.bspView.getText().toString());
            activity.settingsValues.put("size", activity.sizeView.getText().toString());
            // The five view-facing inputs form one "|"-separated string, so five empty inputs are
            // saved as "||||".
            activity.settingsValues.put("view_facing", activity.viewFacingInput1.getText().toString() + "|" + activity.viewFacingInput2.getText().toString() + "|" + activity.viewFacingInput3.getText().toString() + "|" + activity.viewFacingInput4.getText().toString() + "|" + activity.viewFacingInput5.getText().toString());

            // setValue replaces the whole node at this path, so a save overwrites any earlier data
            // for inventoryIdValue. other_images is written afterwards as a child, because writing
            // it first would let this replacement drop it.
            activity.groupRef.child("inventory").child(activity.inventoryIdValue).setValue(activity.settingsValues);
            activity.groupRef.child("inventory").child(activity.inventoryIdValue).child("other_images").setValue(activity.imageUrlMap);

            // An email is sent only when notificationEnabled is set, and editMode chooses its
            // text.
            if (activity.notificationEnabled) {
                if (activity.editMode) {
                    activity.sendEmailUpdate("You have made changes to your existing inventory.<br><br>To revoke the changes, continue the same action.");
                } else {
                    activity.sendEmailUpdate("You have added inventory details to your list of projects.");
                }
            }
            // The toast is shown and the screen is closed as soon as the writes are issued,
            // without waiting for the database to confirm them.
            Toast.makeText(activity.getApplicationContext(), "Inventory Saved Successfully!", Toast.LENGTH_SHORT).show();
            activity.onBackPressed();
        }
    }

    private void onClick2(View view) {
        activity.resaleLookingCheck.setChecked(false);
        activity.newLookingCheck.setChecked(false);
        activity.leaseLookingCheck.setChecked(false);
        // This follows the same single-selection pattern as the other listing types: the three
        // other boxes are unchecked before rental is checked, and sellerLayout is shown.
        activity.rentalLookingCheck.setChecked(true);
        activity.rentalLookingCheck.setTextColor(Color.BLACK);
        activity.sellerLayout.setVisibility(View.VISIBLE);
        activity.listingType = "rental";
        activity.toggleSectionVisibility();
    }

    public final InventoryAddActivity activity;
    public final int caseIndex;

    public SaveInventoryClickListener(InventoryAddActivity activity, int caseIndex) {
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
