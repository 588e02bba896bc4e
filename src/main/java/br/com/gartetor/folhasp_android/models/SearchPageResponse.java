/*
 * Bundles the SearchPageItem results for one pageId and makes them Parcelable, nesting each item's
 * own parcel format inside this one.
 */
package br.com.gartetor.folhasp_android.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class SearchPageResponse implements Parcelable{

    /**
     * Starts as an empty list, so a new response never has a null result. The Parcel constructor
     * replaces it and yields null if a null list was written.
     */
    public List<SearchPageItem> result = new ArrayList<SearchPageItem>();
    public long pageId;

    public SearchPageResponse() {
    }


    protected SearchPageResponse(Parcel in) {
        this.result = in.createTypedArrayList(SearchPageItem.CREATOR);
        this.pageId = in.readLong();
    }

    public static final Creator<SearchPageResponse> CREATOR = new Creator<SearchPageResponse>() {
        @Override
        public SearchPageResponse createFromParcel(Parcel source) {
            return new SearchPageResponse(source);
        }

        @Override
        public SearchPageResponse[] newArray(int size) {
            return new SearchPageResponse[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.result);
        dest.writeLong(this.pageId);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
