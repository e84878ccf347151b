/*
 * Moves input focus from the first OTP digit field of SignupOtp to the second after the first
 * field changes, unless c.n holds for that field and the empty string.
 */
package app.signup.listeners;

import android.text.Editable;
import android.text.TextWatcher;

import com.privavex.channelpartner.ui.signuppages.SignupOtp;

public final class OtpFirstDigitWatcher implements TextWatcher {
    public final SignupOtp otp;


    public OtpFirstDigitWatcher(SignupOtp otp) {
        this.otp = otp;
    }
    public void afterTextChanged(Editable s) {

    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The check runs on every change, so deleting the digit does not move focus back.
        if (!android.support.v4.media.c.n(otp.firstDigit, "")) {
            otp.firstDigit.clearFocus();
            otp.secondDigit.requestFocus();
            // The cursor is shown explicitly on the field that now has focus.
            otp.secondDigit.setCursorVisible(true);
        }
    }
}
