// Stand-in for the Realm library's io.realm.DynamicRealmObject (Realm's AAR cannot run here): a stored
// object reached through DynamicRealm.
package io.realm;

public class DynamicRealmObject extends RealmObject {

    private final RealmObject row;

    DynamicRealmObject(RealmObject row) {
        this.row = row;
    }

    @Override
    RealmObject row() {
        return row;
    }
}
