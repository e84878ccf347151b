/*
 * When the user picks an entry in the status spinner, its text becomes UserActivity.activityState,
 * is written to channel_partner/<userId>/active and the image view is retinted.
 */
package app.usermanagement.listeners;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Spinner;

import com.privavex.channelpartner.ui.usermanagement.UserActivity;

public final class StatusSpinnerListener implements AdapterView.OnItemSelectedListener {
    public final UserActivity activity;
    public final Spinner spinner;
    public final ImageView imageView;

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The entry's text is stored as is, so the database holds the spinner's own strings, which
        // ActiveStatusCallback later matches back to a position.
        this.activity.activityState = this.spinner.getSelectedItem().toString();
        this.activity.rootReference.child("channel_partner").child(this.activity.userId)
                .child("active").setValue(this.activity.activityState);
        this.activity.applyActivityTint(this.imageView);
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }

    public StatusSpinnerListener(UserActivity activity, Spinner spinner, ImageView imageView) {
        this.activity = activity;
        this.spinner = spinner;
        this.imageView = imageView;
    }
}
