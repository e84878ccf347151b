// Stand-in for Firebase Authentication's PhoneAuthProvider (sign-in service, not served by Maven
// Central). No SMS is sent: verifyPhoneNumber makes a random 6-digit code, writes it to the log
// (tag "PhoneAuthStandIn") and keeps it for a tester, readable through lastCodeFor(phone).
package com.google.firebase.auth;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.firebase.FirebaseException;

import java.security.SecureRandom;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

public class PhoneAuthProvider {

    static final String TAG = "PhoneAuthStandIn";

    /** E.164: "+" then 7 to 15 digits, not starting with 0. */
    private static final Pattern E164 = Pattern.compile("\\+[1-9][0-9]{6,14}");

    private static final SecureRandom RANDOM = new SecureRandom();

    /** verification id -> {phone number, code}. */
    private static final Map<String, String[]> SENT = new ConcurrentHashMap<>();
    /** phone number -> last code sent to it. */
    private static final Map<String, String> LAST_CODE = new ConcurrentHashMap<>();

    private PhoneAuthProvider() {
    }

    /**
     * Starts verifying the options' phone number: makes a code for it and, on the main looper,
     * calls onCodeSent with a new verification id, or onVerificationFailed when the number is not
     * in international form.
     */
    public static void verifyPhoneNumber(PhoneAuthOptions options) {
        final OnVerificationStateChangedCallbacks callbacks = options.callbacks;
        final String phone = options.phoneNumber == null ? "" : options.phoneNumber.trim();
        Handler main = new Handler(Looper.getMainLooper());
        // Only the E.164 pattern is checked here, and a failure is posted at once; the real SDK
        // also has the number checked by the Firebase Authentication backend before it sends
        // anything.
        if (!E164.matcher(phone).matches()) {
            final FirebaseAuthInvalidCredentialsException error = new FirebaseAuthInvalidCredentialsException(
                    "ERROR_INVALID_PHONE_NUMBER",
                    "The phone number \"" + phone + "\" is not in international form (+ and 7-15 digits).");
            main.post(() -> callbacks.onVerificationFailed(error));
            return;
        }
        final String code = String.format("%06d", RANDOM.nextInt(1_000_000));
        final String verificationId = UUID.randomUUID().toString();
        SENT.put(verificationId, new String[] {phone, code});
        LAST_CODE.put(phone, code);
        Log.i(TAG, "Verification code for " + phone + " is " + code + " (verification id " + verificationId + ")");
        final ForceResendingToken token = new ForceResendingToken(phone);
        // Unlike the real SDK, onVerificationCompleted is never called here: there is no instant
        // verification or SMS auto-retrieval, so the code always has to be entered.
        main.post(() -> callbacks.onCodeSent(verificationId, token));
    }

    /** Builds a credential from the verification id given to onCodeSent and the code the user typed. */
    public static PhoneAuthCredential getCredential(String verificationId, String smsCode) {
        if (verificationId == null || verificationId.isEmpty()) {
            throw new IllegalArgumentException("verificationId must not be empty");
        }
        if (smsCode == null || smsCode.isEmpty()) {
            throw new IllegalArgumentException("smsCode must not be empty");
        }
        return new PhoneAuthCredential(verificationId, smsCode);
    }

    /** For testers: the last code sent to this phone number (as passed to setPhoneNumber), or null. */
    public static String lastCodeFor(String phoneNumber) {
        return phoneNumber == null ? null : LAST_CODE.get(phoneNumber.trim());
    }

    static String phoneForVerification(String verificationId) {
        String[] sent = verificationId == null ? null : SENT.get(verificationId);
        return sent == null ? null : sent[0];
    }

    static boolean codeMatches(String verificationId, String smsCode) {
        String[] sent = verificationId == null ? null : SENT.get(verificationId);
        return sent != null && smsCode != null && sent[1].equals(smsCode.trim());
    }

    /** Told how a phone number verification goes. */
    public abstract static class OnVerificationStateChangedCallbacks {

        /** Called when the number was verified without the user typing the code. */
        public abstract void onVerificationCompleted(PhoneAuthCredential credential);

        /** Called when the verification could not be started. */
        public abstract void onVerificationFailed(FirebaseException e);

        /** Called once the code has been made for the number. */
        public void onCodeSent(String verificationId, ForceResendingToken token) {
        }
    }

    /** Handed to onCodeSent; stands for the send it came from. */
    public static class ForceResendingToken {
        private final String phoneNumber;

        ForceResendingToken(String phoneNumber) {
            this.phoneNumber = phoneNumber;
        }

        @Override
        public String toString() {
            return "ForceResendingToken(" + phoneNumber + ")";
        }
    }
}
