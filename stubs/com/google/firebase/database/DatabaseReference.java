/*
 * Stand-in for the hosted realtime database: a location in the in-memory tree of FirebaseDatabase.
 */
package com.google.firebase.database;

import java.util.Arrays;

public class DatabaseReference extends Query {

    DatabaseReference(FirebaseDatabase database, String[] path) {
        super(database, path);
    }

    public DatabaseReference child(String pathString) {
        String[] more = pathString.replaceAll("^/+|/+$", "").split("/+");
        String[] childPath = Arrays.copyOf(path, path.length + more.length);
        System.arraycopy(more, 0, childPath, path.length, more.length);
        return new DatabaseReference(database, childPath);
    }

    public String getKey() {
        return key();
    }

    /** Stores a POJO's fields, a Map, List, String, number or Boolean; null removes the node. */
    public void setValue(Object value) {
        database.write(path, value);
    }

    /** Stops the listener in every query at this location. */
    @Override
    public void removeEventListener(ChildEventListener listener) {
        database.unregister(this, listener, true);
    }

    public void removeEventListener(ValueEventListener listener) {
        database.unregister(this, listener, true);
    }

    /** Named by GeoFire's classes, so the JVM loads it when it checks them; nothing calls it here. */
    public interface CompletionListener {
        void onComplete(DatabaseError error, DatabaseReference ref);
    }
}
