/*
 * Handles a one-off read of the channel partner records, all keyed by id. It finds the acting
 * partner by the id stored under the cp_id preference and the receiving partner by
 * channelPartnerId. If the receiver has a token, it sends a push, requests a mail on a background
 * thread and writes an event record under the receiver. The reassigned flag picks the verb in the
 * push, the mail body and the stored status. If the receiver has no token, nothing is sent or
 * stored.
 */
package app.notify;

import android.os.StrictMode;
import android.text.TextUtils;
import android.util.Log;

import app.leads2.Lead;
import com.events.calendar.utils.EventsCalendarUtil;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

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
public final class LeadAssignedNotifier implements ValueEventListener {
  /**
   * Supplies the preferences that hold the acting partner's id and the database reference that
   * event records are written under.
   */
  public final MainActivity2 app;
  public final String channelPartnerId, entityName;
  /**
   * Unboxed in onDataChange, so it must be non-null when the read completes.
   */
  public final Boolean reassigned;
  public final Lead lead;

  public LeadAssignedNotifier(MainActivity2 app, String channelPartnerId, Boolean reassigned,
                       Lead lead) {
    this.app = app;
    this.channelPartnerId = channelPartnerId;
    this.reassigned = reassigned;
    this.lead = lead;
    // Fixed to "Lead", which gives the push title "Lead Assigned" for both assignment and
    // reassignment.
    this.entityName = "Lead";
  }

  @Override
  public final void onDataChange(DataSnapshot dataSnapshot) {
    String message = "";

    // The acting partner is whoever is signed in on this device, looked up by the id saved in
    // preferences, not the partner the lead goes to.
    DataSnapshot dataSnapshot1 = dataSnapshot.child(app.prefs.getString("cp_id", ""));
    String assignee_cp_name = "";

    // contact_person takes priority over name; if neither exists the name stays empty and the
    // texts read with a blank in its place.
    if (dataSnapshot1.child("contact_person").exists()) {
      assignee_cp_name = dataSnapshot1.child("contact_person").getValue().toString();
    } else if (dataSnapshot1.child("name").exists()) {
      assignee_cp_name = dataSnapshot1.child("name").getValue().toString();
    }

    DataSnapshot dataSnapshot2 = dataSnapshot.child(channelPartnerId);
    String receiver_name = "";

    if (dataSnapshot2.child("contact_person").exists()) {
      receiver_name = dataSnapshot2.child("contact_person").getValue().toString();
    } else if (dataSnapshot2.child("name").exists()) {
      receiver_name = dataSnapshot2.child("name").getValue().toString();
    }


    String cp_email = "";
    // A missing email still goes out, as an empty cp_mail parameter.
    if (dataSnapshot2.child("email").exists()) {
      cp_email = dataSnapshot2.child("email").getValue().toString();
    }


    // The same child as dataSnapshot2, read again only for its token.
    DataSnapshot dataSnapshot3 = dataSnapshot.child(channelPartnerId);

    // Guards everything below: without a token there is no push, no mail request and no event
    // record.
    if (dataSnapshot3.child("token").exists()) {

      if (reassigned) {

        // The push text is plain, so names are inserted unescaped, unlike the HTML mail body.
        MainActivity2.sendNotification(
            "Lead reassigned: " + assignee_cp_name + " has reassigned a lead " + lead.getLead_name()
                + " to " + receiver_name + ".",
            entityName + " Assigned", dataSnapshot3.child("token").getValue().toString());

        // Every inserted value is escaped through html(), so a name such as "A&B" becomes
        // "A&amp;B" and cannot break the markup.
        message = html(assignee_cp_name) + " has reassigned a lead " + html(lead.getLead_name())
            + " to " + html(receiver_name) + ". <br><br>Lead details:<br><br>" + html(lead.getLead_name())
            + "<br>" + html(lead.getMobile()) + "<br>" + html(lead.getEmail());

      } else {
        MainActivity2.sendNotification(
            "Lead assigned: " + assignee_cp_name + " has assigned a lead " + lead.getLead_name()
                + " to " + receiver_name + ".",
            entityName + " Assigned", dataSnapshot3.child("token").getValue()
                .toString());
        // Same HTML body as the reassigned case except for the verb "assigned".
        message = html(assignee_cp_name) + " has assigned a lead " + html(lead.getLead_name()) +
            " to " + html(receiver_name) + ". <br><br>Lead details:<br><br>" + html(lead.getLead_name())
            + "<br>" + html(lead.getMobile()) + "<br>" + html(lead.getEmail());

      }

      try {

        // UTF-8 URL encoding keeps the spaces, tags and ampersands of the HTML body inside one
        // query value. encode can throw UnsupportedEncodingException, which is an IOException and
        // lands in the outer catch.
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
        try {
        // setThreadPolicy affects only the thread it runs on, so this relaxed policy covers just
        // this worker.
        StrictMode.ThreadPolicy policy =
            new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        HttpURLConnection con = (HttpURLConnection) obj.openConnection();
        // Response and connection failures surface as IOException from here or from getInputStream
        // and are only printed; the event record is still written.
        con.connect();

        StringBuilder sb = new StringBuilder();

        InputStream is = con.getInputStream();
        // Reads the response one byte at a time until read returns -1, only so it can be logged.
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

      // The record is written right after the mail thread starts, without waiting for the mail
      // result.
      Map<String, Object> channelEventValues = new HashMap<>();
      Calendar cal = new GregorianCalendar();
      cal.setTimeInMillis(System.currentTimeMillis());
      // The millisecond timestamp is stored as text and is also the child key below. A second
      // event for the same partner in the same millisecond replaces the first.
      channelEventValues.put("timestamp", cal.getTimeInMillis() + "");
      channelEventValues.put("event", receiver_name + " has assigned lead " + lead.lead_name);
      channelEventValues.put("date", EventsCalendarUtil.INSTANCE.getDateString(cal, 20));
      // Hours and minutes are not zero-padded, so 9:05 is stored as "9:5".
      channelEventValues.put("time", cal.getTime().getHours() + ":" + cal.getTime().getMinutes());
      channelEventValues.put("timezone", TimeZone.getDefault().getID());
      channelEventValues.put("lead_id", lead.id);
      channelEventValues.put("lead_name", lead.lead_name);
      channelEventValues.put("cp_name", receiver_name);
      // The status defaults to the assigned text and is replaced when reassigned is true.
      channelEventValues.put("status", "Lead assigned");
      if (reassigned)
        channelEventValues.put("status", "Lead reassigned");

      // Written to channel_partner/<channelPartnerId>/event/<millis>; setValue replaces any data
      // already at that key.
      app.groupRef.child("channel_partner")
          .child(channelPartnerId)
          .child("event")
          .child(cal.getTimeInMillis() + "")
          .setValue(channelEventValues);

    }
  }

  /**
   * A cancelled read sends nothing and records nothing.
   */
  @Override
  public final void onCancelled(DatabaseError databaseError) {

  }

  /**
   * String.valueOf turns a null field into the text "null" before escaping, so a lead without a
   * mobile shows "null" in the mail.
   */
  private static String html(Object value) {
    return TextUtils.htmlEncode(String.valueOf(value));
  }
}
