// Stand-in for com.google.firebase.storage.OnProgressListener (Firebase Storage, not served here).
package com.google.firebase.storage;

/** Told how far an upload has got. */
public interface OnProgressListener<ProgressT> {
    void onProgress(ProgressT snapshot);
}
