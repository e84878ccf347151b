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

/**
 * Listens for a single remote value read and, when the stored version is newer than the running
 * one and the update is forced, shows a cancelable update dialog.
 */
public final class UpdateDialogHandler implements ValueEventListener {

    public final MainActivity activity;

    public UpdateDialogHandler(MainActivity activity){
        this.activity=activity;
    }

    @Override
    public void onCancelled(DatabaseError databaseError){

    }

    @Override
    public void onDataChange(DataSnapshot dataSnapshot1) {
        // All four conditions must hold. Double.parseDouble throws on a non-numeric value or
        // version name, and the checks short-circuit left to right, so an empty version name skips
        // parsing. Versions compare as decimals, so "1.10" counts as lower than "1.9".
        if (dataSnapshot1.child("value").exists() && !activity.versionName.equals("") && Double.parseDouble(dataSnapshot1.child("value").getValue().toString())> Double.parseDouble(activity.versionName) && dataSnapshot1.child("force").getValue().toString().equals("true")) {
            if (dataSnapshot1.child("link").exists()) {
                // The store URL is replaced only when a link child exists; otherwise the earlier
                // value stays.
                activity.playStoreUrl = android.support.v4.media.b_2.p(dataSnapshot1, "link");
            }
            Dialog dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.setContentView(R.layout.update_dialog);
            // A transparent window background lets the layout's own shape show instead of the
            // default dialog frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            ImageView closeButton = dialog.findViewById(R.id.close);
            MaterialButton updateButton = dialog.findViewById(R.id.update_btn);
            TextView updateDescription = dialog.findViewById(R.id.update_description);

            Object dataSnapshotValue= dataSnapshot1.child("update").getValue();
            // Throws if the "update" child has no value, after the dialog is built but before it
            // is shown.
            String updateText = Objects.requireNonNull(dataSnapshotValue).toString();
            updateDescription.setText(updateText);

            closeButton.setOnClickListener(new DismissClickListener2(dialog, 2));
            updateButton.setOnClickListener(new ActionClickListener(this, dialog, 4));

            dialog.show();
        }
    }
}
