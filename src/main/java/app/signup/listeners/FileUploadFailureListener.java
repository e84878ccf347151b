/*
 * Called when a file upload of DetailActivity2 fails: it closes the progress dialog that the
 * upload opened, logs the exception and shows the error message in a short toast.
 */
package app.signup.listeners;

import android.app.ProgressDialog;
import android.util.Log;
import android.widget.Toast;

import com.privavex.channelpartner.ui.signuppages.DetailActivity2;

import com.google.android.gms.tasks.OnFailureListener;

public final class FileUploadFailureListener implements OnFailureListener {
    public final DetailActivity2 activity;
    public final ProgressDialog progressDialog;

    public FileUploadFailureListener(DetailActivity2 activity, ProgressDialog progressDialog) {
        this.activity = activity;
        this.progressDialog = progressDialog;
    }

    public void onFailure(Exception e) {
        // Dismissed first so that the dialog does not stay on screen after the upload has ended.
        progressDialog.dismiss();
        Log.d("Failure ", String.valueOf(e));
        Toast.makeText(activity.getApplicationContext(), "File Uploaded Failed " + e.getMessage(), Toast.LENGTH_SHORT).show();
    }
}
