// Stand-in for the Realm library's io.realm.Sort (Realm's AAR cannot run here).
package io.realm;

public enum Sort {
    ASCENDING,
    DESCENDING
}
