/*
 * Loads one stored inventory entry from the Firebase Realtime Database into InventoryAddActivity
 * so it can be edited there. onDataChange appends comma-separated lists to the activity's label
 * lists and fills text views and plain string fields. It then rebuilds the grid of extra images,
 * with a long-press delete listener on each tile, loads the main image into the background view
 * and calls toggleSectionVisibility last. The activity is the shared state: every value is written
 * straight into its fields and views, and both long-click listeners reach it through the public
 * activity field.
 */
package app.inventory.filter;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.privavex.channelpartner.R;
import com.privavex.channelpartner.ui.inventory.InventoryAddActivity;

import java.util.Arrays;
import java.util.Iterator;
import java.util.Objects;

import app.leads2.InventoryItem;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

public final class InventoryAddResultHandler implements ValueEventListener {
    public final InventoryAddActivity activity;

    public InventoryAddResultHandler(InventoryAddActivity inventoryAddActivity) {
        this.activity = inventoryAddActivity;
    }

    /**
     * A cancelled read is ignored and leaves the form as it was.
     */
    @Override
    public final void onCancelled(DatabaseError databaseError) {
    }

    // Fills the inventory form from the stored entry
    @Override
    public final void onDataChange(DataSnapshot dataSnapshot) {
        // A snapshot without an office_space_type child leaves the form untouched, and that
        // includes a read of a path that holds no data.
        if (dataSnapshot.child("office_space_type").exists()) {
            InventoryAddActivity activityRef = this.activity;
            InventoryItem inventoryItem = dataSnapshot.getValue(InventoryItem.class);
            Objects.requireNonNull(activityRef);
            // Each list is stored as one comma-joined string, e.g. "2BHK,3BHK" adds two labels,
            // and spaces after commas stay part of a label. String.valueOf turns a missing child
            // into the text "null", which becomes one label. addAll appends, so if onDataChange
            // runs again the same labels are added again.
            this.activity.featureLabels.addAll(Arrays.asList(String.valueOf(dataSnapshot.child("budget").getValue()).split(",")));
            this.activity.areaLabels.addAll(Arrays.asList(String.valueOf(dataSnapshot.child("config").getValue()).split(",")));
            this.activity.locationLabels.addAll(Arrays.asList(String.valueOf(dataSnapshot.child("location").getValue()).split(",")));
            this.activity.configLabels.addAll(Arrays.asList(String.valueOf(dataSnapshot.child("property_type").getValue()).split(",")));
            this.activity.propertyTypeLabels.addAll(Arrays.asList(String.valueOf(dataSnapshot.child("amenities").getValue()).split(",")));
            this.activity.furnishedLabels.addAll(Arrays.asList(String.valueOf(dataSnapshot.child("furnished").getValue()).split(",")));
            this.activity.officeSpaceLabels.addAll(Arrays.asList(String.valueOf(dataSnapshot.child("parking").getValue()).split(",")));
            this.activity.parkingLabels.addAll(Arrays.asList(String.valueOf(dataSnapshot.child("office_space_type").getValue()).split(",")));
            // additional_rooms exists only on some entries, and its presence also decides whether
            // available_from and age_of_property are read.
            if (dataSnapshot.child("additional_rooms").exists()) {
                this.activity.amenityLabels.addAll(Arrays.asList(String.valueOf(dataSnapshot.child("additional_rooms").getValue()).split(",")));
                this.activity.locationValue = android.support.v4.media.b_2.g(dataSnapshot, "available_from");
                this.activity.propertyTypeValue = android.support.v4.media.b_2.g(dataSnapshot, "age_of_property");
            }
            // seller_number is read only when seller_name exists.
            if (dataSnapshot.child("seller_name").exists()) {
                this.activity.sellerNameInput.setText(String.valueOf(dataSnapshot.child("seller_name").getValue()));
                this.activity.sellerNumberInput.setText(String.valueOf(dataSnapshot.child("seller_number").getValue()));
            }
            if (dataSnapshot.child("bsp").exists()) {
                this.activity.bspView.setText(String.valueOf(dataSnapshot.child("bsp").getValue()));
            }
            if (dataSnapshot.child("size").exists()) {
                this.activity.sizeView.setText(String.valueOf(dataSnapshot.child("size").getValue()));
            }
            // pantry is read under the same check as personal_washroom.
            if (dataSnapshot.child("personal_washroom").exists()) {
                this.activity.officeSpaceValue = android.support.v4.media.b_2.g(dataSnapshot, "personal_washroom");
                this.activity.furnishedValue = android.support.v4.media.b_2.g(dataSnapshot, "pantry");
            }
            // These fields have no existence check, so a missing child shows as the text "null".
            this.activity.projectNameView.setText(String.valueOf(dataSnapshot.child("project_name").getValue()));
            this.activity.listingType = android.support.v4.media.b_2.g(dataSnapshot, "type");
            this.activity.residentialType = android.support.v4.media.b_2.g(dataSnapshot, "building_type");
            this.activity.mainImageUrl = android.support.v4.media.b_2.g(dataSnapshot, "image");
            this.activity.developerNameInput.setText(String.valueOf(dataSnapshot.child("developer").getValue()));
            this.activity.emailView.setText(String.valueOf(dataSnapshot.child("email").getValue()));
            if (dataSnapshot.child("cc").exists() && !String.valueOf(dataSnapshot.child("cc").getValue()).replace(" ", "").equals("")) {
                this.activity.addCcButton.performClick();
                this.activity.ccView.setText(String.valueOf(dataSnapshot.child("cc").getValue()).replace(" ", ""));
            }
            // bcc follows the same rule as cc, with addBccButton and bccView.
            if (dataSnapshot.child("bcc").exists() && !String.valueOf(dataSnapshot.child("bcc").getValue()).replace(" ", "").equals("")) {
                this.activity.addBccButton.performClick();
                this.activity.bccView.setText(String.valueOf(dataSnapshot.child("bcc").getValue()).replace(" ", ""));
            }
            InventoryAddActivity inventoryAddActivity = this.activity;
            String.valueOf(dataSnapshot.child("background").getValue());
            Objects.requireNonNull(inventoryAddActivity);
            this.activity.defaultBudgetId = android.support.v4.media.b_2.g(dataSnapshot, "sold_status");
            if (dataSnapshot.child("portal").exists()) {
                this.activity.portalView.setText(String.valueOf(dataSnapshot.child("portal").getValue()));
            }
            if (dataSnapshot.child("bathroom").exists()) {
                this.activity.configValue = android.support.v4.media.b_2.g(dataSnapshot, "bathroom");
            }
            if (dataSnapshot.child("view_facing").exists()) {
                // view_facing is pipe-separated, and split takes a regex, hence the escaped bar.
                // Up to five parts fill the five inputs in order and any further parts are
                // dropped, e.g. "North|East" fills only inputs 1 and 2.
                String[] split = String.valueOf(dataSnapshot.child("view_facing").getValue()).split("\\|");
                Log.d("View facing", Arrays.toString(split));
                if (split.length > 0) {
                    this.activity.viewFacingInput1.setText(split[0]);
                }
                if (split.length > 1) {
                    this.activity.viewFacingInput2.setText(split[1]);
                }
                if (split.length > 2) {
                    this.activity.viewFacingInput3.setText(split[2]);
                }
                if (split.length > 3) {
                    this.activity.viewFacingInput4.setText(split[3]);
                }
                if (split.length > 4) {
                    this.activity.viewFacingInput5.setText(split[4]);
                }
            }
            if (dataSnapshot.child("security_deposit").exists()) {
                this.activity.budgetValue = android.support.v4.media.b_2.p(dataSnapshot, "security_deposit");
            }
            if (dataSnapshot.child("other_images").exists()) {
                // The grid is cleared before it is rebuilt, so a repeated load does not show the
                // images twice.
                this.activity.imageGrid.removeAllViews();
                Iterator it = dataSnapshot.child("other_images").getChildren().iterator();
                while (it.hasNext()) {
                    DataSnapshot dataSnapshot2 = (DataSnapshot) it.next();
                    // requestCodeCounter is appended and then incremented, so every image in this
                    // and any later load gets a distinct key; e.g. a counter of 3 is used and left
                    // at 4.
                    String str = android.support.v4.media.b_2.h("img").append(this.activity.requestCodeCounter++).toString();
                    // imageUrlMap maps the key to the image URL, and the tile's long-click
                    // listener receives the same key.
                    this.activity.imageUrlMap.put(str, dataSnapshot2.getValue().toString());
                    // With attachToRoot false the tile is not added yet; addView below adds it
                    // after its listener is set.
                    View inflate = this.activity.getLayoutInflater().inflate(R.layout.prefered_project_bg2, this.activity.imageGrid, false);
                    ImageView imageView = (ImageView) inflate.findViewById(R.id.pref_project_img);
                    // Glide loads asynchronously into the tile, tied to the activity's lifecycle.
                    com.bumptech.glide.Glide.with(this.activity).load(dataSnapshot2.getValue().toString()).into(imageView);
                    imageView.setOnLongClickListener(new ImageViewLongClickListener(this, str, inflate));
                    this.activity.imageGrid.addView(inflate);
                }
            }
            // mainImageUrl was read from the image child above.
            com.bumptech.glide.Glide.with(this.activity).load(this.activity.mainImageUrl).into(this.activity.backgroundImage);
            this.activity.backgroundImage.setOnLongClickListener(new DeleteImageLongClickListener(this));
            // Runs after every field above has been set.
            this.activity.toggleSectionVisibility();
        }
    }
}
