/*
 * Handles the result of a database read on the push-lead screen. If the snapshot has a portal
 * child, its value is parsed as a URI and opened with a VIEW intent. Otherwise, if a project_name
 * child exists, an error snackbar reports that the project has no web portal. The progress bar is
 * hidden whether the read succeeds or is cancelled.
 */
package app.lead.listeners;

import android.content.Intent;
import android.net.Uri;

import com.privavex.channelpartner.ui.leadactivity.PushLeadActivity;

import java.util.Objects;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

public final class PortalResultCallback
  implements ValueEventListener
{
  public PortalResultCallback(PushLeadActivity paramPushLeadActivity)
  {
    this.activity = paramPushLeadActivity;
  }
  
  @Override
  public final void onDataChange(DataSnapshot paramDataSnapshot)
  {
    // portal takes priority over project_name. A snapshot with neither child only hides the
    // progress bar and shows no message.
    if (paramDataSnapshot.child("portal").exists())
    {
      Intent localIntent = new Intent("android.intent.action.VIEW", Uri.parse(paramDataSnapshot.child("portal").getValue().toString()));
      this.activity.startActivity(localIntent);
    }
    else if (paramDataSnapshot.child("project_name").exists())
    {
      Object localProjectName = paramDataSnapshot.child("project_name").getValue();
      Objects.requireNonNull(localProjectName);
      this.activity.showErrorSnackbar(localProjectName.toString() + " not have web portal.");
    }
    // Placed after both branches so the progress bar is hidden on every successful read.
    this.activity.progressBar.setVisibility(8);
  }
  
  @Override
  public final void onCancelled(DatabaseError paramDatabaseError)
  {
    this.activity.progressBar.setVisibility(8);
  }
  
  public final PushLeadActivity activity;
}
