/*
 * Stand-in for the Firebase Realtime Database (com.google.firebase:firebase-database), a server
 * that can't be had here. Not the real client: one JSON tree per process, kept in memory. This
 * class holds the tree and the lasting listeners; every listener is called on the main thread,
 * after the call that registered it or that wrote returns, and again on each change under its path.
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

/**
 * Every write goes through set, which normalizes the value, edits the tree in place and posts a
 * refresh for each registration. A refresh rereads its path and, only if the value differs from
 * what it last delivered, calls its value listener or works out the child added, changed, removed
 * and moved events. With no network and no security rules, onCancelled is never called here,
 * unlike the service when a read is refused.
 */
final class Repo {
    static final Repo INSTANCE = new Repo();

    /** The service's key order: keys that are 32-bit integers first, by value, then the rest as text. */
    static final Comparator<String> KEY_ORDER = (a, b) -> {
        Long x = index(a), y = index(b);
        if (x != null && y != null) {
            return x.compareTo(y);
        }
        return x != null ? -1 : y != null ? 1 : a.compareTo(b);
    };

    private TreeMap<String, Object> root = new TreeMap<>(KEY_ORDER);
    private final List<Registration> registrations = new ArrayList<>();
    private long lastPushTime;
    private int pushCounter;

    private Repo() {
    }

    static Long index(String key) {
        if (!key.matches("-?(0|[1-9][0-9]{0,9})")) {
            return null;
        }
        long value = Long.parseLong(key);
        return value == (int) value ? value : null;
    }

    /** A copy of the value at path: a String, Long, Double, Boolean, a TreeMap of children, or null. */
    synchronized Object get(List<String> path) {
        Object node = root;
        for (String key : path) {
            node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
        }
        return copy(node);
    }

    synchronized void set(List<String> path, Object value) {
        Object normalized = normalize(value);
        if (path.isEmpty()) {
            // A leaf value written at the root leaves an empty tree here, where the service would
            // hold that leaf as the root's value.
            root = normalized instanceof TreeMap ? asTree(normalized) : new TreeMap<>(KEY_ORDER);
        } else {
            List<TreeMap<String, Object>> parents = new ArrayList<>();
            TreeMap<String, Object> node = root;
            for (String key : path.subList(0, path.size() - 1)) {
                parents.add(node);
                Object next = node.get(key);
                if (!(next instanceof TreeMap)) {
                    next = new TreeMap<>(KEY_ORDER);
                    node.put(key, next);
                }
                node = asTree(next);
            }
            String last = path.get(path.size() - 1);
            if (normalized == null) {
                node.remove(last);
                // A node left with no children no longer exists.
                for (int i = parents.size() - 1; i >= 0 && node.isEmpty(); i--) {
                    parents.get(i).remove(path.get(i));
                    node = parents.get(i);
                }
            } else {
                node.put(last, normalized);
            }
        }
        for (Registration registration : new ArrayList<>(registrations)) {
            registration.refreshLater();
        }
    }

    /** A key made of the write time and a counter: unique, and in the order of the calls. */
    synchronized String pushKey() {
        long now = System.currentTimeMillis();
        if (now <= lastPushTime) {
            pushCounter++;
        } else {
            lastPushTime = now;
            pushCounter = 0;
        }
        // Keys here are a dash, 13 digits of time and 6 of counter, unlike the 20-character ids
        // the real client builds from its own alphabet and random bits.
        return String.format("-%013d%06d", lastPushTime, pushCounter);
    }

    synchronized void addListener(Query query, ValueEventListener listener) {
        add(new Registration(query, listener, null));
    }

    synchronized void addListener(Query query, ChildEventListener listener) {
        add(new Registration(query, null, listener));
    }

    private void add(Registration registration) {
        registrations.add(registration);
        registration.refreshLater();
    }

    /** A new process, for tests: an empty tree and no listeners. */
    synchronized void reset() {
        root = new TreeMap<>(KEY_ORDER);
        for (Registration registration : registrations) {
            registration.removed = true;
        }
        registrations.clear();
    }

    synchronized void removeListener(Object listener, boolean childEvents) {
        for (Registration registration : new ArrayList<>(registrations)) {
            if ((childEvents ? registration.childListener : registration.valueListener) == listener) {
                registration.removed = true;
                registrations.remove(registration);
            }
        }
    }

