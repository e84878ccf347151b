// Stand-in for com.google.firebase.storage.FirebaseStorage (Firebase Storage, not served here).
// Files "uploaded" through it are stored under a local folder; their download URL is the file's
// file:// URI.
package com.google.firebase.storage;

import java.io.File;

public class FirebaseStorage {
    private static FirebaseStorage instance;
    final File root;

    private FirebaseStorage(File root) {
        this.root = root;
    }

    public static synchronized FirebaseStorage getInstance() {
        if (instance == null) {
            // Objects go to a local temp folder, not the app's default Firebase Storage bucket.
            instance = new FirebaseStorage(new File(System.getProperty("java.io.tmpdir"), "firebase-storage"));
        }
        return instance;
    }

    public StorageReference getReference() {
        return new StorageReference(this, "");
    }

    public StorageReference getReference(String location) {
        return getReference().child(location);
    }
}
