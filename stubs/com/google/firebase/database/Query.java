/*
 * Stand-in for the hosted realtime database: a location with an optional order, range and limit.
 * Listeners get the present state, and each later change, on the main thread.
 */
package com.google.firebase.database;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class Query {
    /** Keys that are whole numbers come first, in number order, then the others as text. */
    static final Comparator<String> KEYS = new Comparator<String>() {
        @Override
        public int compare(String a, String b) {
            boolean aNumber = a.matches("-?\\d{1,18}"), bNumber = b.matches("-?\\d{1,18}");
            if (aNumber && bNumber) {
                return Long.compare(Long.parseLong(a), Long.parseLong(b));
            }
            return aNumber ? -1 : bNumber ? 1 : a.compareTo(b);
        }
    };

    final FirebaseDatabase database;
    final String[] path;
    private String orderBy;
    private String start, end;
    private int limit;

    Query(FirebaseDatabase database, String[] path) {
        this.database = database;
        this.path = path;
    }

    private Query copy() {
        Query query = new Query(database, path);
        query.orderBy = orderBy;
        query.start = start;
        query.end = end;
        query.limit = limit;
        return query;
    }

    /**
     * A second orderByChild here just replaces the first, while the library throws
     * IllegalArgumentException when orderBy calls are combined.
     */
    public Query orderByChild(String name) {
        Query query = copy();
        query.orderBy = name;
        return query;
    }

    public Query startAt(String value) {
        Query query = copy();
        query.start = value;
        return query;
    }

    public Query endAt(String value) {
        Query query = copy();
        query.end = value;
        return query;
    }

    /**
     * A limit of zero or below is kept here and read as no limit, while the library's limitToFirst
     * throws IllegalArgumentException for a limit that is not positive.
     */
    public Query limitToFirst(int limit) {
        Query query = copy();
        query.limit = limit;
        return query;
    }

    public ChildEventListener addChildEventListener(ChildEventListener listener) {
        database.register(new Registration(this, listener));
        return listener;
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.register(new Registration(this, listener));
        return listener;
    }

    /**
     * The listener here only ever gets onDataChange with the local value, while the library can
     * call onCancelled instead, for example when the read is denied.
     */
    public void addListenerForSingleValueEvent(final ValueEventListener listener) {
        database.post(new Runnable() {
            @Override
            public void run() {
                listener.onDataChange(snapshot());
            }
        });
    }

    public void removeEventListener(ChildEventListener listener) {
        database.unregister(this, listener, false);
    }

    boolean samePath(Query other) {
        return Arrays.equals(path, other.path);
    }

    boolean sameQuery(Query other) {
        return samePath(other) && Objects.equals(orderBy, other.orderBy) && Objects.equals(start, other.start)
                && Objects.equals(end, other.end) && limit == other.limit;
    }

    private boolean constrained() {
        return orderBy != null || start != null || end != null || limit > 0;
    }

    String key() {
        return path.length == 0 ? null : path[path.length - 1];
    }

    /** The children that the query selects, in its order. */
    LinkedHashMap<String, Object> children() {
        Object node = database.read(path);
        List<Map.Entry<String, Object>> entries = new ArrayList<>();
        if (node instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) node).entrySet()) {
                Object value = orderBy == null ? entry.getKey() : child(entry.getValue(), orderBy);
                if ((start == null || compare(value, start) >= 0) && (end == null || compare(value, end) <= 0)) {
                    entries.add(new AbstractMap.SimpleEntry<>((String) entry.getKey(), entry.getValue()));
                }
            }
        }
        if (orderBy != null) {
            Collections.sort(entries, new Comparator<Map.Entry<String, Object>>() {
                @Override
                public int compare(Map.Entry<String, Object> a, Map.Entry<String, Object> b) {
                    int order = Query.compare(child(a.getValue(), orderBy), child(b.getValue(), orderBy));
                    return order != 0 ? order : KEYS.compare(a.getKey(), b.getKey());
                }
            });
        }
        LinkedHashMap<String, Object> children = new LinkedHashMap<>();
        for (Map.Entry<String, Object> entry : entries) {
            if (limit > 0 && children.size() == limit) {
                break;
            }
            children.put(entry.getKey(), entry.getValue());
        }
        return children;
    }

    DataSnapshot snapshot() {
        return new DataSnapshot(key(), constrained() ? children() : database.read(path));
    }

    private static Object child(Object node, String name) {
        return node instanceof Map ? ((Map<?, ?>) node).get(name) : null;
    }

    private static int rank(Object value) {
        return value == null ? 0 : value instanceof Boolean ? 1 : value instanceof Number ? 2
                : value instanceof String ? 3 : 4;
    }

    private static int compare(Object a, Object b) {
        int order = Integer.compare(rank(a), rank(b));
        if (order != 0 || a == null || a instanceof Map) {
            return order;
        }
        if (a instanceof Number) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        if (a instanceof Boolean) {
            return Boolean.compare((Boolean) a, (Boolean) b);
        }
        return ((String) a).compareTo((String) b);
    }

    /** A listener on a query, with what it was last told. */
    static class Registration {
        final Query query;
        final Object listener;
        private boolean told;
        private Object last;

        Registration(Query query, Object listener) {
            this.query = query;
            this.listener = listener;
        }

        void refresh() {
            if (listener instanceof ValueEventListener) {
                DataSnapshot now = query.snapshot();
                if (!told || !Objects.equals(last, now.value)) {
                    told = true;
                    last = now.value;
                    ((ValueEventListener) listener).onDataChange(now);
                }
                return;
            }
            // Child listeners here hear of additions, changes and removals but never of moves,
            // which the library reports through onChildMoved when a child's place in the order
            // changes.
            ChildEventListener children = (ChildEventListener) listener;
            @SuppressWarnings("unchecked")
            Map<String, Object> before = last == null ? new LinkedHashMap<String, Object>() : (Map<String, Object>) last;
            LinkedHashMap<String, Object> now = query.children();
            last = now;
            for (Map.Entry<String, Object> entry : before.entrySet()) {
                if (!now.containsKey(entry.getKey())) {
                    children.onChildRemoved(new DataSnapshot(entry.getKey(), entry.getValue()));
                }
            }
            String previous = null;
            for (Map.Entry<String, Object> entry : now.entrySet()) {
                DataSnapshot snapshot = new DataSnapshot(entry.getKey(), entry.getValue());
                if (!before.containsKey(entry.getKey())) {
                    children.onChildAdded(snapshot, previous);
                } else if (!before.get(entry.getKey()).equals(entry.getValue())) {
                    children.onChildChanged(snapshot, previous);
                }
                previous = entry.getKey();
            }
        }
    }
}
