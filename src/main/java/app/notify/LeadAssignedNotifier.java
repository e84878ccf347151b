package app.notify;

import android.os.StrictMode;
import android.text.TextUtils;
import android.util.Log;

import app.leads2.Lead;
import app.util.CalendarUtils;
import y9.a_2;
import y9.b_2;
import y9.o;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

/**
 * Notifies and mails a channel partner that a lead was (re)assigned to them, then records the event.
 */
public final class LeadAssignedNotifier implements o {
  /**
   * Used for the "cp_id" preference, which names the partner doing the assigning, and for
   * groupRef, where the event is stored.
   */
  public final NotificationHelper app;
  public final String channelPartnerId, entityName;
  public final Boolean reassigned;
  public final Lead lead;

  public LeadAssignedNotifier(NotificationHelper app, String channelPartnerId, Boolean reassigned,
                       Lead lead) {
    this.app = app;
    this.channelPartnerId = channelPartnerId;
    this.reassigned = reassigned;
    this.lead = lead;
    this.entityName = "Lead";
  }

  /**
   * The acting partner is read from "cp_id" and the receiving partner from channelPartnerId. All
   * side effects run only when the receiver's record has a "token" child.
   */
  @Override
  public final void b(a_2 dataSnapshot) {
    String message = "";

    a_2 dataSnapshot1 = dataSnapshot.a(app.prefs.getString("cp_id", ""));
    String assignee_cp_name = "";

    // The same name rule is used for both partners: "contact_person" first, then "name", else
    // empty.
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


    a_2 dataSnapshot3 = dataSnapshot.a(channelPartnerId);

    // Without a token there is no push, no mail and no event record.
    if (dataSnapshot3.a("token").b()) {

      // Unboxed here, so a null reassigned throws a NullPointerException.
      if (reassigned) {

        // The push text is built from the raw values. Only the mail body below is HTML-escaped.
        NotificationHelper.sendNotification(
            "Lead reassigned: " + assignee_cp_name + " has reassigned a lead " + lead.getLead_name()
                + " to " + receiver_name + ".",
            entityName + " Assigned", dataSnapshot3.a("token").f().toString());

        // Every inserted value is escaped through html(), so a name such as "A&B" becomes
        // "A&amp;B" and cannot break the markup.
        message = html(assignee_cp_name) + " has reassigned a lead " + html(lead.getLead_name())
            + " to " + html(receiver_name) + ". <br><br>Lead details:<br><br>" + html(lead.getLead_name())
            + "<br>" + html(lead.getMobile()) + "<br>" + html(lead.getEmail());

      } else {
        NotificationHelper.sendNotification(
            "Lead assigned: " + assignee_cp_name + " has assigned a lead " + lead.getLead_name()
                + " to " + receiver_name + ".",
            entityName + " Assigned", dataSnapshot3.a("token").f()
                .toString());
        message = html(assignee_cp_name) + " has assigned a lead " + html(lead.getLead_name()) +
            " to " + html(receiver_name) + ". <br><br>Lead details:<br><br>" + html(lead.getLead_name())
            + "<br>" + html(lead.getMobile()) + "<br>" + html(lead.getEmail());

      }

      // A failed request is only printed. The event below is still recorded.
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

      Map<String, Object> channelEventValues = new HashMap<>();
      // A single instant is captured here and used for the timestamp, the date, the time and the
      // event key, so all of them match.
      Calendar cal = new GregorianCalendar();
      cal.setTimeInMillis(System.currentTimeMillis());
      channelEventValues.put("timestamp", cal.getTimeInMillis() + "");
      // This text names the receiver as the one who assigned, not the acting partner.
      channelEventValues.put("event", receiver_name + " has assigned lead " + lead.lead_name);
      channelEventValues.put("date", CalendarUtils.INSTANCE.format(cal, 20));
      // Minutes are not zero-padded, so 9:05 is stored as "9:5".
      channelEventValues.put("time", cal.getTime().getHours() + ":" + cal.getTime().getMinutes());
      channelEventValues.put("timezone", TimeZone.getDefault().getID());
      channelEventValues.put("lead_id", lead.id);
      channelEventValues.put("lead_name", lead.lead_name);
      channelEventValues.put("cp_name", receiver_name);
      channelEventValues.put("status", "Lead assigned");
      // This overwrites the "Lead assigned" status set just above.
      if (reassigned)
        channelEventValues.put("status", "Lead reassigned");

      // Keyed by epoch milliseconds. Two events for the same partner in the same millisecond share
      // a key.
      app.groupRef.f("channel_partner")
          .f(channelPartnerId)
          .f("event")
          .f(cal.getTimeInMillis() + "")
          .i(channelEventValues);

    }
  }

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
