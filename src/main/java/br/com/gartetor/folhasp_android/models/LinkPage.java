/*
 * Parcelable description of a link area on a page: raw coordinate text, target, type, icon,
 * alignment and integer geometry. The parcel constructor must read the ten fields in the order
 * writeToParcel writes them.
 */
package br.com.gartetor.folhasp_android.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Class that represents the link or page referenced in the campaign
 */

public class LinkPage implements Parcelable {

    /**
     * The coord string and the x, y, width and height ints are stored side by side; nothing here
     * derives one from the other.
     */
    public String coord;
    public String href;
    public String tipo;
    public String icone;
    public String align;
    public boolean iconeApp;
    public int height;
    public int width;
    public int y;
    public int x;


    protected LinkPage(Parcel in) {
        coord = in.readString();
        href = in.readString();
        tipo = in.readString();
        icone = in.readString();
        align = in.readString();
        // Any nonzero byte reads back as true.
        iconeApp = in.readByte() != 0;
        height = in.readInt();
        width = in.readInt();
        y = in.readInt();
        x = in.readInt();
    }

    public LinkPage(){}

    public static final Creator<LinkPage> CREATOR = new Creator<LinkPage>() {
        @Override
        public LinkPage createFromParcel(Parcel in) {
            return new LinkPage(in);
        }

        @Override
        public LinkPage[] newArray(int size) {
            return new LinkPage[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(coord);
        dest.writeString(href);
        dest.writeString(tipo);
        dest.writeString(icone);
        dest.writeString(align);
        dest.writeByte((byte) (iconeApp ? 1 : 0));
        dest.writeInt(height);
        dest.writeInt(width);
        // y is written before x, and the parcel constructor reads them in that same order;
        // swapping only one side would exchange the two values.
        dest.writeInt(y);
        dest.writeInt(x);
    }
}
