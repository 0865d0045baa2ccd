package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Realm's RealmQuery (Realm's native library does not load in Robolectric): filters
 * the stored objects of one class by field values.
 */
public class RealmQuery<E> {
    private final Class<E> clazz;
    private List<E> results;

    RealmQuery(Class<E> clazz, List<E> objects) {
        this.clazz = clazz;
        this.results = objects;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return filter(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return filter(fieldName, value);
    }

    /**
     * The first stored object that matches, or null when none does.
     */
    public E findFirst() {
        // The stored object itself: unlike Realm, setting its fields needs no transaction.
        return results.isEmpty() ? null : results.get(0);
    }

    private RealmQuery<E> filter(String fieldName, Object value) {
        Field field = Realm.field(clazz, fieldName);
        List<E> matches = new ArrayList<>();
        for (E object : results) {
            try {
                if (value.equals(field.get(object))) {
                    matches.add(object);
                }
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        results = matches;
        return this;
    }
}
