/*
 * Deletes one item from both the data and the screen once the user confirms a removal dialog. The
 * fields are fixed at construction and read only when the positive button fires, so the owner,
 * item and container must still be the live objects at that time.
 */
package app.ui.listeners;

import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import app.inventory.filter.InventoryAddResultHandler;

/**
 * "Yes" button of a remove confirmation; kind picks the casts. Kind 0: owner is the tag list,
 * item the tag's TextView and container the flex holding it; the tag text leaves the list and the
 * view leaves the flex. Kind 1: owner is the inventory form's InventoryAddResultHandler, item the
 * image key and container the grid tile; the image URL leaves imageUrlMap and the tile leaves the
 * image grid.
 */
public final class RemoveViewListener implements DialogInterface.OnClickListener {
    public final Object owner;
    public final Object item;
    public final View container;
    public final int kind;

    public RemoveViewListener(Object owner, Object item, View container, int kind) {
        this.owner = owner;
        this.item = item;
        this.container = container;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Only 0 is tested, so every other kind, not just 1, takes the image branch.
        switch (kind) {
            case 0:
                ArrayList list = (ArrayList) owner;
                TextView tag = (TextView) item;
                // The tag is found by its displayed text, so when the list holds duplicate strings
                // ArrayList.remove drops only the first equal one.
                list.remove(tag.getText().toString());
                ((ViewGroup) container).removeView(tag);
                break;
            default:
                InventoryAddResultHandler handler = (InventoryAddResultHandler) owner;
                handler.activity.imageUrlMap.remove((String) item);
                handler.activity.imageGrid.removeView(container);
                break;
        }
        // The dialog is dismissed after either branch, but a failed cast throws before this line
        // and leaves it open.
        dialog.dismiss();
    }
}
