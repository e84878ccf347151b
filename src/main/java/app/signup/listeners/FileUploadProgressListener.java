/*
 * Keeps the upload progress dialog's message current, as a whole-number percentage computed from
 * the bytes sent so far out of the total.
 */
package app.signup.listeners;

import android.app.ProgressDialog;

import com.google.firebase.storage.OnProgressListener;
import com.google.firebase.storage.UploadTask;

public final class FileUploadProgressListener implements OnProgressListener<UploadTask.TaskSnapshot> {

    public final ProgressDialog progressDialog;


    public FileUploadProgressListener(ProgressDialog progressDialog) {
        this.progressDialog = progressDialog;
    }

    public void onProgress(UploadTask.TaskSnapshot snapshot) {
        // Percentage of bytes sent: 512 of 2048 bytes gives 25.0.
        double progress = (snapshot.getBytesTransferred() * 100.0) / ((double) snapshot.getTotalByteCount());
        // The int cast truncates rather than rounds, so 99.9 is shown as "99% done".
        progressDialog.setMessage("File Uploading " + ((int) progress) + "% done");
    }
}