    /** One value or child listener on a query; it tells its listener what changed since its last call. */
    private final class Registration {
        final Query query;
        final ValueEventListener valueListener;
        final ChildEventListener childListener;
        boolean removed;
        boolean called;
        Object last;

        Registration(Query query, ValueEventListener valueListener, ChildEventListener childListener) {
            this.query = query;
            this.valueListener = valueListener;
            this.childListener = childListener;
        }

        void refreshLater() {
            new Handler(Looper.getMainLooper()).post(this::refresh);
        }

        private void refresh() {
            Object now = get(query.path);
            if (removed || (called && Objects.equals(now, last))) {
                return;
            }
            Object before = last;
            called = true;
            last = now;
            if (valueListener != null) {
                valueListener.onDataChange(query.snapshot(now));
                return;
            }
            // Before the first call there was nothing, so every child is added.
            List<DataSnapshot> old = children(query.snapshot(before));
            Map<String, DataSnapshot> oldByKey = new HashMap<>();
            List<String> order = new ArrayList<>();
            for (DataSnapshot child : old) {
                oldByKey.put(child.getKey(), child);
                order.add(child.getKey());
            }
            List<DataSnapshot> current = children(query.snapshot(now));
            Map<String, DataSnapshot> currentByKey = new HashMap<>();
            for (DataSnapshot child : current) {
                currentByKey.put(child.getKey(), child);
            }
            for (DataSnapshot child : old) {
                if (!currentByKey.containsKey(child.getKey())) {
                    order.remove(child.getKey());
                    childListener.onChildRemoved(child);
                }
            }
            // Walking the new order, each event leaves the listener's list right up to this child.
            String previous = null;
            for (int i = 0; i < current.size(); i++) {
                DataSnapshot child = current.get(i);
                String key = child.getKey();
                DataSnapshot was = oldByKey.get(key);
                if (was == null) {
                    order.add(i, key);
                    childListener.onChildAdded(child, previous);
                } else {
                    if (!Objects.equals(was.value, child.value)) {
                        childListener.onChildChanged(child, previous);
                    }
                    if (!order.get(i).equals(key)) {
                        order.remove(key);
                        order.add(i, key);
                        childListener.onChildMoved(child, previous);
                    }
                }
                previous = key;
            }
        }

        private List<DataSnapshot> children(DataSnapshot snapshot) {
            List<DataSnapshot> list = new ArrayList<>();
            for (DataSnapshot child : snapshot.getChildren()) {
                list.add(child);
            }
            return list;
        }
    }

    @SuppressWarnings("unchecked")
    private static TreeMap<String, Object> asTree(Object node) {
        return (TreeMap<String, Object>) node;
    }

    private static Object copy(Object node) {
        if (!(node instanceof TreeMap)) {
            return node;
        }
        TreeMap<String, Object> copy = new TreeMap<>(KEY_ORDER);
        for (Map.Entry<String, Object> entry : asTree(node).entrySet()) {
            copy.put(entry.getKey(), copy(entry.getValue()));
        }
        return copy;
    }

