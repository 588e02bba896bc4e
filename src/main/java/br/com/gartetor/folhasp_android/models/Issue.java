/*
 * Edition stored in Realm, keyed by dbID, that owns its pages and index entries as Realm lists.
 * Fields are public and the setters assign them without checks, so callers may write either way.
 */
package br.com.gartetor.folhasp_android.models;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * Class that represents the Edition object
 */

public class Issue extends RealmObject {

    public String ed;
    /**
     * date and createdAt are plain longs whose units are not fixed by this class.
     */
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
     * dbID, not ed, is the primary key, so two issues may share an ed but never a dbID.
     */
    @PrimaryKey
    public int dbID;

    /**
     * Creating both lists here keeps a new Issue from starting with null lists; Realm also needs
     * this public no-argument constructor.
     */
    public Issue() {

        pages = new RealmList<>();
        index = new RealmList<>();
    }

    public int getDbID() {
        return dbID;
    }

    public void setDbID(int dbID) {
        this.dbID = dbID;
    }

    public String getEd() {
        return ed;
    }

    public void setEd(String ed) {
        this.ed = ed;
    }

    /**
     * Returns the list itself, not a copy, so changes through it alter this Issue; on a managed
     * Issue they need an open write transaction.
     */
    public RealmList<Page> getPages() {
        return pages;
    }

    public RealmList<Index> getIndex() {
        return index;
    }

    public String getDateOnTop() {
        return dateOnTop;
    }

    public void setDateOnTop(String dateOnTop) {
        this.dateOnTop = dateOnTop;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public void setCanceled(boolean canceled) {
        this.canceled = canceled;
    }

    public void setPd(String pd) {
        this.pd = pd;
    }

    public void setDownloadAutomatico(boolean downloadAutomatico) {
        this.downloadAutomatico = downloadAutomatico;
    }
}
