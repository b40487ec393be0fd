// Stand-in for Realm Java (io.realm, see Realm): a query over the stored objects of one class, by field values.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class RealmQuery<E> {
    private final Realm realm;
    private final Class<E> clazz;
    private final List<Field> fields = new ArrayList<>();
    private final List<Object> values = new ArrayList<>();

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(String fieldName, Object value) {
        fields.add(field(clazz, fieldName));
        values.add(value);
        return this;
    }

    /** The first stored object that matches, or null. */
    public E findFirst() {
        List<E> all = matches();
        return all.isEmpty() ? null : all.get(0);
    }

    /**
     * Returns the matches found at the time of the call, held in a fixed list, unlike Realm, whose
     * RealmResults update live as the stored data changes.
     */
    public RealmResults<E> findAll() {
        return new RealmResults<>(matches());
    }

    private List<E> matches() {
        List<E> result = new ArrayList<>();
        for (Object object : realm.snapshot(clazz)) {
            boolean match = true;
            for (int i = 0; i < fields.size() && match; i++) {
                match = same(read(fields.get(i), object), values.get(i));
            }
            if (match) {
                result.add(clazz.cast(object));
            }
        }
        return result;
    }

    private static boolean same(Object stored, Object wanted) {
        if (stored instanceof Number && wanted instanceof Number
                && !(stored instanceof Float || stored instanceof Double)) {
            return ((Number) stored).longValue() == ((Number) wanted).longValue();
        }
        return Objects.equals(stored, wanted);
    }

    static Object read(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Field field(Class<?> clazz, String name) {
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException ignored) {
                // look in the superclass
            }
        }
        throw new IllegalArgumentException("Invalid field name: '" + name + "' in " + clazz.getName());
    }
}
