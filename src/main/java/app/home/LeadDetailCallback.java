/*
 * Handles the reply to a lead-detail request made with OkHttp. On failure it stops the leads
 * screen's refresh indicator and shows a toast. On success it stores the body text in the
 * fragment's shared preferences and passes it to a ModeDispatchRunnable with mode 3. OkHttp runs
 * these callbacks off the main thread, so every view change is posted through
 * ThreadUtils.runOnUiThread.
 */
package app.home;

import android.content.SharedPreferences;
import android.util.Log;

import android.widget.Toast;

import com.amazonaws.mobile.auth.core.internal.util.ThreadUtils;

import java.io.IOException;

import app.task.ModeDispatchRunnable;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public final class LeadDetailCallback implements Callback {
  @Override public final void onFailure(Call call, final IOException e) {
    Log.e("TATG", e.toString());
    ThreadUtils.runOnUiThread(() -> {
      leads.swipeRefresh.setRefreshing(false);
      Toast.makeText(leads.getContext(), "Unable to process request!", Toast.LENGTH_SHORT).show();
    });
  }

  @Override public final void onResponse(Call call, final Response response) throws IOException {
    // string() reads and consumes the whole body, so the body is read once here and the text is
    // reused.
    final String value = response.body().string();

    Log.w("TATG", value);
    Log.i("TATG", response.toString());
    Log.d("URL Result", "" + value);
    String models = "" + value;
    // An empty body and the literal text "null" are both stored as an empty string.
    if (value.equals("")||models.equals("null")) {
      models = "";
    }
    SharedPreferences.Editor edit = leads.prefs.edit();
    edit.putString("lead_detail_object", models);
    edit.apply();
    Log.d("models", models);
    final String finalModels = models;
    ThreadUtils.runOnUiThread(new ModeDispatchRunnable(this, finalModels, 3));
  }

  public LeadDetailCallback(LeadsFragment leadsFragment) {    this.leads = leadsFragment;   }
  public final LeadsFragment leads;
}
