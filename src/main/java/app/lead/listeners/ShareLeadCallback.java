/*
 * Appends one lead's details to the activity's notes text. When this lead is the last entry in
 * leadIds, it finishes the text with a signature and opens the system share chooser. notes and
 * leadNames live on the activity and grow with each callback. leadNames must be non-null before
 * the first callback, because it is compared with the empty string.
 */
package app.lead.listeners;

import android.content.Intent;
import android.view.View;

import com.privavex.channelpartner.ui.leadactivity.PushLeadActivity;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

public final class ShareLeadCallback
  implements ValueEventListener
{
  public ShareLeadCallback(PushLeadActivity paramPushLeadActivity, String paramString)
  {
    this.activity = paramPushLeadActivity;
    this.leadName = paramString;
  }
  
  @Override
  public final void onDataChange(DataSnapshot paramDataSnapshot)
  {
    if (paramDataSnapshot.child("lead_name").exists())
    {
      // Each listed child is read with getValue().toString(), so once lead_name exists the record
      // must also have mobile, email, prefered_location, prefered_type and budget.
      this.activity.notes = (this.activity.notes + "\nLead Name: " + paramDataSnapshot.child("lead_name").getValue().toString() + "\nMobile : " + paramDataSnapshot.child("mobile").getValue().toString() + "\nEmail : " + paramDataSnapshot.child("email").getValue().toString() + "\nLocation : " + paramDataSnapshot.child("prefered_location").getValue().toString() + "\nPreferred Type : " + paramDataSnapshot.child("prefered_type").getValue().toString() + "\nBudget : " + paramDataSnapshot.child("budget").getValue().toString() + "\n");
      // leadNames becomes a comma-separated list: the first name alone, later names prefixed with
      // ", ", for example "A" and then "A, B".
      if (this.activity.leadNames.equals("")) {
        this.activity.leadNames = android.support.v4.media.b_2.p(paramDataSnapshot, "lead_name");
      } else {
        this.activity.leadNames = (this.activity.leadNames + ", " + paramDataSnapshot.child("lead_name").getValue().toString());
      }
    }
    // Share once the last selected lead has been appended
    if (this.leadName.equals(this.activity.leadIds.get(this.activity.leadIds.size() - 1)))
    {
      // The signature, built from contactName, companyName and mobileNumber, is appended to notes
      // itself, so after this line notes holds the full shared message.
      this.activity.notes = android.support.v4.media.b_2.f(new StringBuilder().append(this.activity.notes).append("Regards,\n").append(this.activity.contactName).append(",\n").append(this.activity.companyName).append(",\n"), this.activity.mobileNumber, "\n\nSent via https://partnerapp.example");
      try
      {
        Intent localIntent = new Intent();
        localIntent.setAction("android.intent.action.SEND");
        localIntent.setType("text/plain");
        localIntent.putExtra("android.intent.extra.TEXT", this.activity.notes);
        // The send intent is wrapped in a chooser titled Share. Any exception from starting it is
        // printed and swallowed, and the progress bar is still hidden below.
        this.activity.startActivity(Intent.createChooser(localIntent, "Share"));
      }
      catch (Exception localException)
      {
        localException.printStackTrace();
      }
    }
    // Hidden after every lead's result, not only after the last one.
    this.activity.progressBar.setVisibility(View.GONE);
  }
  
  @Override
  public final void onCancelled(DatabaseError paramDatabaseError)
  {
    this.activity.progressBar.setVisibility(View.GONE);
  }
  
  public final PushLeadActivity activity;
  /**
   * Holds the value compared against the last entry of leadIds.
   */
  public final String leadName;
}
