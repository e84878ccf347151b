/*
 * Handles a one-off read of the channel partner records when a lead is taken from a partner. It
 * names the acting partner from the cp_id preference and the receiver from channelPartnerId. If
 * the receiver has a token, it sends a push and requests the same mail endpoint that
 * LeadAssignedNotifier uses, with an escaped HTML body. Unlike the assignment notifier it writes
 * no event record. If the receiver has no token it does nothing.
 */
package app.notify;

import android.os.StrictMode;
import android.text.TextUtils;
import android.util.Log;

import app.leads2.Lead;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Notifies and mails a channel partner that a lead was taken away from them.
 */
public final class LeadDeassignedNotifier implements ValueEventListener {
  public final MainActivity2 app;
  public final String channelPartnerId, entityName;
  public final Lead lead;

  public LeadDeassignedNotifier(MainActivity2 app, String channelPartnerId, Lead lead) {
    this.app = app;
    this.channelPartnerId = channelPartnerId;
    this.lead = lead;
    this.entityName = "Lead";
  }

  @Override
  public final void onDataChange(DataSnapshot dataSnapshot) {
    String message = "";

    // The name of the partner who removed the lead comes from the signed-in partner's record,
    // found by the saved cp_id.
    DataSnapshot dataSnapshot1 = dataSnapshot.child(app.prefs.getString("cp_id", ""));
    String assignee_cp_name = "";

    if (dataSnapshot1.child("contact_person").exists()) {
      assignee_cp_name = dataSnapshot1.child("contact_person").getValue().toString();
    } else if (dataSnapshot1.child("name").exists()) {
      assignee_cp_name = dataSnapshot1.child("name").getValue().toString();
    }

    DataSnapshot dataSnapshot2 = dataSnapshot.child(channelPartnerId);
    String receiver_name = "";

    // The receiver's display name prefers contact_person over name and stays empty if neither
    // exists.
    if (dataSnapshot2.child("contact_person").exists()) {
      receiver_name = dataSnapshot2.child("contact_person").getValue().toString();
    } else if (dataSnapshot2.child("name").exists()) {
      receiver_name = dataSnapshot2.child("name").getValue().toString();
    }


    String cp_email = "";
    if (dataSnapshot2.child("email").exists()) {
      cp_email = dataSnapshot2.child("email").getValue().toString();
    }


    // The same record as dataSnapshot2; only its token is read from it.
    DataSnapshot dataSnapshot3 = dataSnapshot.child(channelPartnerId);

    // The token check also covers the mail request: the try block sits inside this if, so a
    // partner without a token gets no mail either.
    if (dataSnapshot3.child("token").exists()) {

      MainActivity2.sendNotification(
          "Lead deassigned Update: " + assignee_cp_name + " has deassigned a lead " + lead.getLead_name()
              + " from you.",
          entityName + " Deassigned", dataSnapshot3.child("token").getValue()
              .toString());

      // Each inserted value is escaped before it goes into the HTML; the lead's name appears
      // twice, once in the sentence and once in the details.
      message = html(assignee_cp_name) + " has deassigned a lead " + html(lead.getLead_name())
          + " to you. <br><br>Deassigned Lead details:<br><br>" + html(lead.getLead_name())
          + "<br>" + html(lead.getMobile()) + "<br>" + html(lead.getEmail());

    // URLEncoder.encode may throw UnsupportedEncodingException, an IOException, which is why that
    // catch is needed alongside MalformedURLException.
    try {

      URL obj = new URL(
          "https://mailer.example/cron_api/smtp/lead_assigned.php?" +
              "message=" +
              URLEncoder.encode(String.valueOf(message), "UTF-8") +
              "&cp_name=" +
              URLEncoder.encode(String.valueOf(receiver_name), "UTF-8") +
              "&cp_mail=" +
              URLEncoder.encode(String.valueOf(cp_email), "UTF-8"));
      Log.d("URL", String.valueOf(obj));
      // The request runs on a worker thread, so the callback's thread does not wait for the
      // mail server.
      new Thread(() -> {
      // The worker swallows connection and read failures after printing them, so the caller never
      // learns whether the mail request succeeded.
      try {
      StrictMode.ThreadPolicy policy =
          new StrictMode.ThreadPolicy.Builder().permitAll().build();
      StrictMode.setThreadPolicy(policy);

      HttpURLConnection con = (HttpURLConnection) obj.openConnection();
      con.connect();

      StringBuilder sb = new StringBuilder();

      InputStream is = con.getInputStream();
      while (true) {
        int i = is.read();
        if (i != -1) {
          sb.append(i);
        } else {
          break;
        }
      }
      Log.d("URL", sb.toString());
      } catch (IOException e) {
        e.printStackTrace();
      }
      }).start();

    } catch (MalformedURLException e) {
      e.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();
    }
  }
  }

  /**
   * A cancelled read is ignored, so neither the push nor the mail is attempted.
   */
  @Override
  public final void onCancelled(DatabaseError databaseError) {

  }

  /**
   * Null values become the text "null" before htmlEncode escapes the HTML special characters.
   */
  private static String html(Object value) {
    return TextUtils.htmlEncode(String.valueOf(value));
  }
}
