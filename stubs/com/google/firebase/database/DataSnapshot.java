/*
 * Stand-in for the Firebase Realtime Database client (com.google.firebase:firebase-database), a
 * server that can't be had here: the in-memory tree of Repo, with only the members this app and
 * FirebaseUI call.
 */
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Wraps one value copied out of Repo's in-memory tree, along with the reference it was read at.
 * Children are looked up straight in that copy, and getChildren sorts them by the query's
 * orderByChild key, or else keeps the tree's key order.
 */
public class DataSnapshot {
    private final DatabaseReference ref;
    final Object value;
    private final String orderByChild;

    DataSnapshot(DatabaseReference ref, Object value, String orderByChild) {
        this.ref = ref;
        this.value = value;
        this.orderByChild = orderByChild;
    }

    public String getKey() {
        return ref.getKey();
    }

    public DatabaseReference getRef() {
        return ref;
    }

    public boolean exists() {
        return value != null;
    }

    public DataSnapshot child(String path) {
        Object node = value;
        for (String key : path.split("/")) {
            node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
        }
        return new DataSnapshot(ref.child(path), node, null);
    }

    public boolean hasChild(String path) {
        return child(path).exists();
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof TreeMap) {
            for (Object key : ((TreeMap<?, ?>) value).keySet()) {
                children.add(child((String) key));
            }
        }
        if (orderByChild != null) {
            Collections.sort(children, (a, b) -> {
                int order = compare(a.child(orderByChild).value, b.child(orderByChild).value);
                return order != 0 ? order : Repo.KEY_ORDER.compare(a.getKey(), b.getKey());
            });
        }
        return children;
    }

    public long getChildrenCount() {
        return value instanceof TreeMap ? ((TreeMap<?, ?>) value).size() : 0;
    }

    private static int rank(Object value) {
        return value == null ? 0 : value instanceof Boolean ? 1 : value instanceof Number ? 2 : value instanceof String ? 3 : 4;
    }

    @SuppressWarnings("unchecked")
    private static int compare(Object a, Object b) {
        int order = Integer.compare(rank(a), rank(b));
        if (order != 0 || a == null || a instanceof Map) {
            return order;
        }
        if (a instanceof Number) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        return ((Comparable<Object>) a).compareTo(b);
    }

    public Object getValue() {
        return Repo.plain(value);
    }

    @SuppressWarnings("unchecked")
    public <T> T getValue(Class<T> valueType) {
        return (T) Repo.convert(value, valueType);
    }

    @Override
    public String toString() {
        return "DataSnapshot { key = " + getKey() + ", value = " + getValue() + " }";
    }
}
