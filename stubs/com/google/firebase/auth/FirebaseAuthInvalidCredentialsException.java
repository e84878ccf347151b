// Stand-in for Firebase Authentication's FirebaseAuthInvalidCredentialsException (sign-in service,
// not served by Maven Central): a wrong or unknown code, or a badly formed phone number.
package com.google.firebase.auth;

import com.google.firebase.FirebaseException;

/**
 * Extends FirebaseException directly, not FirebaseAuthException as in Firebase, so a catch for
 * FirebaseAuthException misses it.
 */
public class FirebaseAuthInvalidCredentialsException extends FirebaseException {

    private final String errorCode;

    public FirebaseAuthInvalidCredentialsException(String errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public String getErrorCode() {
        return errorCode;
    }
}
