/*
 * Reports an S3 transfer in a ProgressDialog: each progress event rewrites its message with the
 * whole percent done, and the dialog is dismissed on an error or once the state reads COMPLETED.
 */
package com.privavex.channelpartner.ui.help_support;

import android.app.ProgressDialog;
import android.util.Log;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;

public final class UploadListener implements TransferListener {
    private final ProgressDialog dialog;
    public UploadListener(ProgressDialog progress_dialog) {
        this.dialog = progress_dialog;
    }
    @Override
    public void onError(int id, Exception e) {
        Log.e("Error", String.valueOf(e.getMessage()));
        Log.e("Error", e.toString());
        this.dialog.setMessage("Image Uploading failed!,\n" + e.getMessage());
        this.dialog.dismiss();
    }

    @Override
    public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
        // For example, 512 of 2048 bytes gives 25.0, shown as "25% done".
        double percent = bytesCurrent * 100.0 / bytesTotal;
        Log.d("Percentage",String.valueOf((int) percent));
        this.dialog.setMessage("Image Uploading ".concat(String.valueOf((int) percent)).concat("% done"));
    }

    @Override
    public void onStateChanged(int id, TransferState state) {
        Log.d("State",state.toString());
        if(state.toString().equals("COMPLETED")){
            this.dialog.dismiss();
        }
    }
}
