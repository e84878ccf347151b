/*
 * On a database read, it turns the snapshot's value into JSON with Gson and saves it in the
 * activity's shared preferences under "channel_partner". It then shows the pull-to-refresh spinner
 * and reloads the user details from the activity.
 */
package app.usermanagement.listeners;

import com.privavex.channelpartner.ui.usermanagement.UserDetailActivity;

import com.google.gson.Gson;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

public final class ChannelPartnerSaveCallback implements ValueEventListener {
    public final UserDetailActivity activity;

    @Override
    public final void onDataChange(DataSnapshot snapshot) {
        String temp = new Gson().toJson(snapshot.getValue());
        // The editor is kept on the activity; apply() updates the in-memory preferences at once
        // and writes to disk later, so reloadUserDetails already sees the new string.
        this.activity.editor = this.activity.prefs.edit();
        this.activity.editor.putString("channel_partner", temp);
        this.activity.editor.apply();
        // The refresh indicator is turned on before the reload so the screen shows progress while
        // details are rebuilt.
        this.activity.refreshLayout.setRefreshing(true);
        this.activity.reloadUserDetails();
    }

    @Override
    public final void onCancelled(DatabaseError error) {
    }

    public ChannelPartnerSaveCallback(UserDetailActivity activity) {
        this.activity = activity;
    }
}