    /** What the service stores for a written value; null (or an empty map or list) removes the node. */
    private static Object normalize(Object value) {
        if (value instanceof Map && ((Map<?, ?>) value).containsKey(".sv")) {
            // Any map holding a .sv key becomes the device's current time, unlike the service,
            // which resolves only the placeholders it knows and uses its own clock.
            return System.currentTimeMillis(); // ServerValue.TIMESTAMP
        }
        TreeMap<String, Object> children = new TreeMap<>(KEY_ORDER);
        if (value instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                Object child = normalize(entry.getValue());
                if (child != null) {
                    children.put(String.valueOf(entry.getKey()), child);
                }
            }
        } else if (value instanceof List) {
            List<?> list = (List<?>) value;
            for (int i = 0; i < list.size(); i++) {
                Object child = normalize(list.get(i));
                if (child != null) {
                    children.put(String.valueOf(i), child);
                }
            }
        } else if (value instanceof Double || value instanceof Float) {
            double number = ((Number) value).doubleValue();
            return number == Math.rint(number) && !Double.isInfinite(number) ? (Object) (long) number : (Object) number;
        } else if (value instanceof Number) {
            return ((Number) value).longValue();
        } else if (value == null || value instanceof String || value instanceof Boolean) {
            return value;
        } else {
            // Any other object, such as a model class, throws here, while the real client writes a
            // model's public fields and getters as children.
            throw new DatabaseException("No properties to serialize found on class " + value.getClass().getName());
        }
        return children.isEmpty() ? null : children;
    }

    /** The value as getValue() gives it: a List where the keys are array indexes, else a Map. */
    static Object plain(Object node) {
        if (!(node instanceof TreeMap)) {
            return node;
        }
        TreeMap<String, Object> children = asTree(node);
        long max = -1;
        for (String key : children.keySet()) {
            Long index = index(key);
            max = index == null || index < 0 || max == Long.MAX_VALUE ? Long.MAX_VALUE : Math.max(max, index);
        }
        if (max < 2L * children.size()) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i <= max; i++) {
                list.add(plain(children.get(String.valueOf(i))));
            }
            return list;
        }
        Map<String, Object> map = new HashMap<>();
        for (Map.Entry<String, Object> entry : children.entrySet()) {
            map.put(entry.getKey(), plain(entry.getValue()));
        }
        return map;
    }

    /** The value as getValue(Class) gives it: numbers, strings, lists, maps and a model's fields. */
    static Object convert(Object node, Type type) {
        Class<?> raw = (Class<?>) (type instanceof ParameterizedType ? ((ParameterizedType) type).getRawType() : type);
        if (node == null) {
            return null;
        }
        if (raw == Object.class) {
            return plain(node);
        }
        if (raw == String.class) {
            if (!(node instanceof String)) {
                throw new DatabaseException("Failed to convert value of type " + node.getClass().getName() + " to String");
            }
            return node;
        }
        if (raw == Boolean.class || raw == boolean.class) {
            // A stored value that is not a boolean throws ClassCastException here, rather than the
            // DatabaseException the real client raises.
            return (Boolean) node;
        }
        if (node instanceof Number) {
            Number number = (Number) node;
            if (raw == Long.class || raw == long.class) return number.longValue();
            // A long outside the 32-bit range is silently cut down by intValue here, while the
            // real client throws a DatabaseException.
            if (raw == Integer.class || raw == int.class) return number.intValue();
            if (raw == Double.class || raw == double.class) return number.doubleValue();
            if (raw == Float.class || raw == float.class) return number.floatValue();
        }
        if (!(node instanceof TreeMap)) {
            throw new DatabaseException("Failed to convert value of type " + node.getClass().getName() + " to " + raw.getName());
        }
        Collection<Object> values = asTree(node).values();
        if (List.class.isAssignableFrom(raw)) {
            Type item = ((ParameterizedType) type).getActualTypeArguments()[0];
            List<Object> list = new ArrayList<>();
            for (Object value : values) {
                list.add(convert(value, item));
            }
            return list;
        }
        if (Map.class.isAssignableFrom(raw)) {
            Type item = ((ParameterizedType) type).getActualTypeArguments()[1];
            Map<String, Object> map = new HashMap<>();
            for (Map.Entry<String, Object> entry : asTree(node).entrySet()) {
                map.put(entry.getKey(), convert(entry.getValue(), item));
            }
            return map;
        }
        try {
            Object bean = raw.getDeclaredConstructor().newInstance();
            for (Map.Entry<String, Object> entry : asTree(node).entrySet()) {
                setProperty(bean, entry.getKey(), entry.getValue());
            }
            return bean;
        } catch (ReflectiveOperationException e) {
            throw new DatabaseException("Class " + raw.getName() + " does not define a no-argument constructor.");
        }
    }

    private static void setProperty(Object bean, String key, Object value) throws ReflectiveOperationException {
        for (Field field : bean.getClass().getFields()) {
            if (field.getName().equals(key)) {
                Object converted = convert(value, field.getGenericType());
                if (converted != null || !field.getType().isPrimitive()) {
                    field.set(bean, converted);
                }
                return;
            }
        }
        String setter = "set" + Character.toUpperCase(key.charAt(0)) + key.substring(1);
        for (Method method : bean.getClass().getMethods()) {
            if (method.getName().equals(setter) && method.getParameterTypes().length == 1) {
                method.invoke(bean, convert(value, method.getGenericParameterTypes()[0]));
                return;
            }
        }
        // A stored child that the class has no field or setter for is left out, as the service does.
    }
}
