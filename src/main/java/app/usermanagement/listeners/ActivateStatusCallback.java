/*
 * Reacts to a Firebase Realtime Database read of a channel partner's "activate" value. When a
 * value is stored, it moves the given spinner to the matching entry and tints the image view
 * through the owning UserActivity. When nothing is stored, it writes the activity's current
 * activationState to channel_partner/<userId>/activate. In both cases it then sends a GET to a
 * round-robin endpoint on a background thread, with active=0 when the spinner shows "Deactivate"
 * or "Hold" and active=1 otherwise.
 */
package app.usermanagement.listeners;

import android.os.StrictMode;
import android.util.Log;
import android.widget.ImageView;
import android.widget.Spinner;

import com.privavex.channelpartner.ui.usermanagement.UserActivity;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

public final class ActivateStatusCallback implements ValueEventListener {
    public final UserActivity activity;
    public final Spinner spinner;
    public final ImageView imageView;

    @Override
    public final void onDataChange(DataSnapshot snapshot) {
        Log.d("activate status", String.valueOf(snapshot));
        Log.d("user_id", this.activity.userId);
        Log.d("user_name", this.activity.userName);
        // A null value means the node does not exist yet, so the else branch seeds it from the
        // activity's current state instead of moving the spinner.
        if (snapshot.getValue() != null) {
            // The stored value is turned into text and matched against the spinner's entries by
            // the activity, so the database must hold the same strings the spinner shows.
            int position = this.activity.findSpinnerPosition(
                    this.spinner, String.valueOf(snapshot.getValue()));
            Log.d("activate status", String.valueOf(snapshot));
            spinner.setSelection(position);
            this.activity.applyActivationTint(this.imageView);
        } else {
            this.activity.rootReference.child("channel_partner").child(this.activity.userId)
                    .child("activate").setValue(this.activity.activationState);
        }
        try {
            URL url = new URL("https://partners.example/cron_api/round_robin_active.php?cp_id="
                    + this.activity.userId + "&active=1");
            // The spinner is read after the branch above, so in the stored-value case it already
            // shows the database value; in the empty case it shows whatever was selected before.
            // Any other text keeps active=1.
            if (spinner.getSelectedItem().toString().equals("Deactivate")
                    || spinner.getSelectedItem().toString().equals("Hold")) {
                url = new URL("https://partners.example/cron_api/round_robin_active.php?cp_id="
                        + this.activity.userId + "&active=0");
            }
            Log.d("URL", String.valueOf(url));
            // The request runs on a worker thread, so the screen does not wait for the server.
            final URL target = url;
            // The URL is copied into a final local because the lambda can only capture effectively
            // final variables, and url may be reassigned above.
            new Thread(() -> {
            try {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
            // Firebase Performance wraps the connection so the request is measured; connect()
            // followed by getInputStream() sends the GET, and the body is read until read()
            // returns -1 at end of stream.
            HttpURLConnection conn = (HttpURLConnection) FirebasePerfUrlConnection.instrument(target.openConnection());
            conn.connect();
            //Get InputStream for connection
            InputStream stream = conn.getInputStream();
            StringBuilder result = new StringBuilder();
            int n = 0;
            while ((n = stream.read()) != -1) {
                result.append(n);
            }
            Log.d("URL", result.toString());
            } catch (IOException e) {
                e.printStackTrace();
            }
            }).start();
        } catch (IOException e) {
            // This catch covers the URL constructors, whose MalformedURLException is a subclass of
            // IOException.
            e.printStackTrace();
        }
    }

    @Override
    public final void onCancelled(DatabaseError error) {
    }

    public ActivateStatusCallback(UserActivity activity, Spinner spinner, ImageView imageView) {
        this.activity = activity;
        this.spinner = spinner;
        this.imageView = imageView;
    }
}
