// Stand-in for the Firebase Realtime Database client's DataSnapshot (com.google.firebase:firebase-database):
// an immutable view of one node of the in-memory tree.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataSnapshot {
    private final DatabaseReference ref;
    private final Object data; // String, Long, Double, Boolean, a sorted Map of these, or null

    DataSnapshot(DatabaseReference ref, Object data) {
        this.ref = ref;
        this.data = data;
    }

    public DataSnapshot child(String path) {
        DatabaseReference childRef = ref.child(path);
        return new DataSnapshot(childRef, Tree.at(data, Tree.relative(ref.path, childRef.path)));
    }

    public boolean exists() {
        return data != null;
    }

    public boolean hasChild(String path) {
        return child(path).exists();
    }

    /**
     * Any Map counts here, even an empty one, while the library's hasChildren needs at least one
     * child.
     */
    public boolean hasChildren() {
        return data instanceof Map;
    }

    public long getChildrenCount() {
        return data instanceof Map ? ((Map<?, ?>) data).size() : 0;
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (data instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) data).entrySet()) {
                children.add(new DataSnapshot(ref.child((String) e.getKey()), e.getValue()));
            }
        }
        return children;
    }

    public Object getValue() {
        return Values.toJava(data);
    }

    public <T> T getValue(Class<T> valueType) {
        return Values.toClass(data, valueType);
    }

    public String getKey() {
        return ref.getKey();
    }

    public DatabaseReference getRef() {
        return ref;
    }

    @Override
    public String toString() {
        return "DataSnapshot { key = " + getKey() + ", value = " + getValue() + " }";
    }
}
