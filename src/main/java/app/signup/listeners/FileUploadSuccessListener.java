/*
 * Runs after a file upload succeeds: it asks the uploaded file's storage reference for its
 * download URL and, once that task has completed, records the URL for the document type given by
 * the request code. The URL goes both into the activity's fileUrls map, which DetailClickListener
 * later saves as latest_files, and under all_files in the database, where it is keyed by the
 * upload time in seconds. The matching file view is then shown. The progress dialog is dismissed
 * in both the success and the failure case.
 */
package app.signup.listeners;

import android.app.ProgressDialog;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.privavex.channelpartner.ui.signuppages.DetailActivity2;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;

import java.util.Objects;

public final class FileUploadSuccessListener implements OnSuccessListener<UploadTask.TaskSnapshot> {
    public final DetailActivity2 activity;
    public final ProgressDialog progressDialog;
    /**
     * 12 selects GST, 13 selects RERA and 14 selects PAN; any other value stores nothing.
     */
    public final int requestCode;

    public FileUploadSuccessListener(DetailActivity2 activity, ProgressDialog progressDialog, int requestCode) {
        this.activity = activity;
        this.progressDialog = progressDialog;
        this.requestCode = requestCode;
    }

    public void onSuccess(UploadTask.TaskSnapshot snapshot) {
        StorageReference q = snapshot.getStorage();
        Objects.requireNonNull(q);
        // A second, separate task; the upload itself has already finished at this point.
        final Task<Uri> result = q.getDownloadUrl();
        // Handles the download URL once its task completes; a task already complete is handled at once
        OnCompleteListener<Uri> onUrl = new OnCompleteListener<Uri>() {
            @Override
            public void onComplete(Task<Uri> task) {
            // result and task refer to the same Task, so reading result here is equivalent to
            // reading task.
            Log.d("TAG success", String.valueOf(result.isSuccessful()));
            Log.d("TAG URL", String.valueOf(result));
            if (result.isSuccessful()) {
                Toast.makeText(activity.getApplicationContext(), "File Uploaded Successfully", Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
                String URL = result.getResult().toString();
                Log.d("reqCode ", String.valueOf(requestCode));
                Log.d("URL", URL);
                if (requestCode == 12) {
                    activity.fileUrls.put("GST_file_url", URL);
                    // The timestamp key is in whole seconds, for example 123456 ms becomes "123",
                    // so two uploads of the same type within one second write to the same child.
                    activity.databaseRef.child("all_files").child("GST_certificate").child(String.valueOf(System.currentTimeMillis() / 1000)).setValue(URL);
                    activity.gstFileView.setVisibility(View.VISIBLE);
                } else if (requestCode == 13) {
                    activity.fileUrls.put("RERA_file_url", URL);
                    activity.databaseRef.child("all_files").child("RERA_certificate").child(String.valueOf(System.currentTimeMillis() / 1000)).setValue(URL);
                    activity.reraFileView.setVisibility(View.VISIBLE);
                } else if (requestCode == 14) {
                    activity.fileUrls.put("PAN_file_url", URL);
                    activity.databaseRef.child("all_files").child("PAN_certificate").child(String.valueOf(System.currentTimeMillis() / 1000)).setValue(URL);
                    activity.panFileView.setVisibility(View.VISIBLE);
                }
            } else {
                // When the URL lookup fails, only the dialog is closed: no toast is shown and
                // nothing is stored.
                progressDialog.dismiss();
            }
            }
        };
        if (result.isComplete()) onUrl.onComplete(result);
        else result.addOnCompleteListener(onUrl);
    }
}
