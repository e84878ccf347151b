/*
 * Base TextWatcher for LoginOtp's six OTP fields. On each change it moves the focus on if the
 * watched field has text, then rebuilds enteredOtp from all six fields. Subclasses supply only
 * current() and next(); a null next() hides the keyboard instead of moving focus.
 */
package v2;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.privavex.channelpartner.ui.StartupScreens.loginpage.LoginOtp;

/**
 * Shared work of LoginOtp's six digit watchers: once the watched field holds a digit the focus
 * moves on to the next field, and the code typed so far is rebuilt from all six fields into
 * enteredOtp. The verify button is enabled only while all six digits are there.
 */
abstract class OtpDigitWatcher implements TextWatcher {
    public final LoginOtp loginOtp;

    OtpDigitWatcher(LoginOtp loginOtp) {
        this.loginOtp = loginOtp;
    }

    /** The field this watcher listens to. */
    abstract EditText current();

    /** The field that gets the focus next, or null for the last one. */
    abstract EditText next();

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Checks the watched field rather than s, so a deletion that empties the field leaves the
        // focus where it is.
        if (!current().getText().toString().equals("")) {
            EditText next = next();
            if (next != null) {
                current().clearFocus();
                next.requestFocus();
                next.setCursorVisible(true);
            } else {
                loginOtp.hideKeyboard();
            }
        }
        // Rebuilt on every change, so an edit in any field keeps the code in field order; an empty
        // field adds nothing.
        loginOtp.enteredOtp = loginOtp.otpField1.getText().toString() + loginOtp.otpField2.getText().toString()
                + loginOtp.otpField3.getText().toString() + loginOtp.otpField4.getText().toString()
                + loginOtp.otpField5.getText().toString() + loginOtp.otpField6.getText().toString();
        // Example: five filled fields give length 5 and keep the button disabled.
        loginOtp.verifyButton.setEnabled(loginOtp.enteredOtp.length() == 6);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
