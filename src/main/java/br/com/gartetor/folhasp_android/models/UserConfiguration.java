/*
 * A settings object persisted by Realm, with private fields reached only through getters and
 * setters. The constructor fixes id at 1, so every instance built through it shares the same
 * primary key value.
 */
package br.com.gartetor.folhasp_android.models;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class UserConfiguration extends RealmObject {

    @PrimaryKey
    private int id;
    private boolean downloadAutomatico;
    private int numeroDownloadMantidos;
    private boolean onlyWifi;

    /**
     * Defaults are onlyWifi true and numeroDownloadMantidos 5. downloadAutomatico stays false by
     * the Java default, and id is always 1.
     */
    public UserConfiguration() {
        this.id = 1;
        this.onlyWifi = true;
        this.numeroDownloadMantidos = 5;
    }

    public boolean isDownloadAutomatico() {
        return downloadAutomatico;
    }

    public void setDownloadAutomatico(boolean downloadAutomatico) {
        this.downloadAutomatico = downloadAutomatico;
    }

    public boolean isOnlyWifi() {
        return onlyWifi;
    }

    public void setOnlyWifi(boolean onlyWifi) {
        this.onlyWifi = onlyWifi;
    }

    public int getNumeroDownloadMantidos() {
        return numeroDownloadMantidos;
    }

    public void setNumeroDownloadMantidos(int numeroDownloadMantidos) {
        this.numeroDownloadMantidos = numeroDownloadMantidos;
    }
}
