/*
 * Binds the shared OTP watcher logic to field 6. Its null next() makes filling this field hide the
 * keyboard; attach it to otpField6.
 */
package v2;

import android.widget.EditText;

import com.privavex.channelpartner.ui.StartupScreens.loginpage.LoginOtp;

/**
 * Watches LoginOtp's digit field 6; the last one, so the focus stays and the full code is ready to verify.
 */
public final class SixthOtpWatcher extends OtpDigitWatcher {

    public SixthOtpWatcher(LoginOtp loginOtp) {
        super(loginOtp);
    }

    @Override
    EditText current() {
        return loginOtp.otpField6;
    }

    @Override
    EditText next() {
        return null;
    }
}
