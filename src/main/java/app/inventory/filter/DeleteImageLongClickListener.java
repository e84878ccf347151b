package app.inventory.filter;

import android.view.View;

import com.privavex.channelpartner.R;

/**
 * Long press on the main background image asks for confirmation before the image is deleted.
 */
public final class DeleteImageLongClickListener implements View.OnLongClickListener {
    public final InventoryAddResultHandler inventoryHandler;

    public DeleteImageLongClickListener(InventoryAddResultHandler inventoryAddResultHandler) {
        this.inventoryHandler = inventoryAddResultHandler;
    }

    @Override
    public final boolean onLongClick(View view) {
        InventoryAddResultHandler inventoryAddResultHandler = this.inventoryHandler;
        androidx.appcompat.app.d_2.a_2 aVar = new androidx.appcompat.app.d_2.a_2(inventoryAddResultHandler.activity, R.style.AlertDialogCustom);
        aVar.a.c = R.drawable.icon_white;
        aVar.a.e = "Really Exit?";
        aVar.a.g = "Are you sure you want to delete this image?";
        aVar.a.l = true;
        // Only "Yes" acts; "No" has no listener, so the dialog just closes.
        aVar.e("Yes", new DialogChoiceListener(inventoryAddResultHandler, 0));
        aVar.c("No", null);
        aVar.g();
        // Returning true uses up the long press so no click follows it.
        return true;
    }
}
