package br.com.gartetor.folhasp_android.models;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * Class that represents the Edition object
 */

public class Issue extends RealmObject {

    public String ed;
    public long date;
    public String pd;
    public String link;
    public String thumb;
    public String dateOnTop;
    public String title;
    public String subtitle;
    public boolean downloaded;
    public long createdAt;
    public boolean downloadAutomatico;
    public RealmList<Page> pages;
    public RealmList<Index> index;
    public boolean canceled;
    /**
     * dbID is the primary key, and the constructor leaves it at 0 until it is assigned.
     */
    @PrimaryKey
    public int dbID;

    public Issue() {

        pages = new RealmList<>();
        index = new RealmList<>();
    }
}
