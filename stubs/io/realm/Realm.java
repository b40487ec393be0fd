// Stand-in for Realm Java (io.realm; the served library needs Realm's build transformer and native code):
// one in-memory database per process, holding objects by class, replaced by their @PrimaryKey field.
package io.realm;

import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.locks.ReentrantLock;

public final class Realm {
    private static final Realm DEFAULT = new Realm();

    private final Map<Class<?>, List<Object>> tables = new HashMap<>();
    private final ReentrantLock writeLock = new ReentrantLock();

    private Realm() {
    }

    public static Realm getDefaultInstance() {
        return DEFAULT;
    }

    /** Starts a write; other threads' writes wait until it is committed. */
    public void beginTransaction() {
        writeLock.lock();
    }

    public void commitTransaction() {
        checkInTransaction();
        writeLock.unlock();
    }

    public <E> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(this, clazz);
    }

    /** Removes every stored object of that class. */
    public void delete(Class<?> clazz) {
        checkInTransaction();
        synchronized (tables) {
            tables.remove(clazz);
        }
    }

    /** Stores the object, in place of the stored one with the same primary key. */
    public <E> E copyToRealmOrUpdate(E object) {
        checkInTransaction();
        Field key = primaryKey(object.getClass());
        Object keyValue = RealmQuery.read(key, object);
        synchronized (tables) {
            List<Object> table = tables.computeIfAbsent(object.getClass(), c -> new ArrayList<>());
            for (int i = 0; i < table.size(); i++) {
                if (table.get(i) == object || Objects.equals(RealmQuery.read(key, table.get(i)), keyValue)) {
                    table.set(i, object);
                    return object;
                }
            }
            table.add(object);
        }
        return object;
    }

    public <E> List<E> copyToRealmOrUpdate(Iterable<E> objects) {
        List<E> stored = new ArrayList<>();
        for (E object : objects) {
            stored.add(copyToRealmOrUpdate(object));
        }
        return stored;
    }

    /** A copy of the objects stored for the class. */
    List<Object> snapshot(Class<?> clazz) {
        synchronized (tables) {
            List<Object> table = tables.get(clazz);
            return table == null ? new ArrayList<>() : new ArrayList<>(table);
        }
    }

    private void checkInTransaction() {
        if (!writeLock.isHeldByCurrentThread()) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
    }

    private static Field primaryKey(Class<?> clazz) {
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.isAnnotationPresent(PrimaryKey.class)) {
                    field.setAccessible(true);
                    return field;
                }
            }
        }
        throw new IllegalArgumentException("A RealmObject with no @PrimaryKey cannot be updated: " + clazz.getName());
    }
}
