// Stand-in for Realm (io.realm:realm-android-library), whose native library runs only on Android: a small
// in-memory object store per configuration name, with the calls the app makes. Objects are plain Java
// objects; queries compare fields by reflection; a transaction that throws restores the store as it was.
package io.realm;

import android.content.Context;

import io.realm.exceptions.RealmPrimaryKeyConstraintException;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Realm implements java.io.Closeable {

    /** Work run by executeTransaction. */
    public interface Transaction {
        void execute(Realm realm);
    }

    private static final Map<String, Map<Class<?>, List<Object>>> STORES = new HashMap<>();
    private static RealmConfiguration defaultConfiguration;

    private final Map<Class<?>, List<Object>> store;

    private Realm(RealmConfiguration configuration) {
        synchronized (STORES) {
            Map<Class<?>, List<Object>> s = STORES.get(configuration.getRealmFileName());
            if (s == null) {
                s = new HashMap<>();
                STORES.put(configuration.getRealmFileName(), s);
            }
            store = s;
        }
    }

    public static synchronized void init(Context context) {
        if (defaultConfiguration == null) defaultConfiguration = new RealmConfiguration.Builder().build();
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        defaultConfiguration = configuration;
    }

    public static synchronized Realm getDefaultInstance() {
        if (defaultConfiguration == null) throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
        return new Realm(defaultConfiguration);
    }

    /**
     * The query gets a copy of the list as it stands now, so later writes never reach it or its
     * results, unlike Realm's live, auto-updating results.
     */
    public <E> RealmQuery<E> where(Class<E> clazz) {
        synchronized (store) {
            List<E> all = new ArrayList<>();
            for (Object o : objects(clazz)) all.add(clazz.cast(o));
            return new RealmQuery<>(all);
        }
    }

    /** Creates, stores and returns a new object whose @PrimaryKey field holds primaryKeyValue. */
    public <E> E createObject(Class<E> clazz, Object primaryKeyValue) {
        // No write transaction is needed here, while Realm throws IllegalStateException for writes
        // outside one. The object returned is the stored instance itself, not a managed proxy.
        Field key = primaryKey(clazz);
        if (key == null) throw new IllegalStateException(clazz.getSimpleName() + " has no primary key defined.");
        synchronized (store) {
            if (find(clazz, key, primaryKeyValue) != null) {
                throw new RealmPrimaryKeyConstraintException("Primary key value already exists: " + primaryKeyValue);
            }
            try {
                E object = clazz.getDeclaredConstructor().newInstance();
                key.set(object, primaryKeyValue);
                objects(clazz).add(object);
                return managed(object);
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException(e);
            }
        }
    }

    /** Stores object, replacing a stored one of its class with the same primary key; returns the stored one. */
    public <E> E copyToRealmOrUpdate(E object) {
        Class<?> clazz = object.getClass();
        synchronized (store) {
            List<Object> list = objects(clazz);
            if (list.contains(object)) return object;
            Field key = primaryKey(clazz);
            if (key == null) throw new IllegalArgumentException(clazz.getSimpleName() + " has no primary key defined.");
            Object old;
            try {
                old = find(clazz, key, key.get(object));
            } catch (IllegalAccessException e) {
                throw new IllegalArgumentException(e);
            }
            // The caller's own instance is stored, so later changes to it change the store
            // directly; Realm stores a copy and returns that.
            if (old != null) list.set(list.indexOf(old), object);
            else list.add(object);
            return managed(object);
        }
    }

    /** Stores object; one of its class with the same primary key already stored throws RealmPrimaryKeyConstraintException. */
    public <E> E copyToRealm(E object) {
        Class<?> clazz = object.getClass();
        synchronized (store) {
            Field key = primaryKey(clazz);
            try {
                if (key != null && find(clazz, key, key.get(object)) != null) {
                    throw new RealmPrimaryKeyConstraintException("Primary key value already exists: " + key.get(object));
                }
            } catch (IllegalAccessException e) {
                throw new IllegalArgumentException(e);
            }
            objects(clazz).add(object);
            return managed(object);
        }
    }

    public void executeTransaction(Transaction transaction) {
        synchronized (store) {
            Map<Class<?>, List<Object>> before = new HashMap<>();
            // Only which objects each class holds is saved, so a throw undoes additions and
            // removals but not field changes on stored objects, which Realm also rolls back.
            for (Map.Entry<Class<?>, List<Object>> e : store.entrySet()) before.put(e.getKey(), new ArrayList<>(e.getValue()));
            try {
                transaction.execute(this);
            } catch (RuntimeException | Error e) {
                store.clear();
                store.putAll(before);
                throw e;
            }
        }
    }

    /** The in-memory store has one version that every instance sees, so there is nothing newer to read. */
    public void refresh() {
    }

    @Override
    public void close() {
    }

    private List<Object> objects(Class<?> clazz) {
        List<Object> list = store.get(clazz);
        if (list == null) {
            list = new ArrayList<>();
            store.put(clazz, list);
        }
        return list;
    }

    private Object find(Class<?> clazz, Field key, Object value) throws IllegalArgumentException {
        for (Object o : objects(clazz)) {
            try {
                Object v = key.get(o);
                if (v == null ? value == null : v.equals(value)) return o;
            } catch (IllegalAccessException e) {
                throw new IllegalArgumentException(e);
            }
        }
        return null;
    }

    /** A stored object's list fields are never null: an unset one reads as an empty list. */
    private static <E> E managed(E object) {
        for (Class<?> c = object.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (f.getType() != RealmList.class) continue;
                try {
                    f.setAccessible(true);
                    if (f.get(object) == null) f.set(object, new RealmList<>());
                } catch (IllegalAccessException e) {
                    throw new IllegalArgumentException(e);
                }
            }
        }
        return object;
    }

    private static Field primaryKey(Class<?> clazz) {
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (f.isAnnotationPresent(io.realm.annotations.PrimaryKey.class)) {
                    f.setAccessible(true);
                    return f;
                }
            }
        }
        return null;
    }

    static Field field(Class<?> clazz, String name) {
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException ignored) {
            }
        }
        throw new IllegalArgumentException("Invalid query: field '" + name + "' not found in class '" + clazz.getSimpleName() + "'.");
    }
}
