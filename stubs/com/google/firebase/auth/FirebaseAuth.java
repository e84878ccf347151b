// Stand-in for Firebase Authentication's FirebaseAuth (sign-in service, not served by Maven
// Central). Phone sign-in only, checked against the codes PhoneAuthProvider handed out in this
// process; no server is contacted.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

public class FirebaseAuth {

    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    private volatile FirebaseUser currentUser;

    FirebaseAuth() {
    }

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    /**
     * Signs in with a phone credential. The task succeeds with an {@link AuthResult} when the code
     * matches the one sent for the credential's verification id, and fails otherwise.
     */
    public Task<AuthResult> signInWithCredential(PhoneAuthCredential credential) {
        TaskCompletionSource<AuthResult> source = new TaskCompletionSource<>();
        if (credential == null) {
            source.setException(new IllegalArgumentException("credential must not be null"));
            return source.getTask();
        }
        String phone = PhoneAuthProvider.phoneForVerification(credential.getVerificationId());
        if (phone == null) {
            source.setException(new FirebaseAuthInvalidCredentialsException(
                    "ERROR_INVALID_VERIFICATION_ID",
                    "The verification ID used to create the phone auth credential is invalid."));
            return source.getTask();
        }
        if (!PhoneAuthProvider.codeMatches(credential.getVerificationId(), credential.getSmsCode())) {
            source.setException(new FirebaseAuthInvalidCredentialsException(
                    "ERROR_INVALID_VERIFICATION_CODE", "The verification code is invalid"));
            return source.getTask();
        }
        FirebaseUser user = new FirebaseUser(phone);
        // Kept only in memory, so it is null again after the process restarts, unlike Firebase,
        // which persists the user.
        currentUser = user;
        source.setResult(new AuthResult(user));
        return source.getTask();
    }

    /** The user signed in through this instance, or null. */
    public FirebaseUser getCurrentUser() {
        return currentUser;
    }
}
