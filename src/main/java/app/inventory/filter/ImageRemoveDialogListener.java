/*
 * Dialog button listener that removes one picked image: it deletes the entry keyed "img" plus the
 * index from the activity's imageUrlMap and takes the given view out of imageGrid.
 */
package app.inventory.filter;

import android.content.DialogInterface;
import android.view.View;

import com.privavex.channelpartner.ui.inventory.InventoryAddActivity;

public final class ImageRemoveDialogListener implements DialogInterface.OnClickListener {
    public final InventoryAddActivity activity;
    public final int imageIndex;
    public final View imageView;

    public ImageRemoveDialogListener(InventoryAddActivity activity, int imageIndex, View view) {
        this.activity = activity;
        this.imageIndex = imageIndex;
        this.imageView = view;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        int viewIndex = this.imageIndex;
        View view = this.imageView;
        // The key must match the one the image was stored under, e.g. index 3 removes "img3". The
        // map entry and the grid view are removed together, so the saved other_images stays in
        // step with the grid.
        activity.imageUrlMap.remove("img" + (viewIndex));
        activity.imageGrid.removeView(view);
    }
}
