/*
 * Handles one read of a node keyed by user id. It picks the child for the stored cp_id and takes
 * its contact_person (or else its name) and its email. If a token child exists and the email is
 * not empty, it sends a fixed lead-card notice by HTTP GET on a new thread and logs the reply.
 */
package app.leads;

import android.os.StrictMode;
import android.util.Log;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;

public final class LeadCardMailer implements ValueEventListener {
	public final LeadListFragment fragment;
	public final String leadCardMessage;


	public LeadCardMailer(LeadListFragment fragment) {
		this.fragment = fragment;
		leadCardMessage = "You have made changes to how the lead card view appears on the Lead list. <br><br>You can now view the changes.";
	}

	@Override
	public final void onCancelled(DatabaseError databaseError) {

	}
	@Override
	public final void onDataChange(DataSnapshot dataSnapshot) {
		DataSnapshot userData = dataSnapshot.child(fragment.preferences.getString("cp_id", ""));
		String cpName = "";
		String email = "";
		String bmText = "";
		// contact_person wins over name; when neither exists, the name sent is empty.
		if (userData.child("contact_person").exists()) {
			cpName = userData.child("contact_person").getValue().toString();
		} else if (userData.child("name").exists()) {
			cpName = userData.child("name").getValue().toString();
		}
		if (userData.child("email").exists()) {
			email = userData.child("email").getValue().toString();
		}
		if (userData.child("token").exists() && !email.equals("")) {
			// These are copied into final locals because the lambda below can capture only
			// effectively final values, and cpName and email are reassigned above.
			final String mailName = cpName;
			final String mailTo = email;
			new Thread(() -> {
			try {
				// Each query value is URL-encoded as UTF-8, so spaces and the line-break tags in
				// the message reach the server as escapes.
				URL url = new URL("https://leadhub.example/cron_api/smtp/cp_mail.php?message=" + URLEncoder.encode(leadCardMessage, "UTF-8") + "&cp_name=" + URLEncoder.encode(mailName, "UTF-8") + "&cp_mail=" + URLEncoder.encode(mailTo, "UTF-8") + "&subject=Update from Leadhub");
				// permitAll lets this network call run on this worker thread without a
				// StrictMode violation. The policy stays in force for that thread after the call.
				StrictMode.ThreadPolicy threadPolicy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
				Log.d("URL", String.valueOf(url));
				StrictMode.setThreadPolicy(threadPolicy);
				// instrument wraps the connection so that Firebase Performance Monitoring records
				// this request.
				URLConnection connection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
				connection.connect();
				// getInputStream sends the request and waits for the reply. Any IOException here
				// or earlier is printed, and the thread then ends.
				InputStream rs = connection.getInputStream();
				int content;
				StringBuilder builder = new StringBuilder();
				while ((content = rs.read()) != -1) {
					builder.append(content);
				}
				final String responseText = builder.toString();
				Log.d("URL", responseText);
			} catch (IOException e) {
				e.printStackTrace();
			}
			}).start();
		}
	}
}
