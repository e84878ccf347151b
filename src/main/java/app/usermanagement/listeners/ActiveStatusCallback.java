/*
 * Reacts to a database read of a channel partner's "active" value. A stored value is copied into
 * UserActivity.activityState, the spinner is moved to the matching entry and the image view is
 * retinted. An empty node is filled with the activity's current activityState under
 * channel_partner/<userId>/active. Unlike the activate callback, it makes no network request.
 */
package app.usermanagement.listeners;

import android.util.Log;
import android.widget.ImageView;
import android.widget.Spinner;

import com.privavex.channelpartner.ui.usermanagement.UserActivity;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

public final class ActiveStatusCallback implements ValueEventListener {
    public final UserActivity activity;
    public final Spinner spinner;
    public final ImageView imageView;

    @Override
    public final void onDataChange(DataSnapshot snapshot) {
        Log.d("active status", String.valueOf(snapshot));
        if (snapshot.getValue() != null) {
            // The value is kept on the activity first, so the activity holds the database state
            // before the spinner is moved.
            this.activity.activityState = String.valueOf(snapshot.getValue());
            UserActivity current = this.activity;
            int position = current.findSpinnerPosition(spinner, current.activityState);
            Log.d("active status", String.valueOf(snapshot));
            spinner.setSelection(position);
            this.activity.applyActivityTint(this.imageView);
        } else {
            // Writing the default back means the next read of this node finds a value and takes
            // the branch above.
            this.activity.rootReference.child("channel_partner").child(this.activity.userId)
                    .child("active").setValue(this.activity.activityState);
        }
    }

    @Override
    public final void onCancelled(DatabaseError error) {
    }

    public ActiveStatusCallback(UserActivity activity, Spinner spinner, ImageView imageView) {
        this.activity = activity;
        this.spinner = spinner;
        this.imageView = imageView;
    }
}
