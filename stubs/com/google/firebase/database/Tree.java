// Part of the stand-in for the Firebase Realtime Database client (com.google.firebase:firebase-database):
// the in-memory JSON tree, its value listeners, push ids and the seed file.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.TreeMap;

final class Tree {
    static final String URL = "https://local-database.invalid";
    private static final String PUSH_CHARS = "-0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz";
    private static final Random random = new Random();
    private static final int[] lastRandomChars = new int[12];
    private static long lastPushTime;

    /** Nodes are never changed once in the tree: a write copies the maps along its path. */
    private Object root;
    private final List<Listening> listenings = new ArrayList<>();

    private static final class Listening {
        final Query query;
        final ValueEventListener listener;
        Object last;
        boolean active = true;

        Listening(Query query, ValueEventListener listener, Object last) {
            this.query = query;
            this.listener = listener;
            this.last = last;
        }
    }

    /** Reads the seed named by the system property database.seed, else stubs/database-seed.json; empty if absent. */
    static Tree loadSeed() {
        Tree tree = new Tree();
        File file = new File(System.getProperty("database.seed", "stubs/database-seed.json"));
        if (file.isFile()) {
            try (Reader reader = new FileReader(file)) {
                tree.root = Values.toData(Values.fromJson(JsonParser.parseReader(reader)));
            } catch (IOException | RuntimeException e) {
                throw new DatabaseException("Cannot read database seed " + file + ": " + e);
            }
        }
        return tree;
    }

    // ---- paths

    static String join(String base, String relative) {
        StringBuilder sb = new StringBuilder(base);
        for (String segment : relative.split("/")) {
            if (segment.isEmpty()) continue;
            checkKey(segment, "path");
            if (sb.length() > 0) sb.append('/');
            sb.append(segment);
        }
        return sb.toString();
    }

    static void checkKey(String key, String what) {
        for (int i = 0; i < key.length(); i++) {
            char c = key.charAt(i);
            if (c == '.' || c == '#' || c == '$' || c == '[' || c == ']' || c < 32 || c == 127) {
                throw new DatabaseException("Invalid Firebase Database " + what + ": " + key
                        + ". Firebase Database paths must not contain '.', '#', '$', '[', or ']'");
            }
        }
    }

    static String relative(String base, String full) {
        return base.isEmpty() ? full : full.substring(Math.min(full.length(), base.length() + 1));
    }

    private static boolean related(String a, String b) {
        return a.isEmpty() || b.isEmpty() || a.equals(b) || a.startsWith(b + "/") || b.startsWith(a + "/");
    }

    static Object at(Object node, String path) {
        if (path.isEmpty()) return node;
        for (String segment : path.split("/")) {
            if (!(node instanceof Map)) return null;
            node = ((Map<?, ?>) node).get(segment);
        }
        return node;
    }

    @SuppressWarnings("unchecked")
    private static Object with(Object node, String[] segments, int i, Object value) {
        if (i == segments.length) return value;
        TreeMap<String, Object> map = new TreeMap<>(Values.KEY_ORDER);
        if (node instanceof Map) map.putAll((Map<String, ?>) node);
        Object child = with(map.get(segments[i]), segments, i + 1, value);
        if (child == null) map.remove(segments[i]);
        else map.put(segments[i], child);
        return map.isEmpty() ? null : map;
    }

    // ---- reads and writes

    synchronized Object get(String path) {
        return at(root, path);
    }

    synchronized void set(String path, Object data) {
        root = with(root, path.isEmpty() ? new String[0] : path.split("/"), 0, data);
        changed(List.of(path));
    }

    synchronized void update(String path, Map<String, Object> update) {
        List<String> paths = new ArrayList<>();
        for (Map.Entry<String, Object> e : update.entrySet()) {
            String full = join(path, e.getKey());
            root = with(root, full.isEmpty() ? new String[0] : full.split("/"), 0, Values.toData(e.getValue()));
            paths.add(full);
        }
        changed(paths);
    }

    // ---- listeners (called on the main looper, like the real client)

    synchronized void listen(Query query, ValueEventListener listener, boolean once) {
        Listening listening = new Listening(query, listener, get(query.path));
        if (!once) listenings.add(listening);
        post(listening, listening.last, once);
    }

    synchronized void unlisten(String path, ValueEventListener listener) {
        for (Iterator<Listening> it = listenings.iterator(); it.hasNext(); ) {
            Listening listening = it.next();
            if (listening.listener == listener && listening.query.path.equals(path)) {
                listening.active = false;
                it.remove();
            }
        }
    }

    private void changed(List<String> paths) {
        for (Listening listening : new ArrayList<>(listenings)) {
            boolean touched = false;
            for (String p : paths) touched |= related(p, listening.query.path);
            if (!touched) continue;
            Object now = get(listening.query.path);
            if (Objects.equals(now, listening.last)) continue;
            listening.last = now;
            post(listening, now, false);
        }
    }

    private void post(Listening listening, Object data, boolean once) {
        DataSnapshot snapshot = new DataSnapshot(listening.query.getRef(), data);
        // onCancelled is never called here because no security rules are checked; the real client
        // calls it when a read is denied.
        Runnable event = () -> {
            if (once || listening.active) listening.listener.onDataChange(snapshot);
        };
        Looper main = Looper.getMainLooper();
        // Without a main looper, as in plain JVM tests, the listener runs at once on the writing
        // thread while the tree's lock is held; the real client always delivers events through a
        // posted callback.
        if (main == null) event.run();
        else new Handler(main).post(event);
    }

    // ---- push ids: 8 characters of time, then 12 random ones, so that they sort in time order

    static synchronized String nextPushId() {
        long now = Math.max(System.currentTimeMillis(), lastPushTime);
        boolean sameTime = now == lastPushTime;
        lastPushTime = now;
        char[] id = new char[20];
        for (int i = 7; i >= 0; i--) {
            id[i] = PUSH_CHARS.charAt((int) (now % 64));
            now /= 64;
        }
        if (!sameTime) {
            for (int i = 0; i < 12; i++) lastRandomChars[i] = random.nextInt(64);
        } else {
            int i = 11;
            for (; i >= 0 && lastRandomChars[i] == 63; i--) lastRandomChars[i] = 0;
            if (i >= 0) lastRandomChars[i]++;
        }
        for (int i = 0; i < 12; i++) id[8 + i] = PUSH_CHARS.charAt(lastRandomChars[i]);
        return new String(id);
    }
}
