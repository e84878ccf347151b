// Stand-in for Firebase Authentication's PhoneAuthCredential (sign-in service, not served by Maven
// Central): a verification id with the code the user typed.
package com.google.firebase.auth;

public class PhoneAuthCredential {

    private final String verificationId;
    private final String smsCode;

    PhoneAuthCredential(String verificationId, String smsCode) {
        this.verificationId = verificationId;
        this.smsCode = smsCode;
    }

    /** The code carried by this credential (the app's obfuscated field {@code e}). */
    public String getSmsCode() {
        return smsCode;
    }

    String getVerificationId() {
        return verificationId;
    }
}
