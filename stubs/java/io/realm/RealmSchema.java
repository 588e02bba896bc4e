// Stand-in for the Realm library's io.realm.RealmSchema (Realm's AAR cannot run here). The in-memory
// store takes its tables from the model classes, so schema edits change nothing.
package io.realm;

public class RealmSchema {

    public RealmObjectSchema create(String className) {
        return new RealmObjectSchema();
    }

    public RealmObjectSchema get(String className) {
        return new RealmObjectSchema();
    }
}
