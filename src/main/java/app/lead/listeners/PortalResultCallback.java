package app.lead.listeners;

import android.content.Intent;
import android.net.Uri;

import com.privavex.channelpartner.ui.leadactivity.PushLeadActivity;

import java.util.Objects;

/**
 * Opens the project's web portal when the snapshot has one; otherwise it reports that the project
 * has no portal.
 */
public final class PortalResultCallback
  implements y9.o
{
  public PortalResultCallback(PushLeadActivity paramPushLeadActivity)
  {
    this.activity = paramPushLeadActivity;
  }
  
  @Override
  public final void b(y9.a_2 paramDataSnapshot)
  {
    // When neither "portal" nor "project_name" exists, nothing is shown besides hiding the
    // progress bar.
    if (paramDataSnapshot.a("portal").b())
    {
      Intent localIntent = new Intent("android.intent.action.VIEW", Uri.parse(paramDataSnapshot.a("portal").f().toString()));
      this.activity.startActivity(localIntent);
    }
    else if (paramDataSnapshot.a("project_name").b())
    {
      Object localProjectName = paramDataSnapshot.a("project_name").f();
      Objects.requireNonNull(localProjectName);
      this.activity.showErrorSnackbar(localProjectName.toString() + " not have web portal.");
    }
    // The progress bar hides on every path, including database errors.
    this.activity.progressBar.setVisibility(8);
  }
  
  @Override
  public final void a(y9.b_2 paramDatabaseError)
  {
    this.activity.progressBar.setVisibility(8);
  }
  
  public final PushLeadActivity activity;
}
