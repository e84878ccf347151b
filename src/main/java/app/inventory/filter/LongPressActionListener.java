/*
 * Reacts to a long press in one of two ways chosen by kind: kind 0 casts target to
 * InventoryAddActivity and shows a delete confirmation whose Yes button runs
 * MultiDialogClickListener with code 5, and any other kind casts target to ActivityLeadDetails3
 * and shows an error snackbar instead.
 */
package app.inventory.filter;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.privavex.channelpartner.R;
import com.privavex.channelpartner.ui.inventory.InventoryAddActivity;
import com.privavex.channelpartner.ui.leadactivity.ActivityLeadDetails3;

import app.listeners.MultiDialogClickListener;

public final class LongPressActionListener implements View.OnLongClickListener {

    public final int kind;

    public final Object target;

    public LongPressActionListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final boolean onLongClick(View v) {
        switch (kind) {
            case 0:

                InventoryAddActivity activity = (InventoryAddActivity) target;
                AlertDialog.Builder dialog = new AlertDialog.Builder(activity, R.style.AlertDialogCustom);
                dialog.setIcon(R.drawable.icon_white);
                dialog.setTitle("Really Exit?");
                dialog.setMessage("Are you sure you want to delete this image?");
                dialog.setCancelable(true);
                dialog.setPositiveButton("Yes", new MultiDialogClickListener(activity, 5));
                dialog.setNegativeButton("No", null);
                dialog.show();
                return true;
        }

        ((ActivityLeadDetails3) target).showErrorSnackbar("Contact admin for remove user!");
        // Returning false leaves the long press unconsumed, unlike the kind 0 branch, so the view
        // may still handle it as a click.
        return false;

    }
}
