/*
 * On a database read, it takes the optional "logo" child from the snapshot. When both checks on
 * the add-user form's name and email fields pass, it builds a GET to an onboarding-success mail
 * endpoint carrying the URL-encoded name, email and logo. The request is sent on a background
 * thread, so the form is not held up.
 */
package app.usermanagement.listeners;

import android.os.StrictMode;
import android.util.Log;

import com.privavex.channelpartner.ui.usermanagement.AddUser;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

public final class OnboardSuccessCallback implements ValueEventListener {
    public final AddUser addUser;

    @Override
    public final void onDataChange(DataSnapshot snapshot) {
        // logo_url stays empty when the snapshot has no logo child, and the request is then sent
        // with an empty logo parameter.
        String logo_url = "";
        if (snapshot.child("logo").exists()) {
            logo_url = android.support.v4.media.b_2.g(snapshot, "logo");
        }
        // No request is made unless both the name and email checks pass.
        if (!android.support.v4.media.c.n(addUser.name,"") && !android.support.v4.media.c.n(addUser.email,""))
        {
            try {
                // Each value is URL-encoded as UTF-8, so a name such as "A & B" is sent as A+%26+B
                // and cannot split the query string.
                final URL url = new URL("https://partners.example/cron_api/smtp/onboard_success.php?customer_name="+URLEncoder.encode(addUser.name.getText().toString(), "UTF-8")+ "&customer_email="+URLEncoder.encode(addUser.email.getText().toString(), "UTF-8")+"&logo="+URLEncoder.encode(logo_url, "UTF-8"));
                Log.d("URL", String.valueOf(url));
                // The request runs on a worker thread, so the screen does not wait for the server.
                new Thread(() -> {
                try {
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                StrictMode.setThreadPolicy(policy);
                // Firebase Performance wraps the connection so the request is measured; connect()
                // and getInputStream() send the GET, and the body is read until read() returns -1.
                HttpURLConnection conn = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
                conn.connect();
                //Get InputStream for connection
                InputStream stream = conn.getInputStream();
                StringBuilder result = new StringBuilder();
                int n = 0;
                while((n = stream.read()) != -1){
                    result.append(n);
                }
                Log.d("URL", result.toString());
                } catch (IOException e) {
                    e.printStackTrace();
                }
                }).start();
            } catch (IOException e) {
                // URLEncoder's UnsupportedEncodingException and the URL constructor's
                // MalformedURLException are both IOExceptions, so this catch covers building the
                // request.
                e.printStackTrace();
            }
        }
    }
    @Override
    public final void onCancelled(DatabaseError error) {
    }

    public OnboardSuccessCallback(AddUser user) {
        this.addUser = user;
    }
}
