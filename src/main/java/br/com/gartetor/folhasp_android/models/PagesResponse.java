/*
 * Holds a list of Page objects and a list of Index objects and can be passed as a Parcelable.
 * pages uses writeTypedList with Page.CREATOR, while index uses the generic writeList and
 * readList.
 */
package br.com.gartetor.folhasp_android.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Lista de Paginas e Lista de indexes
 */
public class PagesResponse implements Parcelable {
    public ArrayList<Page> pages;
    public ArrayList<Index> index;

    public PagesResponse() {
    }

    public PagesResponse(ArrayList<Page> pages, ArrayList<Index> index) {
        this.pages = pages;
        this.index = index;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.pages);
        dest.writeList(this.index);
    }

    protected PagesResponse(Parcel in) {
        this.pages = in.createTypedArrayList(Page.CREATOR);
        // The list is created first because readList appends into an existing list. A null index
        // list that was written therefore reads back as an empty list, while null pages read back
        // as null.
        this.index = new ArrayList<Index>();
        in.readList(this.index, Index.class.getClassLoader());
    }

    public static final Creator<PagesResponse> CREATOR = new Creator<PagesResponse>() {
        @Override
        public PagesResponse createFromParcel(Parcel source) {
            return new PagesResponse(source);
        }

        @Override
        public PagesResponse[] newArray(int size) {
            return new PagesResponse[size];
        }
    };
}
