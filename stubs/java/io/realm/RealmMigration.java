// Stand-in for the Realm library's io.realm.RealmMigration (Realm's AAR cannot run here). The in-memory
// store never holds an older schema, so no migration is run.
package io.realm;

public interface RealmMigration {
    void migrate(DynamicRealm realm, long oldVersion, long newVersion);
}
