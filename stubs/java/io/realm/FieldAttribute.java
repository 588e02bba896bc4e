// Stand-in for the Realm library's io.realm.FieldAttribute (Realm's AAR cannot run here).
package io.realm;

public enum FieldAttribute {
    PRIMARY_KEY,
    REQUIRED
}
