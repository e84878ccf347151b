/*
 * Moves input focus from the third OTP digit field of SignupOtp to the fourth after the third
 * field changes, unless c.n holds for that field and the empty string. The fourth field's watcher
 * then completes the code.
 */
package app.signup.listeners;

import android.text.Editable;
import android.text.TextWatcher;

import com.privavex.channelpartner.ui.signuppages.SignupOtp;

public final class OtpThirdDigitWatcher implements TextWatcher {
    public final SignupOtp otp;

    public void afterTextChanged(Editable s) {

    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Focus only moves forward; clearing this field leaves the focus where it is.
        if (!android.support.v4.media.c.n(otp.thirdDigit, "")) {
            otp.thirdDigit.clearFocus();
            otp.fourthDigit.requestFocus();
            // The cursor is shown explicitly on the fourth field once it has focus.
            otp.fourthDigit.setCursorVisible(true);
        }
    }

    public OtpThirdDigitWatcher(SignupOtp otp) {
        this.otp = otp;
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }
}
