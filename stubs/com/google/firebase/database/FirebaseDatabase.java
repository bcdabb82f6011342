/*
 * Stand-in for the hosted realtime database (com.google.firebase:firebase-database, not served):
 * one in-memory tree for the process, read and written through DatabaseReference and Query, whose
 * listeners hear of each change later on the main thread.
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class FirebaseDatabase {
    private static FirebaseDatabase instance;

    static final Gson GSON = new Gson();

    /** The whole tree: children are TreeMaps, leaves are String, Long, Double or Boolean. */
    private Object root;
    private final List<Query.Registration> registrations = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Needs no FirebaseApp here, whereas Firebase's getInstance() throws when no default app has
     * been initialized.
     */
    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, new String[0]);
    }

    Object read(String[] path) {
        Object node = root;
        for (String key : path) {
            if (!(node instanceof Map)) {
                return null;
            }
            node = ((Map<?, ?>) node).get(key);
        }
        return node;
    }

    /** Each write makes new maps along its path, so a snapshot given out never changes. */
    void write(String[] path, Object value) {
        root = with(root, path, 0, value == null ? null : toPlain(GSON.toJsonTree(value)));
        post(new Runnable() {
            @Override
            public void run() {
                // Every registration is refreshed after any write, whatever its path; Firebase
                // only raises events for listeners whose data changed.
                for (Query.Registration registration : new ArrayList<>(registrations)) {
                    if (registrations.contains(registration)) {
                        registration.refresh();
                    }
                }
            }
        });
    }

    /** The node with value at path; empty maps are removed, as empty nodes do not exist. */
    @SuppressWarnings("unchecked")
    private static Object with(Object node, String[] path, int index, Object value) {
        if (index == path.length) {
            return value;
        }
        TreeMap<String, Object> copy = new TreeMap<>(Query.KEYS);
        if (node instanceof Map) {
            copy.putAll((Map<String, Object>) node);
        }
        Object child = with(copy.get(path[index]), path, index + 1, value);
        if (child == null) {
            copy.remove(path[index]);
        } else {
            copy.put(path[index], child);
        }
        return copy.isEmpty() ? null : copy;
    }

    /** JSON arrays become maps keyed "0", "1", ...; numbers become Long when whole, else Double. */
    private static Object toPlain(JsonElement element) {
        if (element.isJsonPrimitive()) {
            JsonPrimitive primitive = element.getAsJsonPrimitive();
            if (primitive.isBoolean()) {
                return primitive.getAsBoolean();
            }
            if (primitive.isNumber()) {
                double number = primitive.getAsDouble();
                return number == Math.rint(number) && !Double.isInfinite(number)
                        ? (Object) (long) number : (Object) number;
            }
            return primitive.getAsString();
        }
        TreeMap<String, Object> map = new TreeMap<>(Query.KEYS);
        if (element.isJsonArray()) {
            for (int i = 0; i < element.getAsJsonArray().size(); i++) {
                Object child = toPlain(element.getAsJsonArray().get(i));
                if (child != null) {
                    map.put(String.valueOf(i), child);
                }
            }
        } else if (element.isJsonObject()) {
            JsonObject object = element.getAsJsonObject();
            for (String key : object.keySet()) {
                Object child = toPlain(object.get(key));
                if (child != null) {
                    map.put(key, child);
                }
            }
        } else {
            return null;
        }
        return map.isEmpty() ? null : map;
    }

    void register(final Query.Registration registration) {
        registrations.add(registration);
        post(new Runnable() {
            @Override
            public void run() {
                if (registrations.contains(registration)) {
                    registration.refresh();
                }
            }
        });
    }

    void unregister(Query query, Object listener, boolean anyQueryAtLocation) {
        for (Query.Registration registration : new ArrayList<>(registrations)) {
            if (registration.listener == listener && (anyQueryAtLocation
                    ? registration.query.samePath(query) : registration.query.sameQuery(query))) {
                registrations.remove(registration);
            }
        }
    }

    void post(Runnable runnable) {
        handler.post(runnable);
    }
}
