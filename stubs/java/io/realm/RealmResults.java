// Stand-in for the Realm library's io.realm.RealmResults (Realm's AAR cannot run here): the objects
// a query found (the stored instances themselves), read-only.
package io.realm;

import java.util.AbstractList;
import java.util.List;

public class RealmResults<E extends RealmObject> extends AbstractList<E> {

    private final RealmStore store;
    private final List<E> rows;

    RealmResults(RealmStore store, List<E> rows) {
        this.store = store;
        this.rows = rows;
    }

    @Override
    public E get(int location) {
        return rows.get(location);
    }

    @Override
    public int size() {
        return rows.size();
    }

    /** Deletes every object of the results still stored (write transaction needed) and empties them. */
    public boolean deleteAllFromRealm() {
        store.checkInTransaction();
        boolean deleted = false;
        for (E object : rows) {
            if (!object.row().realmDeleted) {
                object.deleteFromRealm();
                deleted = true;
            }
        }
        rows.clear();
        return deleted;
    }
}
