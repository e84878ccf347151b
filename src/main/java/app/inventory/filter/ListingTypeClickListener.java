/*
 * Click listener with two behaviours. Case 0 selects the new listing type: it unchecks the resale,
 * rental and lease boxes, checks new, hides sellerLayout, sets listingType to "new" and then
 * refreshes section visibility. Any other index only refreshes section visibility.
 */
package app.inventory.filter;

import android.graphics.Color;
import android.view.View;

import com.privavex.channelpartner.ui.inventory.InventoryAddActivity;

public final class ListingTypeClickListener implements View.OnClickListener {
    public final InventoryAddActivity activity;
    public final int caseIndex;

    public ListingTypeClickListener(InventoryAddActivity activity, int caseIndex) {
        this.caseIndex = caseIndex;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (caseIndex) {
            case 0:
                onClick0();
                break;
            default:
                activity.toggleSectionVisibility();
                break;
        }
    }

    private void onClick0() {
        activity.resaleLookingCheck.setChecked(false);
        activity.rentalLookingCheck.setChecked(false);
        activity.leaseLookingCheck.setChecked(false);
        activity.newLookingCheck.setChecked(true);
        activity.newLookingCheck.setTextColor(Color.BLACK);
        // New is the one listing type that hides sellerLayout; the resale, rental and lease
        // handlers all show it.
        activity.sellerLayout.setVisibility(View.GONE);
        activity.listingType = "new";
        activity.toggleSectionVisibility();
    }
}
