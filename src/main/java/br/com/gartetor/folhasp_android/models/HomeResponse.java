/*
 * Holds a mutable edition model that is filled through setters or JSON mapping and passed between
 * components as a Parcelable. writeToParcel and the Parcel constructor share one field order that
 * ends with issueCount and then the children list, so a new field must go into both at the same
 * position. Supplements are nested Child parcelables, written with writeTypedList and read back
 * through Child.CREATOR.
 */
package br.com.gartetor.folhasp_android.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * An edition as the home and latest lists send it (JSON keys = field names). Passed to screens as
 * the "home_response" extra and cached as JSON under "home" and "latest".
 */
public class HomeResponse implements Parcelable {

    /**
     * The issue id; ed is the edition key (also the stored Issue's key and folder name).
     */
    private Integer id;
    private String ed;
    private String sku;
    private String title;
    private String issueNumber;
    private String subtitle;
    private String thumb;
    /**
     * Share URL; "&pd=" + pd is appended when sharing.
     */
    private String link;
    private String pd;
    /**
     * Epoch milliseconds.
     */
    private long date;
    private boolean favorited;
    private boolean needLogin;
    private String year;
    private String dateOnTop;
    private String parent;
    private Integer issueCount;
    /**
     * Starts empty so an edition without supplements never has null children.
     */
    private List<Child> children = new ArrayList<>();

    /**
     * Leaves every field at its default and children as the empty list; the tests build editions
     * this way and then call setters.
     */
    public HomeResponse() {
    }

    /**
     * Reads in exactly the order writeToParcel writes.
     */
    protected HomeResponse(Parcel in) {
        // readValue keeps a null id as null, matching writeValue in writeToParcel.
        id = (Integer) in.readValue(Integer.class.getClassLoader());
        ed = in.readString();
        sku = in.readString();
        title = in.readString();
        issueNumber = in.readString();
        subtitle = in.readString();
        thumb = in.readString();
        link = in.readString();
        pd = in.readString();
        date = in.readLong();
        favorited = in.readByte() != 0;
        needLogin = in.readByte() != 0;
        year = in.readString();
        dateOnTop = in.readString();
        parent = in.readString();
        // issueCount is an Integer too, so readValue is used to let a null value survive.
        issueCount = (Integer) in.readValue(Integer.class.getClassLoader());
        // createTypedArrayList replaces the initial empty list with a new one; if a null list was
        // written it returns null, so an unparceled edition can have null children.
        children = in.createTypedArrayList(Child.CREATOR);
    }

    public static final Creator<HomeResponse> CREATOR = new Creator<HomeResponse>() {
        @Override
        public HomeResponse createFromParcel(Parcel in) {
            return new HomeResponse(in);
        }

        @Override
        public HomeResponse[] newArray(int size) {
            return new HomeResponse[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must stay identical to the read order in the Parcel constructor.
        dest.writeValue(id);
        dest.writeString(ed);
        dest.writeString(sku);
        dest.writeString(title);
        dest.writeString(issueNumber);
        dest.writeString(subtitle);
        dest.writeString(thumb);
        dest.writeString(link);
        dest.writeString(pd);
        dest.writeLong(date);
        dest.writeByte((byte) (favorited ? 1 : 0));
        dest.writeByte((byte) (needLogin ? 1 : 0));
        dest.writeString(year);
        dest.writeString(dateOnTop);
        dest.writeString(parent);
        dest.writeValue(issueCount);
        // writeTypedList writes the list's size and then each Child through its own writeToParcel.
        dest.writeTypedList(children);
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    /**
     * For ids that callers hold as Long (search results, note rows); issue ids fit in an int.
     */
    public void setId(Long id) {
        // intValue keeps only the low 32 bits, so 2147483648L would become -2147483648. A null
        // Long throws NullPointerException here.
        this.id = id.intValue();
    }

    public String getEd() {
        return ed;
    }

    public void setEd(String ed) {
        this.ed = ed;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setIssueNumber(String issueNumber) {
        this.issueNumber = issueNumber;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getPd() {
        return pd;
    }

    public void setPd(String pd) {
        this.pd = pd;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public boolean getFavorited() {
        return favorited;
    }

    public void setFavorited(boolean favorited) {
        this.favorited = favorited;
    }

    public boolean getNeedLogin() {
        return needLogin;
    }

    public void setNeedLogin(boolean needLogin) {
        this.needLogin = needLogin;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getDateOnTop() {
        return dateOnTop;
    }

    public void setDateOnTop(String dateOnTop) {
        this.dateOnTop = dateOnTop;
    }

    public void setParent(String parent) {
        this.parent = parent;
    }

    public Integer getIssueCount() {
        return issueCount;
    }

    public void setIssueCount(Integer issueCount) {
        this.issueCount = issueCount;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller's changes alter this edition.
     */
    public List<Child> getChildren() {
        return children;
    }

    /**
     * Stores the given list as is and accepts null, which getChildren then returns.
     */
    public void setChildren(ArrayList<Child> children) {
        this.children = children;
    }
}
