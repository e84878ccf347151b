/*
 * Binds the shared OTP watcher logic to field 2, with field 3 as the next focus; attach it to
 * otpField2.
 */
package v2;

import android.widget.EditText;

import com.privavex.channelpartner.ui.StartupScreens.loginpage.LoginOtp;

/**
 * Watches LoginOtp's digit field 2 and moves the focus to field 3.
 */
public final class SecondOtpWatcher extends OtpDigitWatcher {

    public SecondOtpWatcher(LoginOtp loginOtp) {
        super(loginOtp);
    }

    @Override
    EditText current() {
        return loginOtp.otpField2;
    }

    @Override
    EditText next() {
        return loginOtp.otpField3;
    }
}
