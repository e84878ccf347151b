/*
 * Watches the fourth OTP digit field of SignupOtp. Unless c.n holds for that field and the empty
 * string, it enables the verify button, joins the four digit fields into otpCode, shows that code
 * in a toast and opens AddDetails.
 */
package app.signup.listeners;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

import com.privavex.channelpartner.ui.signuppages.AddDetails;
import com.privavex.channelpartner.ui.signuppages.SignupOtp;

public final class OtpLastDigitWatcher implements TextWatcher {
    public final SignupOtp otp;


    public OtpLastDigitWatcher(SignupOtp otp) {
        this.otp = otp;
    }
    public void afterTextChanged(Editable s) {

    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (!android.support.v4.media.c.n(otp.fourthDigit, "")) {
            otp.verifyButton.setEnabled(true);
            // Joined in field order, so the fields "1", "2", "3" and "4" give "1234".
            otp.otpCode = otp.firstDigit.getText().toString() + otp.secondDigit.getText().toString() + otp.thirdDigit.getText().toString() + otp.fourthDigit.getText().toString();
            Toast.makeText(otp.getApplicationContext(), "OTP Verified - " + otp.otpCode, Toast.LENGTH_SHORT).show();
            // Starts again on each change that passes the check, so editing the last digit opens
            // AddDetails once more.
            otp.startActivity(new Intent(otp.getApplicationContext(), AddDetails.class));
        }
    }
}
