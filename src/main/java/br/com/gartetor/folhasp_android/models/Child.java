/*
 * Holds one supplement edition as a Parcelable with getters only and no setters. Its fields come
 * either from the Parcel constructor or from code that fills the private fields directly.
 * writeToParcel and the Parcel constructor handle the fields in one shared order, so a field added
 * or moved on one side must be matched on the other.
 */
package br.com.gartetor.folhasp_android.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A supplement of a home edition (HomeResponse.children), with the same fields the edition has.
 */
public class Child implements Parcelable {

    private Integer id;
    private String ed;
    private String sku;
    private String title;
    private String issueNumber;
    private String subtitle;
    private String thumb;
    private String link;
    private long date;
    private boolean needLogin;
    private String year;
    private String dateOnTop;
    private String parent;
    private boolean favorited;

    /**
     * Reads in exactly the order writeToParcel writes.
     */
    protected Child(Parcel in) {
        // readValue brings back a null id as null, which readInt could not do; writeToParcel pairs
        // it with writeValue.
        id = (Integer) in.readValue(Integer.class.getClassLoader());
        ed = in.readString();
        sku = in.readString();
        title = in.readString();
        issueNumber = in.readString();
        subtitle = in.readString();
        thumb = in.readString();
        link = in.readString();
        date = in.readLong();
        // Booleans travel as one byte, 1 for true and 0 for false, and any nonzero byte reads back
        // as true.
        needLogin = in.readByte() != 0;
        year = in.readString();
        dateOnTop = in.readString();
        parent = in.readString();
        favorited = in.readByte() != 0;
    }

    /**
     * Android looks up this static CREATOR to rebuild Child objects, including those in
     * HomeResponse's typed children list.
     */
    public static final Creator<Child> CREATOR = new Creator<Child>() {
        @Override
        public Child createFromParcel(Parcel in) {
            return new Child(in);
        }

        @Override
        public Child[] newArray(int size) {
            return new Child[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each write must line up with the read at the same position in the constructor; a change
        // on one side only shifts every later read to the wrong field.
        dest.writeValue(id);
        dest.writeString(ed);
        dest.writeString(sku);
        dest.writeString(title);
        dest.writeString(issueNumber);
        dest.writeString(subtitle);
        dest.writeString(thumb);
        dest.writeString(link);
        dest.writeLong(date);
        dest.writeByte((byte) (needLogin ? 1 : 0));
        dest.writeString(year);
        dest.writeString(dateOnTop);
        dest.writeString(parent);
        dest.writeByte((byte) (favorited ? 1 : 0));
    }

    public Integer getId() {
        return id;
    }

    public String getEd() {
        return ed;
    }

    public String getSku() {
        return sku;
    }

    public String getTitle() {
        return title;
    }

    public String getIssueNumber() {
        return issueNumber;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getThumb() {
        return thumb;
    }

    public String getLink() {
        return link;
    }

    public long getDate() {
        return date;
    }

    public boolean getNeedLogin() {
        return needLogin;
    }

    public String getYear() {
        return year;
    }

    public String getDateOnTop() {
        return dateOnTop;
    }

    public String getParent() {
        return parent;
    }

    public boolean getFavorited() {
        return favorited;
    }
}
