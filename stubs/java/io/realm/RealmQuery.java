// Stand-in for Realm Java's io.realm.RealmQuery (stubs/, see README).
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class RealmQuery<E> {
    private final Realm realm;
    private final Class<E> type;
    private final Map<String, Object> equal = new LinkedHashMap<>();

    RealmQuery(Realm realm, Class<E> type) {
        this.realm = realm;
        this.type = type;
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        equal.put(fieldName, value);
        return this;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        equal.put(fieldName, value);
        return this;
    }

    public E findFirst() {
        List<E> found = find();
        return found.isEmpty() ? null : found.get(0);
    }

    public RealmResults<E> findAll() {
        // The results are a fixed snapshot, unlike Realm's results, which update as the data
        // changes.
        return new RealmResults<>(realm, find());
    }

    private List<E> find() {
        List<E> found = new ArrayList<>();
        for (Object object : realm.objects(type)) {
            if (matches(object)) {
                found.add(type.cast(object));
            }
        }
        return found;
    }

    private boolean matches(Object object) {
        try {
            for (Map.Entry<String, Object> condition : equal.entrySet()) {
                // Unknown field names fail only here and pass when nothing is stored, whereas
                // Realm rejects them in equalTo.
                Field field = type.getField(condition.getKey());
                if (!Objects.equals(field.get(object), condition.getValue())) {
                    return false;
                }
            }
            return true;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Invalid query field on " + type.getSimpleName(), e);
        }
    }
}
