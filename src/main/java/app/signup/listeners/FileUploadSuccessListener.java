package app.signup.listeners;

import android.app.ProgressDialog;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.privavex.channelpartner.ui.signuppages.DetailActivity2;

import app.tasks.g_2;
import app.tasks.i0_2;
import app.tasks.k_2;

import java.util.Objects;

import wb.o;
import wb.q_2;
import wb.s_2;

public final class FileUploadSuccessListener implements g_2 {
    public final DetailActivity2 activity;
    public final ProgressDialog progressDialog;
    public final int requestCode;

    public FileUploadSuccessListener(DetailActivity2 activity, ProgressDialog progressDialog, int requestCode) {
        this.activity = activity;
        this.progressDialog = progressDialog;
        this.requestCode = requestCode;
    }

    public void a(Object obj) {
        o.b_2 snapshot = (s_2.b_2) obj;
        wb.h_2 q = snapshot.this$0.x();
        Objects.requireNonNull(q);
        k_2 completionSource = new k_2<>();
        q_2 executorService = q_2.a;
        q_2 executorService2 = q_2.a;
        q_2.c.execute(new wb.d_2(q, completionSource));
        i0_2 result = completionSource.a;
        // Polls the download URL task until it reports success
        do {
            Log.d("TAG success", String.valueOf(result.q()));
            Log.d("TAG URL", String.valueOf(result));
            if (result.q()) {
                Toast.makeText(activity.getApplicationContext(), "File Uploaded Successfully", Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
                String URL = ((Uri) result.m()).toString();
                Log.d("reqCode ", String.valueOf(requestCode));
                Log.d("URL", URL);
                if (requestCode == 12) {
                    activity.fileUrls.put("GST_file_url", URL);
                    activity.databaseRef.f("all_files").f("GST_certificate").f(String.valueOf(System.currentTimeMillis() / 1000)).i(URL);
                    activity.gstFileView.setVisibility(View.VISIBLE);
                } else if (requestCode == 13) {
                    activity.fileUrls.put("RERA_file_url", URL);
                    activity.databaseRef.f("all_files").f("RERA_certificate").f(String.valueOf(System.currentTimeMillis() / 1000)).i(URL);
                    activity.reraFileView.setVisibility(View.VISIBLE);
                } else if (requestCode == 14) {
                    activity.fileUrls.put("PAN_file_url", URL);
                    activity.databaseRef.f("all_files").f("PAN_certificate").f(String.valueOf(System.currentTimeMillis() / 1000)).i(URL);
                    activity.panFileView.setVisibility(View.VISIBLE);
                }
            }
        } while (!result.q());
    }
}
