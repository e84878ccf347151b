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

/**
 * Fills InventoryAddActivity's form from one stored inventory; the error callback does nothing.
 */
public final class InventoryAddResultHandler implements y9.o {
    public final InventoryAddActivity activity;

    public InventoryAddResultHandler(InventoryAddActivity inventoryAddActivity) {
        this.activity = inventoryAddActivity;
    }

    @Override
    public final void a(y9.b_2 databaseError) {
    }

    // Fills the inventory form from the stored entry
    @Override
    public final void b(y9.a_2 dataSnapshot) {
        // Only entries that have office_space_type are loaded; any others leave the form
        // untouched.
        if (dataSnapshot.a("office_space_type").b()) {
            InventoryAddActivity activityRef = this.activity;
            InventoryItem inventoryItem = dataSnapshot.g(InventoryItem.class);
            Objects.requireNonNull(activityRef);
            // Each comma-separated value is appended to a list without clearing it first, so
            // running this twice gives duplicate labels. An absent value adds the single entry
            // "null".
            this.activity.featureLabels.addAll(Arrays.asList(String.valueOf(dataSnapshot.a("budget").f()).split(",")));
            this.activity.areaLabels.addAll(Arrays.asList(String.valueOf(dataSnapshot.a("config").f()).split(",")));
            this.activity.locationLabels.addAll(Arrays.asList(String.valueOf(dataSnapshot.a("location").f()).split(",")));
            this.activity.configLabels.addAll(Arrays.asList(String.valueOf(dataSnapshot.a("property_type").f()).split(",")));
            this.activity.propertyTypeLabels.addAll(Arrays.asList(String.valueOf(dataSnapshot.a("amenities").f()).split(",")));
            this.activity.furnishedLabels.addAll(Arrays.asList(String.valueOf(dataSnapshot.a("furnished").f()).split(",")));
            this.activity.officeSpaceLabels.addAll(Arrays.asList(String.valueOf(dataSnapshot.a("parking").f()).split(",")));
            this.activity.parkingLabels.addAll(Arrays.asList(String.valueOf(dataSnapshot.a("office_space_type").f()).split(",")));
            // Both date-like values are read only when additional_rooms is present.
            if (dataSnapshot.a("additional_rooms").b()) {
                this.activity.amenityLabels.addAll(Arrays.asList(String.valueOf(dataSnapshot.a("additional_rooms").f()).split(",")));
                this.activity.locationValue = android.support.v4.media.b_2.g(dataSnapshot, "available_from");
                this.activity.propertyTypeValue = android.support.v4.media.b_2.g(dataSnapshot, "age_of_property");
            }
            if (dataSnapshot.a("seller_name").b()) {
                this.activity.sellerNameInput.setText(String.valueOf(dataSnapshot.a("seller_name").f()));
                this.activity.sellerNumberInput.setText(String.valueOf(dataSnapshot.a("seller_number").f()));
            }
            if (dataSnapshot.a("bsp").b()) {
                this.activity.bspView.setText(String.valueOf(dataSnapshot.a("bsp").f()));
            }
            if (dataSnapshot.a("size").b()) {
                this.activity.sizeView.setText(String.valueOf(dataSnapshot.a("size").f()));
            }
            if (dataSnapshot.a("personal_washroom").b()) {
                this.activity.officeSpaceValue = android.support.v4.media.b_2.g(dataSnapshot, "personal_washroom");
                this.activity.furnishedValue = android.support.v4.media.b_2.g(dataSnapshot, "pantry");
            }
            this.activity.projectNameView.setText(String.valueOf(dataSnapshot.a("project_name").f()));
            this.activity.listingType = android.support.v4.media.b_2.g(dataSnapshot, "type");
            this.activity.residentialType = android.support.v4.media.b_2.g(dataSnapshot, "building_type");
            this.activity.mainImageUrl = android.support.v4.media.b_2.g(dataSnapshot, "image");
            this.activity.developerNameInput.setText(String.valueOf(dataSnapshot.a("developer").f()));
            this.activity.emailView.setText(String.valueOf(dataSnapshot.a("email").f()));
            // cc is used only when something is left after removing spaces; the add button is
            // clicked first so the field exists before it is filled.
            if (dataSnapshot.a("cc").b() && !String.valueOf(dataSnapshot.a("cc").f()).replace(" ", "").equals("")) {
                this.activity.addCcButton.performClick();
                this.activity.ccView.setText(String.valueOf(dataSnapshot.a("cc").f()).replace(" ", ""));
            }
            if (dataSnapshot.a("bcc").b() && !String.valueOf(dataSnapshot.a("bcc").f()).replace(" ", "").equals("")) {
                this.activity.addBccButton.performClick();
                this.activity.bccView.setText(String.valueOf(dataSnapshot.a("bcc").f()).replace(" ", ""));
            }
            InventoryAddActivity inventoryAddActivity = this.activity;
            String.valueOf(dataSnapshot.a("background").f());
            Objects.requireNonNull(inventoryAddActivity);
            this.activity.defaultBudgetId = android.support.v4.media.b_2.g(dataSnapshot, "sold_status");
            if (dataSnapshot.a("portal").b()) {
                this.activity.portalView.setText(String.valueOf(dataSnapshot.a("portal").f()));
            }
            if (dataSnapshot.a("bathroom").b()) {
                this.activity.configValue = android.support.v4.media.b_2.g(dataSnapshot, "bathroom");
            }
            if (dataSnapshot.a("view_facing").b()) {
                // view_facing is pipe-separated across up to five inputs; any parts after the
                // fifth are dropped.
                String[] split = String.valueOf(dataSnapshot.a("view_facing").f()).split("\\|");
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
            if (dataSnapshot.a("security_deposit").b()) {
                this.activity.budgetValue = android.support.v4.media.b_2.p(dataSnapshot, "security_deposit");
            }
            if (dataSnapshot.a("other_images").b()) {
                // Clears the grid first so that loading again does not stack tiles.
                this.activity.imageGrid.removeAllViews();
                Iterator it = dataSnapshot.a("other_images").c().iterator();
                while (it.hasNext()) {
                    y9.a_2 dataSnapshot2 = (y9.a_2) it.next();
                    // Keys are "img" plus a counter that keeps counting across loads, so each
                    // image key is unique, e.g. img0, img1.
                    String str = android.support.v4.media.b_2.h("img").append(this.activity.requestCodeCounter++).toString();
                    this.activity.imageUrlMap.put(str, dataSnapshot2.f().toString());
                    View inflate = this.activity.getLayoutInflater().inflate(R.layout.prefered_project_bg2, this.activity.imageGrid, false);
                    ImageView imageView = (ImageView) inflate.findViewById(R.id.pref_project_img);
                    com.bumptech.glide.Glide.with(this.activity).load(dataSnapshot2.f().toString()).into(imageView);
                    // The key and tile are passed on so that deleting the tile also removes its
                    // entry from imageUrlMap.
                    imageView.setOnLongClickListener(new ImageViewLongClickListener(this, str, inflate));
                    this.activity.imageGrid.addView(inflate);
                }
            }
            com.bumptech.glide.Glide.with(this.activity).load(this.activity.mainImageUrl).into(this.activity.backgroundImage);
            this.activity.backgroundImage.setOnLongClickListener(new DeleteImageLongClickListener(this));
            // Runs last, after every value it may depend on has been set.
            this.activity.toggleSectionVisibility();
        }
    }
}
