/*
 * Shows the sign-up code screen for the stored phone number and chains four one-digit fields
 * through one watcher each. The watchers are given this activity and work through its public
 * fields, so every field is looked up before any watcher is attached.
 */
package com.privavex.channelpartner.ui.signuppages;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.privavex.channelpartner.R;

import app.notify.MainActivity2;
import app.signup.listeners.OtpFirstDigitWatcher;
import app.signup.listeners.OtpLastDigitWatcher;
import app.signup.listeners.OtpSecondDigitWatcher;
import app.signup.listeners.OtpThirdDigitWatcher;

/**
 * The sign-up code screen: four one-digit fields. Each digit watcher moves the focus on; the last
 * one builds otpCode, enables verify and goes on to AddDetails (any four digits are accepted).
 */
public class SignupOtp extends MainActivity2 {
    public static final int DEFAULT_VALUE = 0;
    public EditText firstDigit, secondDigit, thirdDigit, fourthDigit;
    public Button verifyButton;
    public TextView phoneText;
    /**
     * Stays empty until the digit watchers fill it.
     */
    public String otpCode = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup_otp);
        firstDigit = findViewById(R.id.signup_otp1);
        secondDigit = findViewById(R.id.signup_otp2);
        thirdDigit = findViewById(R.id.signup_otp3);
        fourthDigit = findViewById(R.id.signup_otp4);
        verifyButton = findViewById(R.id.signup_verify);
        phoneText = findViewById(R.id.signup_phone);
        // Example: country_code "44" and phone "123" show "+44 123"; missing values leave only "+"
        // and a space.
        phoneText.setText("+" + prefs.getString("country_code", "") + " " + prefs.getString("phone", ""));
        // Verify starts disabled, so it can't be pressed before the digit watchers have run.
        verifyButton.setEnabled(false);
        firstDigit.addTextChangedListener(new OtpFirstDigitWatcher(this));
        secondDigit.addTextChangedListener(new OtpSecondDigitWatcher(this));
        thirdDigit.addTextChangedListener(new OtpThirdDigitWatcher(this));
        fourthDigit.addTextChangedListener(new OtpLastDigitWatcher(this));
        // Focus starts on the first digit, where the chain of focus moves begins.
        firstDigit.requestFocus();
    }
}
