// Stand-in for the Firebase Realtime Database client's Query (com.google.firebase:firebase-database):
// value listeners on one path of the in-memory tree.
package com.google.firebase.database;

public class Query {
    final Tree tree;
    final String path;

    Query(Tree tree, String path) {
        this.tree = tree;
        this.path = path;
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        tree.listen(this, listener, false);
        return listener;
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        tree.listen(this, listener, true);
    }

    public void removeEventListener(ValueEventListener listener) {
        tree.unlisten(path, listener);
    }

    public DatabaseReference getRef() {
        return new DatabaseReference(tree, path);
    }
}
