/*
 * Asks for confirmation on a long press before the inventory form's main image is deleted;
 * InventoryAddResultHandler sets it on the activity's background image. The dialog is built on the
 * handler's activity, its Yes button passes the handler to MultiActionDialogListener with mode 0,
 * and No only closes the dialog.
 */
package app.inventory.filter;

import android.view.View;

import com.privavex.channelpartner.R;

public final class DeleteImageLongClickListener implements View.OnLongClickListener {
    public final InventoryAddResultHandler inventoryHandler;

    public DeleteImageLongClickListener(InventoryAddResultHandler inventoryAddResultHandler) {
        this.inventoryHandler = inventoryAddResultHandler;
    }

    @Override
    public final boolean onLongClick(View view) {
        InventoryAddResultHandler inventoryAddResultHandler = this.inventoryHandler;
        androidx.appcompat.app.AlertDialog.Builder aVar = new androidx.appcompat.app.AlertDialog.Builder(inventoryAddResultHandler.activity, R.style.AlertDialogCustom);
        aVar.setIcon(R.drawable.icon_white);
        aVar.setTitle("Really Exit?");
        aVar.setMessage("Are you sure you want to delete this image?");
        aVar.setCancelable(true);
        aVar.setPositiveButton("Yes", new MultiActionDialogListener(inventoryAddResultHandler, 0));
        aVar.setNegativeButton("No", null);
        aVar.show();
        // Returning true consumes the long press, so no ordinary click fires after it.
        return true;
    }
}
