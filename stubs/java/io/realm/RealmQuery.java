// Stand-in for Realm's RealmQuery (see Realm.java): filters a snapshot of the stored objects of one class.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class RealmQuery<E> {

    private final List<E> objects;

    RealmQuery(List<E> objects) {
        this.objects = objects;
    }

    /** Keeps the objects whose field fieldName equals value. */
    public RealmQuery<E> equalTo(String fieldName, String value) {
        List<E> kept = new ArrayList<>();
        for (E o : objects) {
            Field f = Realm.field(o.getClass(), fieldName);
            try {
                Object v = f.get(o);
                if (v == null ? value == null : v.equals(value)) kept.add(o);
            } catch (IllegalAccessException e) {
                throw new IllegalArgumentException(e);
            }
        }
        objects.clear();
        objects.addAll(kept);
        return this;
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(new ArrayList<>(objects));
    }

    public E findFirst() {
        return objects.isEmpty() ? null : objects.get(0);
    }
}
