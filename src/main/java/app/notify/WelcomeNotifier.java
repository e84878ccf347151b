/*
 * Sends a fixed welcome push to the token in a single partner record, if that record has one. If
 * it has none, or the read is cancelled, nothing happens.
 */
package app.notify;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

public final class WelcomeNotifier implements ValueEventListener {
  public final String welcomeMessage = "Welcome to our new technology platform!";

  @Override
  public final void onDataChange(DataSnapshot dataSnapshot) {
    // token is read directly from the snapshot, so the listener expects one partner's record, not
    // the whole collection.
    if (dataSnapshot.child("token").exists()) {
      MainActivity2.sendNotification(
          welcomeMessage,
          "Acme Notification",
          dataSnapshot.child("token").getValue().toString());
    }
  }

  @Override
  public final void onCancelled(DatabaseError databaseError) {

  }
}
