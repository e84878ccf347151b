/*
 * Single-value listener run on a lead's record when that lead is assigned to a channel partner. It
 * adds the assignee to the lead's comma-separated cp_id list unless already there. Then, using the
 * partner profiles cached in preferences, it sends a push message to the assignee's token and
 * fires an email request carrying the lead's name, mobile and email. Nothing is sent when the
 * assignee is already listed, when the current user's or the assignee's profile is missing from
 * the cache, or when the assignee has no token.
 */
package app.ui.listeners;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.StrictMode;
import android.util.Log;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.List;

import app.leads2.Lead;

import org.json.JSONException;
import org.json.JSONObject;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

public final class LeadAssignedNotifier implements ValueEventListener {
    public final UserListAdapter owner;
    /**
     * Key of the lead under groups/<group>/lead, used for the write back.
     */
    public final String leadId;
    public final String assigneeId;

    public LeadAssignedNotifier(UserListAdapter owner, String leadId, String assigneeId) {
        this.owner = owner;
        this.leadId = leadId;
        this.assigneeId = assigneeId;
    }

    @Override
    public void onDataChange(DataSnapshot dataSnapshot) {
        // Membership is an exact match on each part, e.g. "p1,p2" splits into p1 and p2, so
        // assigning p2 again changes nothing.
        List<String> cpIds = Arrays.asList(dataSnapshot.child("cp_id").getValue().toString().split(","));
        if (!cpIds.contains(assigneeId)) {
            Log.d("TAG", leadId);
            // The new value is the old string with the assignee appended, e.g. "p1,p2" plus p3
            // writes "p1,p2,p3"; the write goes through the owner's groupRef, not the snapshot's
            // own reference.
            owner.groupRef.child("lead").child(leadId).child("cp_id").setValue(dataSnapshot.child("cp_id").getValue().toString() + "," + assigneeId);

            String id = assigneeId;
            // The same snapshot is mapped to a Lead to supply the name, mobile and email used in
            // both messages.
            Lead lead = dataSnapshot.getValue(Lead.class);

            Log.i("TAG notify id", id);
            Log.i("TAG notify name", lead.getLead_name());
            Log.i("TAG notify type", "Lead");
            SharedPreferences prefs = this.owner.context.getSharedPreferences("user_information", Context.MODE_PRIVATE);

            try {
                // The cached channel_partner JSON is keyed by cp_id; the current user's entry must
                // exist for anything to be sent, even though only its name is used.
                String cpsStr = prefs.getString("channel_partner", "");
                if (!cpsStr.equals("")) {
                    JSONObject cps = new JSONObject(cpsStr);
                    if (cps.has(prefs.getString("cp_id", ""))) {
                        JSONObject cp = cps.getJSONObject(prefs.getString("cp_id", ""));
                        String contact_name = "";

                        // The sender name comes from contact_person, else from name, and otherwise
                        // stays empty.
                        if (cp.has("contact_person")) {
                            contact_name = cp.getString("contact_person");
                        } else if (cp.has("name")) {
                            contact_name = cp.getString("name");
                        }
                        // The assignee is looked up in the same cache by assigneeId; a partner
                        // missing from it gets no message.
                        if (cps.has(id)) {
                            JSONObject user = cps.getJSONObject(id);
                            String assignee_name = "";
                            String assignee_email = "";
                            if (user.has("contact_person")) {
                                assignee_name = user.getString("contact_person");
                            } else if (user.has("name")) {
                                assignee_name = user.getString("name");
                            }
                            if (user.has("email")) {
                                assignee_email = user.getString("email");
                            }

                            // Both the push and the email depend on the assignee having a token;
                            // an assignee without one gets neither.
                            if (user.has("token")) {
                                String message = "Lead assigned: " + contact_name + " has assigned a lead " + lead.getLead_name() + " to " + assignee_name + ".";
                                String token = user.getString("token");
                                // The push goes to the assignee's token with the title Lead
                                // Assigned.
                                new NotificationSender(message, "Lead Assigned", token).execute();

                                // The email body separates lines with <br> tags rather than
                                // newline characters.
                                String message2 = contact_name + " has assigned a lead " + lead.getLead_name() + " to " + assignee_name + ". <br><br>Lead details:<br><br>" + lead.getLead_name() + "<br>" + lead.getMobile() + "<br>" + lead.getEmail();

                                try {
                                    // Each query value is URL-encoded as UTF-8 so spaces,
                                    // ampersands and the <br> tags survive in the query string; a
                                    // malformed URL or an encoding failure is an IOException,
                                    // caught below.
                                    URL url = new URL("https://propnest.example/cron_api/smtp/lead_assigned.php?message=" + URLEncoder.encode(message2, "UTF-8") + "&cp_name=" + URLEncoder.encode(assignee_name, "UTF-8") + "&cp_mail=" + URLEncoder.encode(assignee_email, "UTF-8"));
                                    Log.d("URL", "" + url);
                                    // The request runs on a worker thread, so the callback's
                                    // thread does not wait for the mail server.
                                    new Thread(() -> {
                                    try {
                                    // The policy is relaxed only on this worker thread, so
                                    // StrictMode does not flag the network call made here.
                                    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                                    StrictMode.setThreadPolicy(policy);
                                    // Firebase Performance's instrument call wraps the connection
                                    // so the request is recorded as a network trace.
                                    HttpURLConnection urlConnection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
                                    urlConnection.connect();
                                    InputStream iStream = urlConnection.getInputStream();
                                    StringBuilder data = new StringBuilder();
                                    int c;
                                    // The response is read to the end only so it can be logged;
                                    // nothing else uses it.
                                    while ((c = iStream.read()) != -1) {
                                        data.append(c);
                                    }
                                    Log.d("URL", data.toString());
                                    } catch (IOException e) {
                                        // Failures on the worker thread are only logged; the cp_id
                                        // write above has already been issued by then.
                                        e.printStackTrace();
                                    }
                                    }).start();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A cancelled read is ignored: no write and no message.
     */
    @Override
    public void onCancelled(DatabaseError error) {
    }
}
