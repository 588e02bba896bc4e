/*
 * Holds float and int values that writeToParcel and the Parcel constructor move through a Parcel
 * in one fixed order, so the two methods must always change together.
 */
package br.com.gartetor.folhasp_android.models;

import android.os.Parcel;
import android.os.Parcelable;

public class SearchPageItem implements Parcelable {
    public float x, y, w, h;
    public int px;
    public int py;
    public float pagew;
    public float pageh;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The four floats go first, then the two ints, then pagew and pageh. The reader must
        // mirror this type sequence; reading a float where an int was written returns a wrong
        // value without any error.
        dest.writeFloat(this.x);
        dest.writeFloat(this.y);
        dest.writeFloat(this.w);
        dest.writeFloat(this.h);
        dest.writeInt(this.px);
        dest.writeInt(this.py);
        dest.writeFloat(this.pagew);
        dest.writeFloat(this.pageh);
    }

    public SearchPageItem() {
    }

    protected SearchPageItem(Parcel in) {
        this.x = in.readFloat();
        this.y = in.readFloat();
        this.w = in.readFloat();
        this.h = in.readFloat();
        this.px = in.readInt();
        this.py = in.readInt();
        this.pagew = in.readFloat();
        this.pageh = in.readFloat();
    }

    public static final Creator<SearchPageItem> CREATOR = new Creator<SearchPageItem>() {
        @Override
        public SearchPageItem createFromParcel(Parcel source) {
            return new SearchPageItem(source);
        }

        @Override
        public SearchPageItem[] newArray(int size) {
            return new SearchPageItem[size];
        }
    };
}
