// Stand-in for the Realm library's io.realm.RealmObjectSchema (Realm's AAR cannot run here). The
// in-memory store takes its tables from the model classes, so schema edits change nothing.
package io.realm;

public class RealmObjectSchema {

    public RealmObjectSchema addField(String fieldName, Class<?> fieldType, FieldAttribute... attributes) {
        return this;
    }

    public RealmObjectSchema addRealmListField(String fieldName, Class<?> primitiveType) {
        return this;
    }

    public RealmObjectSchema setNullable(String fieldName, boolean nullable) {
        return this;
    }
}
