/*
 * Shows the progress of one S3 upload in a ProgressDialog: progress events rewrite the percentage
 * in its message, and the dialog closes when the transfer reports COMPLETED or an error.
 */
package com.privavex.channelpartner.ui.inventory;

import android.app.ProgressDialog;
import android.util.Log;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;

public final class UploadProgressListener implements TransferListener {
        public final ProgressDialog progressDialog;

        public UploadProgressListener(ProgressDialog progressDialog) {
            this.progressDialog = progressDialog;
        }

        @Override
        public void onStateChanged(int id, TransferState transferState) {
            Log.d("State", transferState.toString());
            // Compares the state name as text; every other state is only logged and leaves the
            // dialog open.
            if (transferState.toString().equals("COMPLETED")) {
                this.progressDialog.dismiss();
            }
        }

        @Override
        public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
            // Computed in double before the cast, e.g. 512 of 2048 bytes gives 25; zero bytes of a
            // zero total gives NaN, which casts to 0.
            int percentage = (int) (bytesCurrent * 100.0d / bytesTotal);
            Log.d("Percentage", String.valueOf(percentage));
            this.progressDialog.setMessage("Image Uploading " + percentage + "% done");
        }

        @Override
        public void onError(int id, Exception exc) {
            Log.e("Error", String.valueOf(exc.getMessage()));
            Log.e("Error", exc.toString());
            this.progressDialog.setMessage("Image Uploading failed!,\n" + exc.getMessage());
            this.progressDialog.dismiss();
        }
    }
