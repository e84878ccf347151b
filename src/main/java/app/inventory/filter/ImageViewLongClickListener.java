/*
 * Asks for confirmation before one extra image is removed from the inventory form.
 * InventoryAddResultHandler creates one of these per tile in the image grid and gives it the key
 * that the image URL is stored under in imageUrlMap, along with the inflated tile view. Yes hands
 * the handler, key and tile to RemoveViewListener with mode 1, and No only closes the dialog.
 */
package app.inventory.filter;

import android.view.View;

import com.privavex.channelpartner.R;

import app.ui.listeners.RemoveViewListener;

public final class ImageViewLongClickListener implements View.OnLongClickListener {
    public final InventoryAddResultHandler inventoryHandler;
    public final String imageKey;
    public final View itemView;

    public ImageViewLongClickListener(InventoryAddResultHandler inventoryAddResultHandler, String str, View view) {
        this.inventoryHandler = inventoryAddResultHandler;
        this.imageKey = str;
        this.itemView = view;
    }

    @Override
    public final boolean onLongClick(View view) {
        InventoryAddResultHandler inventoryAddResultHandler = this.inventoryHandler;
        String str = this.imageKey;
        View view2 = this.itemView;
        androidx.appcompat.app.AlertDialog.Builder aVar = new androidx.appcompat.app.AlertDialog.Builder(inventoryAddResultHandler.activity, R.style.AlertDialogCustom);
        aVar.setIcon(R.drawable.icon_white);
        aVar.setTitle("Really Exit?");
        aVar.setMessage("Are you sure you want to delete this image?");
        aVar.setCancelable(true);
        aVar.setPositiveButton("Yes", new RemoveViewListener(inventoryAddResultHandler, str, view2, 1));
        aVar.setNegativeButton("No", null);
        aVar.show();
        // True consumes the long press so no normal click follows it.
        return true;
    }
}
