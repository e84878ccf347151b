// Stand-in for com.google.firebase.storage.StorageReference (Firebase Storage, not served here).
package com.google.firebase.storage;

import android.app.ActivityThread;
import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** A path in the store; the stored bytes live in a file of the same path under the local root. */
public class StorageReference {
    private final FirebaseStorage storage;
    private final String path;

    StorageReference(FirebaseStorage storage, String path) {
        this.storage = storage;
        this.path = path;
    }

    public StorageReference child(String pathString) {
        String child = pathString.replaceAll("^/+|/+$", "");
        return new StorageReference(storage, path.isEmpty() ? child : path + "/" + child);
    }

    public String getPath() {
        return "/" + path;
    }

    public String getName() {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public FirebaseStorage getStorage() {
        return storage;
    }

    File file() {
        return new File(storage.root, path);
    }

    /** Copies the content at uri into this path; listeners added to the task are told the result. */
    public UploadTask putFile(Uri uri) {
        // The copy runs at once on the calling thread, unlike Firebase Storage, which uploads in
        // the background.
        File target = file();
        try (InputStream in = open(uri)) {
            target.getParentFile().mkdirs();
            long total = 0;
            try (OutputStream out = new FileOutputStream(target)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    total += n;
                }
            }
            return new UploadTask(new UploadTask.TaskSnapshot(this, total, total), null);
        } catch (IOException | RuntimeException e) {
            return new UploadTask(new UploadTask.TaskSnapshot(this, 0, -1), e);
        }
    }

    private static InputStream open(Uri uri) throws FileNotFoundException {
        if (uri.getScheme() == null || "file".equals(uri.getScheme())) {
            return new FileInputStream(uri.getPath());
        }
        return ActivityThread.currentApplication().getContentResolver().openInputStream(uri);
    }

    public Task<Uri> getDownloadUrl() {
        File stored = file();
        if (!stored.exists()) {
            // Fails with FileNotFoundException, where Firebase Storage gives a StorageException.
            return Tasks.forException(new FileNotFoundException("Object does not exist at location: " + getPath()));
        }
        // A file URI here, unlike Firebase Storage's https download link.
        return Tasks.forResult(Uri.fromFile(stored));
    }
}
