// Stand-in for the Firebase Realtime Database client's DatabaseReference (com.google.firebase:firebase-database):
// a path in the in-memory tree; writes apply at once and notify the listeners.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Map;

public class DatabaseReference extends Query {
    DatabaseReference(Tree tree, String path) {
        super(tree, path);
    }

    public DatabaseReference child(String pathString) {
        if (pathString == null) throw new NullPointerException("Can't pass null for argument 'pathString' in child()");
        return new DatabaseReference(tree, Tree.join(path, pathString));
    }

    public DatabaseReference push() {
        return child(Tree.nextPushId());
    }

    public Task<Void> setValue(Object value) {
        tree.set(path, Values.toData(value));
        return Tasks.forResult(null);
    }

    public Task<Void> updateChildren(Map<String, Object> update) {
        // The real client rejects an update in which one path is an ancestor of another; here
        // overlapping keys are simply applied in turn, so the later one wins.
        tree.update(path, update);
        return Tasks.forResult(null);
    }

    public Task<Void> removeValue() {
        return setValue(null);
    }

    public String getKey() {
        return path.isEmpty() ? null : path.substring(path.lastIndexOf('/') + 1);
    }

    public DatabaseReference getParent() {
        return path.isEmpty() ? null : new DatabaseReference(tree, path.substring(0, Math.max(0, path.lastIndexOf('/'))));
    }

    @Override
    public String toString() {
        return Tree.URL + "/" + path;
    }
}
