package app.notify;

import android.os.StrictMode;
import android.text.TextUtils;
import android.util.Log;

import app.leads2.Lead;
import y9.a_2;
import y9.b_2;
import y9.o;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Notifies and mails a channel partner that a lead was taken away from them.
 */
public final class LeadDeassignedNotifier implements o {
  /**
   * The "cp_id" preference on app identifies the partner who removed the lead.
   */
  public final NotificationHelper app;
  public final String channelPartnerId, entityName;
  public final Lead lead;

  public LeadDeassignedNotifier(NotificationHelper app, String channelPartnerId, Lead lead) {
    this.app = app;
    this.channelPartnerId = channelPartnerId;
    this.lead = lead;
    this.entityName = "Lead";
  }

  /**
   * Builds both partner names and the receiver's email, then pushes only when the receiver has a
   * "token" child. The mail request below is sent whether or not a token exists.
   */
  @Override
  public final void b(a_2 dataSnapshot) {
    String message = "";

    // An unset "cp_id" preference falls back to an empty key.
    a_2 dataSnapshot1 = dataSnapshot.a(app.prefs.getString("cp_id", ""));
    String assignee_cp_name = "";

    if (dataSnapshot1.a("contact_person").b()) {
      assignee_cp_name = dataSnapshot1.a("contact_person").f().toString();
    } else if (dataSnapshot1.a("name").b()) {
      assignee_cp_name = dataSnapshot1.a("name").f().toString();
    }

    a_2 dataSnapshot2 = dataSnapshot.a(channelPartnerId);
    String receiver_name = "";

    if (dataSnapshot2.a("contact_person").b()) {
      receiver_name = dataSnapshot2.a("contact_person").f().toString();
    } else if (dataSnapshot2.a("name").b()) {
      receiver_name = dataSnapshot2.a("name").f().toString();
    }


    String cp_email = "";
    if (dataSnapshot2.a("email").b()) {
      cp_email = dataSnapshot2.a("email").f().toString();
    }


    // This reads the same child as dataSnapshot2.
    a_2 dataSnapshot3 = dataSnapshot.a(channelPartnerId);

    if (dataSnapshot3.a("token").b()) {

      // Push text uses raw values. Only the mail body is escaped.
      NotificationHelper.sendNotification(
          "Lead deassigned Update: " + assignee_cp_name + " has deassigned a lead " + lead.getLead_name()
              + " from you.",
          entityName + " Deassigned", dataSnapshot3.a("token").f()
              .toString());

      // When there is no token, message stays empty and the request below still goes out with an
      // empty body.
      message = html(assignee_cp_name) + " has deassigned a lead " + html(lead.getLead_name())
          + " to you. <br><br>Deassigned Lead details:<br><br>" + html(lead.getLead_name())
          + "<br>" + html(lead.getMobile()) + "<br>" + html(lead.getEmail());

    // A missing email is still sent as an empty cp_mail value.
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
      // Lets the blocking request run under this thread's StrictMode policy.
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

    } catch (MalformedURLException e) {
      e.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();
    }
  }
  }

  /**
   * Errors are ignored.
   */
  @Override
  public final void a(b_2 databaseError) {

  }

  /**
   * String.valueOf turns null into "null" before escaping.
   */
  private static String html(Object value) {
    return TextUtils.htmlEncode(String.valueOf(value));
  }
}
