// Stand-in for the Realm library's io.realm.RealmQuery (Realm's AAR cannot run here): filters and
// sorts the objects stored for one model class; what it returns are the stored (live) objects.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.function.Function;
import java.util.function.Predicate;

public class RealmQuery<E extends RealmObject> {

    private final Realm realm;
    private final Class<?> table;
    private final Function<RealmObject, E> view;
    private final List<Predicate<RealmObject>> filters = new ArrayList<>();
    private Comparator<RealmObject> order;

    /** table: the model class queried (null: a class with nothing stored); view: what a stored object is returned as. */
    RealmQuery(Realm realm, Class<?> table, Function<RealmObject, E> view) {
        this.realm = realm;
        this.table = table;
        this.view = view;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return filter(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        return filter(fieldName, value);
    }

    private RealmQuery<E> filter(String fieldName, Object value) {
        Field f = RealmStore.field(table, fieldName);
        filters.add(row -> Objects.equals(RealmStore.get(f, row), value));
        return this;
    }

    public RealmQuery<E> sort(String fieldName) {
        return sort(fieldName, Sort.ASCENDING);
    }

    /** Nulls sort first in ascending order; a second sort orders what the first leaves equal. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public RealmQuery<E> sort(String fieldName, Sort sortOrder) {
        Field f = RealmStore.field(table, fieldName);
        Comparator<RealmObject> c = Comparator.comparing(row -> (Comparable) RealmStore.get(f, row),
                Comparator.nullsFirst(Comparator.naturalOrder()));
        if (sortOrder == Sort.DESCENDING) {
            c = c.reversed();
        }
        order = order == null ? c : order.thenComparing(c);
        return this;
    }

    private List<RealmObject> rows() {
        realm.checkOpen();
        if (table == null) {
            return new ArrayList<>();
        }
        List<RealmObject> rows = realm.store.rows(table);
        for (Predicate<RealmObject> filter : filters) {
            rows.removeIf(filter.negate());
        }
        if (order != null) {
            rows.sort(order);
        }
        return rows;
    }

    public E findFirst() {
        List<RealmObject> rows = rows();
        return rows.isEmpty() ? null : view.apply(rows.get(0));
    }

    public RealmResults<E> findAll() {
        List<E> found = new ArrayList<>();
        for (RealmObject row : rows()) {
            found.add(view.apply(row));
        }
        return new RealmResults<>(realm.store, found);
    }

    public long count() {
        return rows().size();
    }

    /** The largest value of a numeric field (Long for integer fields, Double otherwise), or null if none. */
    public Number max(String fieldName) {
        Field f = RealmStore.field(table, fieldName);
        Number max = null;
        for (RealmObject row : rows()) {
            Number value = (Number) RealmStore.get(f, row);
            if (value != null && (max == null || value.doubleValue() > max.doubleValue())) {
                max = value;
            }
        }
        if (max == null) {
            return null;
        }
        return max instanceof Double || max instanceof Float ? (Number) max.doubleValue() : (Number) max.longValue();
    }
}
