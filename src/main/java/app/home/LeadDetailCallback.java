package app.home;

import android.content.SharedPreferences;
import android.util.Log;

import androidx.appcompat.widget.b1_2;

import com.amazonaws.mobile.auth.core.internal.util.ThreadUtils;

import java.io.IOException;

import app.task.ModeDispatchRunnable;
import nd.c0_2;

/**
 * HTTP callback that caches the lead detail response in preferences.
 */
public final class LeadDetailCallback implements nd.e_2 {
  /**
   * On failure the refresh spinner is stopped so it does not spin forever.
   */
  @Override public final void a(nd.d_2 call, final IOException e) {
    Log.e("TATG", e.toString());
    leads.swipeRefresh.setRefreshing(false);
    ThreadUtils.runOnUiThread(new b1_2(this, 8));
  }

  @Override public final void b(nd.d_2 call, final c0_2 response) throws IOException {
    final String value = response.j.f();

    Log.w("TATG", value);
    Log.i("TATG", response.toString());
    Log.d("URL Result", "" + value);
    String models = "" + value;
    // An empty body or the text "null" is stored as an empty string, so readers only need to test
    // for empty.
    if (value.equals("")||models.equals("null")) {
      models = "";
    }
    SharedPreferences.Editor edit = leads.prefs.edit();
    edit.putString("lead_detail_object", models);
    edit.apply();
    Log.d("models", models);
    final String finalModels = models;
    // The UI update is posted to the main thread because this callback runs off it.
    ThreadUtils.runOnUiThread(new ModeDispatchRunnable(this, finalModels, 3));
  }

  public LeadDetailCallback(LeadsFragment leadsFragment) {    this.leads = leadsFragment;   }
  public final LeadsFragment leads;
}
