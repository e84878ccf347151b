/*
 * When the user picks an entry in the activation spinner, its text becomes
 * UserActivity.activationState, is written to channel_partner/<userId>/activate and the image view
 * is retinted.
 */
package app.usermanagement.listeners;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Spinner;

import com.privavex.channelpartner.ui.usermanagement.UserActivity;

public final class ChannelSpinnerListener implements AdapterView.OnItemSelectedListener {
    public final UserActivity activity;
    public final Spinner spinner;
    public final ImageView imageView;

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The selected entry's text is stored as is, so the database holds the spinner's own
        // strings, which ActivateStatusCallback later matches back to a position.
        this.activity.activationState = this.spinner.getSelectedItem().toString();
        this.activity.rootReference.child("channel_partner").child(this.activity.userId)
                .child("activate").setValue(this.activity.activationState);
        this.activity.applyActivationTint(this.imageView);
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }

    public ChannelSpinnerListener(UserActivity activity, Spinner spinner, ImageView imageView) {
        this.activity = activity;
        this.spinner = spinner;
        this.imageView = imageView;
    }
}
