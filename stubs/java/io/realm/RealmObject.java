// Stand-in for the Realm library's io.realm.RealmObject (Realm's AAR cannot run here). Models extend
// it; a stored object is the live instance that queries return (see RealmStore).
package io.realm;

public abstract class RealmObject {

    /** The store holding this object, or null while unmanaged (and after deletion). */
    transient RealmStore realmStore;
    transient boolean realmDeleted;

    /** The stored object this one stands for (itself; DynamicRealmObject wraps one). */
    RealmObject row() {
        return this;
    }

    /** Deletes the object from the store; it must be stored, and the thread in a write transaction. */
    public void deleteFromRealm() {
        RealmObject row = row();
        if (row.realmDeleted) {
            throw new IllegalStateException("Object malformed: missing object in Realm. Make sure to instantiate RealmObjects with Realm.createObject()");
        }
        if (row.realmStore == null) {
            throw new IllegalArgumentException("Object not managed by Realm, so it cannot be removed.");
        }
        row.realmStore.delete(row);
    }
}
