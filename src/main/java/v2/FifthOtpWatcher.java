/*
 * Binds the shared OTP watcher logic to field 5, with field 6 as the next focus; attach it to
 * otpField5.
 */
package v2;

import android.widget.EditText;

import com.privavex.channelpartner.ui.StartupScreens.loginpage.LoginOtp;

/**
 * Watches LoginOtp's digit field 5 and moves the focus to field 6.
 */
public final class FifthOtpWatcher extends OtpDigitWatcher {

    public FifthOtpWatcher(LoginOtp loginOtp) {
        super(loginOtp);
    }

    @Override
    EditText current() {
        return loginOtp.otpField5;
    }

    @Override
    EditText next() {
        return loginOtp.otpField6;
    }
}
