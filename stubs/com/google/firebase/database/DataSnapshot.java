/*
 * Stand-in for the hosted realtime database: the value of one location at one moment.
 */
package com.google.firebase.database;

import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DataSnapshot {
    private final String key;
    final Object value;

    DataSnapshot(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    /** Maps, Lists (for maps keyed 0..n-1), String, Long, Double or Boolean; null when absent. */
    public Object getValue() {
        return plain(value);
    }

    public <T> T getValue(Class<T> valueType) {
        return value == null ? null : FirebaseDatabase.GSON.fromJson(FirebaseDatabase.GSON.toJsonTree(getValue()), valueType);
    }

    public <T> T getValue(GenericTypeIndicator<T> typeIndicator) {
        ParameterizedType type = (ParameterizedType) typeIndicator.getClass().getGenericSuperclass();
        return value == null ? null : FirebaseDatabase.GSON.<T>fromJson(FirebaseDatabase.GSON.toJsonTree(getValue()),
                type.getActualTypeArguments()[0]);
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                children.add(new DataSnapshot((String) entry.getKey(), entry.getValue()));
            }
        }
        return children;
    }

    private static Object plain(Object node) {
        if (!(node instanceof Map)) {
            return node;
        }
        Map<?, ?> map = (Map<?, ?>) node;
        LinkedHashMap<String, Object> copy = new LinkedHashMap<>();
        boolean array = true;
        for (Map.Entry<?, ?> entry : map.entrySet()) {
            array &= entry.getKey().equals(String.valueOf(copy.size()));
            copy.put((String) entry.getKey(), plain(entry.getValue()));
        }
        // Only keys exactly "0" to n-1 in order become a List here; Firebase also turns integer
        // keys filling over half their range into a List with nulls in the gaps.
        return array ? new ArrayList<>(copy.values()) : copy;
    }
}
