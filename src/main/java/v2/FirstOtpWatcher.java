/*
 * Binds the shared OTP watcher logic to field 1, with field 2 as the next focus; attach it to
 * otpField1.
 */
package v2;

import android.widget.EditText;

import com.privavex.channelpartner.ui.StartupScreens.loginpage.LoginOtp;

/**
 * Watches LoginOtp's digit field 1 and moves the focus to field 2.
 */
public final class FirstOtpWatcher extends OtpDigitWatcher {

    public FirstOtpWatcher(LoginOtp loginOtp) {
        super(loginOtp);
    }

    @Override
    EditText current() {
        return loginOtp.otpField1;
    }

    @Override
    EditText next() {
        return loginOtp.otpField2;
    }
}
