/*
 * Handles one read of the user records. It picks the child for the stored cp_id and takes its
 * contact_person (or else its name) and its email. Only when a token child exists and the email is
 * not empty does it send a fixed new-status notice by HTTP GET on a new thread, logging the URL
 * and the reply.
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

public final class LeadStatusMailer implements ValueEventListener {
	public final LeadStatusFragment fragment;
	public final String statusMessage;

	public LeadStatusMailer(LeadStatusFragment fragment) {
		this.fragment = fragment;
		statusMessage = "You have added a new Lead status.";
	}

	@Override
	public final void onCancelled(DatabaseError error) {

	}

	@Override
	public final void onDataChange(DataSnapshot snapshot) {
		DataSnapshot userData = snapshot.child(fragment.preferences.getString("cp_id",""));
		String cpName = "";
		// Declared final and assigned in both branches below, so the lambda can capture it
		// directly.
		final String email;
		String bmText = "";
		if (userData.child("contact_person").exists())
			cpName = userData.child("contact_person").getValue().toString();
		else if(userData.child("name").exists())
			cpName = userData.child("name").getValue().toString();

		if (userData.child("email").exists())
			email = userData.child("email").getValue().toString();
		else
			email = "";

		if (userData.child("token").exists()&& !email.equals("")) {
			// cpName is reassigned above, so a final copy is made for the lambda.
			final String mailName = cpName;
			new Thread(() -> {
			try {
				// Query values are URL-encoded as UTF-8 before they are joined into the request
				// URL.
				URL url = new URL("https://leadhub.example/cron_api/smtp/cp_mail.php?message="+URLEncoder.encode(statusMessage, "UTF-8")+"&cp_name="+URLEncoder.encode(mailName, "UTF-8")+"&cp_mail="+URLEncoder.encode(email, "UTF-8")+"&subject=Update from Leadhub");
				// permitAll allows network access on this worker thread and remains set after the call.
				StrictMode.ThreadPolicy threadPolicy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
				Log.d("URL", String.valueOf(url));
				StrictMode.setThreadPolicy(threadPolicy);
				// The Firebase Performance wrapper records the request. The cast below throws
				// ClassCastException if the connection is not HTTP.
				URLConnection URLConnect = FirebasePerfUrlConnection.instrument(url.openConnection());
				HttpURLConnection connection = (HttpURLConnection)URLConnect;
				connection.connect();
				// getInputStream sends the request and reads the response. An IOException is
				// printed, and the thread then ends.
				InputStream rs = connection.getInputStream();
				int content;
				StringBuilder builder = new StringBuilder();
				while((content = rs.read()) != -1) {
					builder.append(content);
				}
				Log.d("URL", builder.toString());
			} catch (IOException e) {
				e.printStackTrace();
			}
			}).start();
		}
	}
}
