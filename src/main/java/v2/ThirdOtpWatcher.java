/*
 * Binds the shared OTP watcher logic to field 3, with field 4 as the next focus; attach it to
 * otpField3.
 */
package v2;

import android.widget.EditText;

import com.privavex.channelpartner.ui.StartupScreens.loginpage.LoginOtp;

/**
 * Watches LoginOtp's digit field 3 and moves the focus to field 4.
 */
public final class ThirdOtpWatcher extends OtpDigitWatcher {

    public ThirdOtpWatcher(LoginOtp loginOtp) {
        super(loginOtp);
    }

    @Override
    EditText current() {
        return loginOtp.otpField3;
    }

    @Override
    EditText next() {
        return loginOtp.otpField4;
    }
}
