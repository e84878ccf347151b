/*
 * Handles the sign-in Task's result for LoginOtp. Success hands off to saveUserAndNavigate.
 * Failure logs the exception, shows its message in a long Toast and hides progressBar.
 */
package v2;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.PhoneAuthCredential;
import com.privavex.channelpartner.ui.StartupScreens.loginpage.LoginOtp;

/**
 * Result of signing in with the phone credential built from the OTP: on success the account is
 * set up and the home screen opened (LoginOtp.saveUserAndNavigate); on failure the error is shown
 * and the progress bar hidden, so the user can correct the code and try again.
 */
public final class SignInCompleteListener implements OnCompleteListener<AuthResult> {
    public final LoginOtp loginOtp;
    public final PhoneAuthCredential credential;

    public SignInCompleteListener(LoginOtp loginOtp, PhoneAuthCredential credential) {
        this.loginOtp = loginOtp;
        this.credential = credential;
    }

    @Override
    public void onComplete(@NonNull Task<AuthResult> task) {
        if (task.isSuccessful()) {
            loginOtp.saveUserAndNavigate();
        } else {
            Exception e = task.getException();
            Log.d("myotp SignIn", String.valueOf(e));
            // getException is null for a cancelled task, so a fixed message is shown instead.
            Toast.makeText(loginOtp, e != null ? e.getMessage() : "Verification failed", Toast.LENGTH_LONG).show();
            // The bar is hidden only on failure; on success LoginOtp moves on.
            loginOtp.progressBar.setVisibility(View.GONE);
        }
    }
}
