// Stand-in for the Realm library's io.realm.DynamicRealm (Realm's AAR cannot run here): string-named
// access to the in-memory store, as a migration sees it (no migration is run; see RealmMigration).
package io.realm;

public class DynamicRealm {

    private final Realm realm;
    private final RealmSchema schema = new RealmSchema();

    DynamicRealm(Realm realm) {
        this.realm = realm;
    }

    public RealmSchema getSchema() {
        return schema;
    }

    /** Queries the objects stored for the model class of that simple name. */
    public RealmQuery<DynamicRealmObject> where(String className) {
        realm.checkOpen();
        return new RealmQuery<>(realm, realm.store.tableNamed(className), DynamicRealmObject::new);
    }
}
