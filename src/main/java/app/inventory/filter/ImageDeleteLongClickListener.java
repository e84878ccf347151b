/*
 * Asks for confirmation before an image is removed: a long press opens a cancelable dialog whose
 * Yes button hands activity, index and imageView to ImageRemoveDialogListener, while No has no
 * listener and only closes it.
 */
package app.inventory.filter;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.privavex.channelpartner.R;
import com.privavex.channelpartner.ui.inventory.InventoryAddActivity;

public final class ImageDeleteLongClickListener implements View.OnLongClickListener {

    public final InventoryAddActivity activity;

    public final int index;

    public final View imageView;

    public ImageDeleteLongClickListener(InventoryAddActivity activity, int index, View imageView) {
        this.activity = activity;
        this.index = index;
        this.imageView = imageView;
    }

    @Override
    public final boolean onLongClick(View v) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(activity, R.style.AlertDialogCustom);
        dialog.setIcon(R.drawable.icon_white);
        dialog.setTitle("Really Exit?");
        dialog.setMessage("Are you sure you want to delete this image?");
        dialog.setCancelable(true);
        dialog.setPositiveButton("Yes", new ImageRemoveDialogListener(activity, index, imageView));
        dialog.setNegativeButton("No", null);
        dialog.show();
        // Returning true marks the long press as consumed, so the view does not also treat it as a
        // normal click.
        return true;
    }
}
