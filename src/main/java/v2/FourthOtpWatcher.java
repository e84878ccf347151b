/*
 * Binds the shared OTP watcher logic to field 4, with field 5 as the next focus; attach it to
 * otpField4.
 */
package v2;

import android.widget.EditText;

import com.privavex.channelpartner.ui.StartupScreens.loginpage.LoginOtp;

/**
 * Watches LoginOtp's digit field 4 and moves the focus to field 5.
 */
public final class FourthOtpWatcher extends OtpDigitWatcher {

    public FourthOtpWatcher(LoginOtp loginOtp) {
        super(loginOtp);
    }

    @Override
    EditText current() {
        return loginOtp.otpField4;
    }

    @Override
    EditText next() {
        return loginOtp.otpField5;
    }
}
