/*
 * Mails a lead on behalf of the signed-in channel partner once the partner records have been read.
 * From that partner's record it builds a sender label (contact person or name, plus " from " and
 * the company name) and reads a logo. If the lead has a non-empty email, it requests the mail
 * endpoint on a worker thread with the preset message and subject. It sends no push and writes no
 * record.
 */
package app.notify;

import android.os.StrictMode;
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
 * Mails the lead's details once the current channel partner's record has been loaded.
 */
public final class LeadMailSender implements ValueEventListener {
  public final MainActivity2 app;
  public final Lead lead;
  /**
   * Passed in at construction and inserted into the mail request as given; they are not
   * HTML-escaped here.
   */
  public final String message, subject;

  @Override
  public final void onDataChange(DataSnapshot dataSnapshot) {

    // The sender details come from the record whose id is stored under the cp_id preference.
    DataSnapshot dataSnapshot1 = dataSnapshot.child(app.prefs.getString("cp_id", ""));
    String receiver_name = "";

    if (dataSnapshot1.child("contact_person").exists()) {
      receiver_name = dataSnapshot1.child("contact_person").getValue().toString();
    } else if (dataSnapshot1.child("name").exists()) {
      receiver_name = dataSnapshot1.child("name").getValue().toString();
    }

    // For a contact person X at company Y this yields "X from Y"; without a name it yields " from
    // Y".
    if (dataSnapshot1.child("company_name").exists()) {
      receiver_name = receiver_name + " from " + dataSnapshot1.child(
          "company_name").getValue();
    }


    // An absent logo is sent as an empty logo parameter rather than being left out.
    String logo = "";


    if (dataSnapshot1.child("logo").exists()) {
      logo = dataSnapshot1.child("logo").getValue().toString();
    }

    // A null or empty lead email skips the request entirely, since there is no one to mail.
    if (lead.getEmail() != null && !lead.getEmail().equals("")) {

      try {

        // Each of the six parameters is UTF-8 URL-encoded; a null message or subject is sent as
        // the text "null" because of String.valueOf.
        URL obj = new URL(
            "https://mailer.example/cron_api/smtp/lead_mail.php?" +
                "message=" +
                URLEncoder.encode(String.valueOf(message), "UTF-8") +
                "&cp_name=" +
                URLEncoder.encode(String.valueOf(receiver_name), "UTF-8") +
                "&name=" +
                URLEncoder.encode(String.valueOf(lead.getLead_name()), "UTF-8") +
                "&mail=" +
                URLEncoder.encode(String.valueOf(lead.getEmail()), "UTF-8") +
                "&logo=" +
                URLEncoder.encode(String.valueOf(logo), "UTF-8") +
                "&subject=" +
                URLEncoder.encode(String.valueOf(subject), "UTF-8"));
        Log.d("URL", String.valueOf(obj));
        // The request runs on a worker thread, so the callback's thread does not wait for the
        // mail server.
        new Thread(() -> {
        try {
        StrictMode.ThreadPolicy policy =
            new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        // Failures to connect or read are printed on the worker thread and never reach the
        // listener.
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
   * Only stores its arguments; nothing is sent until Firebase delivers the partner records to
   * onDataChange.
   */
  public LeadMailSender(MainActivity2 app, Lead lead, String message, String subject) {

    this.app = app;
    this.lead = lead;
    this.message =message;
    this.subject =subject;
  }

  /**
   * If the read is cancelled, no mail is requested.
   */
  @Override
  public final void onCancelled(DatabaseError databaseError) {

  }
}
