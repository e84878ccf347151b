package app.signup.listeners;

import android.app.ProgressDialog;

import wb.f_2;
import wb.s_2;

public final class FileUploadProgressListener implements f_2 {

    public final ProgressDialog progressDialog;


    public FileUploadProgressListener(ProgressDialog progressDialog) {
        this.progressDialog = progressDialog;
    }

    public void a(Object obj) {
        s_2.b_2 snapshot = (s_2.b_2) obj;
        double progress = (snapshot.c * 100.0) / ((double) snapshot.this$0$.n);
        progressDialog.setMessage("File Uploading " + ((int) progress) + "% done");
    }
}
