/*
 * Listens for a database snapshot that describes the latest release and shows a custom update
 * dialog with its notes when a forced update applies. It reads the value, force, link and update
 * children of the snapshot. The dialog opens only when value is a higher version than the running
 * one and force is the string true. When a link child is present, MainActivity.playStoreUrl is set
 * before the dialog is built. The dialog's update button is wired to ActionClickListener with this
 * handler.
 */
package app.listeners;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.privavex.channelpartner.R;
import com.privavex.channelpartner.ui.MainActivity;
import com.google.android.material.button.MaterialButton;

import java.util.Objects;

import app.ui.listeners.ActionClickListener;
import app.ui.listeners.DismissClickListener2;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

public final class UpdateDialogHandler implements ValueEventListener {

    public final MainActivity activity;

    public UpdateDialogHandler(MainActivity activity){
        this.activity=activity;
    }

    @Override
    public void onCancelled(DatabaseError databaseError){

    }

    /**
     * Returns negative, zero or positive like Long.compare. Missing parts count as 0, so "3"
     * equals "3.0.0", and "2.10" against "2.9" compares 10 with 9 and returns positive. An empty
     * or non-numeric part makes parseLong throw NumberFormatException.
     */
    private static int compareVersions(String a, String b) {
        String[] x = a.trim().split("\\.");
        String[] y = b.trim().split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            long p = i < x.length ? Long.parseLong(x[i].trim()) : 0;
            long q = i < y.length ? Long.parseLong(y[i].trim()) : 0;
            if (p != q) return Long.compare(p, q);
        }
        return 0;
    }

    @Override
    public void onDataChange(DataSnapshot dataSnapshot1) {
        // All four conditions must hold. Parsing throws on a non-numeric value or
        // version name, and the checks short-circuit left to right, so an empty version name skips
        // parsing. Versions compare part by part as numbers, so "1.10" counts as higher than "1.9".
        if (dataSnapshot1.child("value").exists() && !activity.versionName.equals("") && compareVersions(dataSnapshot1.child("value").getValue().toString(), activity.versionName) > 0 && dataSnapshot1.child("force").getValue().toString().equals("true")) {
            // playStoreUrl is replaced only when a link child exists; otherwise the activity keeps
            // its current value.
            if (dataSnapshot1.child("link").exists()) {
                activity.playStoreUrl = android.support.v4.media.b_2.p(dataSnapshot1, "link");
            }
            Dialog dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable, so the back button also closes the dialog.
            dialog.setCancelable(true);
            dialog.setContentView(R.layout.update_dialog);
            // A transparent window background removes the default dialog frame, so only the
            // layout's own drawing shows.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            ImageView closeButton = dialog.findViewById(R.id.close);
            MaterialButton updateButton = dialog.findViewById(R.id.update_btn);
            TextView updateDescription = dialog.findViewById(R.id.update_description);

            Object dataSnapshotValue= dataSnapshot1.child("update").getValue();
            // requireNonNull throws NullPointerException when the snapshot has no update value,
            // and the dialog is then never shown.
            String updateText = Objects.requireNonNull(dataSnapshotValue).toString();
            updateDescription.setText(updateText);

            closeButton.setOnClickListener(new DismissClickListener2(dialog, 2));
            // The update action receives this handler and the dialog. The close button only gets
            // the dialog.
            updateButton.setOnClickListener(new ActionClickListener(this, dialog, 4));

            dialog.show();
        }
    }
}
