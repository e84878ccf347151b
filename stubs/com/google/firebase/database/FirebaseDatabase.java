// Stand-in for the Firebase Realtime Database client's FirebaseDatabase (com.google.firebase:firebase-database):
// one in-memory JSON tree (see Tree), first filled from a seed JSON file.
package com.google.firebase.database;

public class FirebaseDatabase {
    private static FirebaseDatabase instance;
    final Tree tree;

    private FirebaseDatabase(Tree tree) {
        this.tree = tree;
    }

    public static synchronized FirebaseDatabase getInstance() {
        // No FirebaseApp is needed here, unlike the real getInstance, which throws when the
        // default app has not been initialised.
        if (instance == null) instance = new FirebaseDatabase(Tree.loadSeed());
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(tree, "");
    }

    public DatabaseReference getReference(String path) {
        return getReference().child(path);
    }
}
