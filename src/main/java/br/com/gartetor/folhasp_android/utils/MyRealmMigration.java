/*
 * Upgrades a stored Realm schema one version at a time from the version the database was written
 * with. Each block handles one version and then increments oldVersion, so the checks fall through
 * in order and a database at version 0 runs every step. The last step changes no schema; it only
 * deletes the first AppConfig record if one exists.
 */
package br.com.gartetor.folhasp_android.utils;

import io.realm.DynamicRealm;
import io.realm.DynamicRealmObject;
import io.realm.FieldAttribute;
import io.realm.RealmMigration;
import io.realm.RealmSchema;

public class MyRealmMigration implements RealmMigration {

    @Override
    public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {
        RealmSchema schema = realm.getSchema();

        // Version 0 gains IssueCurrentPage, keyed by its ed string, with a required page number.
        if (oldVersion == 0) {
            schema.create("IssueCurrentPage")
                    .addField("ed", String.class, FieldAttribute.PRIMARY_KEY)
                    .addField("page", Integer.class, FieldAttribute.REQUIRED);
            oldVersion++;
        }
        if (oldVersion == 1) {
            // schema.get expects Issue to exist already; existing rows receive the new required
            // field's default value.
            schema.get("Issue")
                    .addField("downloadAutomatico", Boolean.class, FieldAttribute.REQUIRED);

            schema.create("UserConfiguration")
                    .addField("id", Integer.class, FieldAttribute.PRIMARY_KEY, FieldAttribute.REQUIRED)
                    .addField("downloadAutomatico", Boolean.class, FieldAttribute.REQUIRED)
                    .addField("onlyWifi", Boolean.class, FieldAttribute.REQUIRED)
                    .addField("numeroDownloadMantidos", Integer.class, FieldAttribute.REQUIRED);

            oldVersion++;
        }
        if (oldVersion == 2) {
            schema.get("Index")
                    .addField("especial", Boolean.class, FieldAttribute.REQUIRED);
            oldVersion++;
        }
        // The iv field is a list of raw bytes that may be null.
        if (oldVersion == 3) {
            schema.create("AppConfig")
                    .addField("id", Integer.class, FieldAttribute.PRIMARY_KEY, FieldAttribute.REQUIRED)
                    .addRealmListField("iv", byte.class)
                    .setNullable("iv", true);
             oldVersion++;
        }
        // This step has no increment because it is the last one; it runs for any database starting
        // at version 4 or below.
        if (oldVersion == 4) {
            DynamicRealmObject item = realm.where("AppConfig").findFirst();
            if(item != null) {
                item.deleteFromRealm();
            }
        }
    }
}
