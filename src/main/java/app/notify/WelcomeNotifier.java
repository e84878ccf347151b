package app.notify;

import y9.a_2;
import y9.b_2;
import y9.o;

/**
 * Sends a fixed welcome push to the token on the given dataSnapshot.
 */
public final class WelcomeNotifier implements o {
  public final String welcomeMessage = "Welcome to our new technology platform!";

  @Override
  public final void b(a_2 dataSnapshot) {
    // When there is no "token" child, nothing happens.
    if (dataSnapshot.a("token").b()) {
      NotificationHelper.sendNotification(
          welcomeMessage,
          "Acme Notification",
          dataSnapshot.a("token").f().toString());
    }
  }

  @Override
  public final void a(b_2 databaseError) {

  }
}
