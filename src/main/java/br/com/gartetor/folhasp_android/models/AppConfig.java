/*
 * Keeps one persisted Realm row holding the initialization vector for the AES helper.
 * initializeConfig must run before getIV: it creates the row once with a random IV, and getIV
 * reads it back as a byte array. The two getBytesIV overloads convert between byte arrays and Byte
 * lists, since Realm stores the bytes as a RealmList<Byte>.
 */
package br.com.gartetor.folhasp_android.models;

import android.util.Log;

import br.com.gartetor.folhasp_android.utils.EncryptionAES;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.ArrayList;

public class AppConfig extends RealmObject {

    @PrimaryKey
    private int id;
    private RealmList<Byte> iv;

    public AppConfig() {

        // The id is fixed at 1, so at most one row can exist.
        id = 1;
        iv = new RealmList<>();
    }


    public static void initializeConfig() {

        Realm realmObj = Realm.getDefaultInstance();
        // Runs only when no row exists, so repeat calls keep the first IV.
        if (realmObj.where(AppConfig.class).findFirst() == null) {

            try {

                AppConfig config = new AppConfig();
                byte[] bytesIV = EncryptionAES.Companion.generateRandomIV();

                RealmList<Byte> list = new RealmList<>();
                ArrayList<Byte> bytes = new ArrayList<>();
                bytes.addAll(getBytesIV(bytesIV));
                list.addAll(bytes);
                config.setIv(list);

                realmObj.beginTransaction();
                realmObj.insert(config);
                realmObj.commitTransaction();
            } catch (Exception e) {
                // The exception is only logged; with no row inserted, a later call tries again.
                Log.d("AppConfig", "initializeConfig::exception::" + e.getLocalizedMessage());
            }
        }
        realmObj.close();
    }

    public static byte[] getIV() {

        Realm realmObj = Realm.getDefaultInstance();
        AppConfig config = realmObj.where(AppConfig.class).findFirst();
        // Copying detaches the data so it stays readable after the instance is closed below.
        AppConfig copy = realmObj.copyFromRealm(config);
        byte[] iv = getBytesIV(new ArrayList<>(copy.getIv()));

        realmObj.close();

        return iv;
    }

    private static ArrayList<Byte> getBytesIV(byte[] bytes) {

        ArrayList<Byte> list = new ArrayList<>();
        for (int i = 0; i < bytes.length; i++) {
            list.add(bytes[i]);
        }

        return list;
    }

    private static byte[] getBytesIV(ArrayList<Byte> bytes) {

        byte[] list = new byte[bytes.size()];
        for (int i = 0; i < bytes.size(); i++) {
            list[i] = bytes.get(i);
        }

        return list;
    }

    public RealmList getIv() {
        return iv;
    }

    public void setIv(RealmList<Byte> iv) {
        this.iv = iv;
    }


}
