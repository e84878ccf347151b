/*
 * Completion listener for a Play Services Task, with the action chosen by a kind number given at
 * construction. For kind 0 the target is a MainActivity2 and the task's result is an FCM
 * registration token. When a channel-partner id is stored, the token and a timestamp in epoch
 * seconds are written under groups/<group>/channel_partner/<cp_id>, and the token is also saved
 * locally. The activity's prefs and groupRef must already be set, as they are in its onCreate.
 */
package app.notify;

import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.database.DatabaseReference;

public final class CompleteCallback implements OnCompleteListener {
    public final int kind;
    public final Object target;
    @Override
    public final void onComplete(Task task) {
        switch (kind) {
            case 0:
                MainActivity2 activity = ((MainActivity2) target);
                {
                    // On failure the exception is only logged, and nothing is written to the
                    // database or to preferences.
                    if (!task.isSuccessful()) {
                        Log.w("TAG", "Fetching FCM registration token failed", task.getException());
                    } else {

                        // Get new FCM registration token
                        String token = (String) task.getResult();
                        Log.d(" APP TAG", "Refreshed token: " + token);
                        String cpId= activity.prefs.getString("cp_id","");
                        // Without a stored cp_id there is no partner node to write to, so the new
                        // token is neither uploaded nor saved.
                        if((cpId!=null && !cpId.equals(""))) {
                            DatabaseReference token_ref = activity.groupRef.child("channel_partner").child(activity.prefs.getString("cp_id", "")).child("token");
                            token_ref.setValue(token);
                            DatabaseReference timestamp_ref = activity.groupRef.child("channel_partner").child(activity.prefs.getString("cp_id", "")).child("timestamp");
                            // Timestamp is whole seconds, for example 1700000000123 ms becomes
                            // 1700000000.
                            timestamp_ref.setValue(System.currentTimeMillis() / 1000);

                            // The editor is stored on the activity's shared field, and apply()
                            // writes it in the background.
                            activity.editor = activity.prefs.edit();
                            activity.editor.putString("token", token);
                            activity.editor.apply();
                        }
                    }
                }
                break;
            // The only caller (MainActivity2) passes kind 0; the library callback that other kinds
            // ran is not part of the app.
            default:
                break;
        }
    }
    public CompleteCallback(Object obj, int i) {
        kind = i;
        target = obj;
    }
}
