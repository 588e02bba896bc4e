/*
 * A note model that can be passed between Android components as a Parcelable. writeToParcel
 * flattens every field into a Parcel, and CREATOR rebuilds a Note through the Parcel constructor,
 * which reads the fields back in the same order.
 */
package br.com.gartetor.folhasp_android.models;

import android.os.Parcel;
import android.os.Parcelable;

public class Note implements Parcelable{
    public int id;
    public String userId;
    public String text;
    public String thumbPage;
    public String descPage;
    public float x;
    public float y;
    public String datahora;
    public int pageId;
    public String pageLabel;
    public String editionEd;

    public Note() {
    }

    /**
     * Sets only x, y and id. pageId stays 0 and the String fields stay null; writeString and
     * readString carry null through unchanged.
     */
    public Note(float x, float y, int id) {
        this.x = x;
        this.y = y;
        this.id = id;
    }

    /**
     * The id comes first here but last in the three-argument constructor, so each call must follow
     * the order of the constructor it targets.
     */
    public Note(int id, float x, float y, int pageId) {
        this.id = id;
        this.x = x;
        this.y = y;
        this.pageId = pageId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This field order is the wire format. The Parcel constructor must read the same types in the
     * same sequence, or every later field gets the wrong bytes. A new field must go in at the same
     * position in both.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.userId);
        dest.writeString(this.text);
        dest.writeString(this.thumbPage);
        dest.writeString(this.descPage);
        dest.writeFloat(this.x);
        dest.writeFloat(this.y);
        dest.writeString(this.datahora);
        dest.writeInt(this.pageId);
        dest.writeString(this.pageLabel);
        dest.writeString(this.editionEd);
    }

    /**
     * Mirrors writeToParcel step for step. A Parcel carries no field names, so order alone decides
     * which value lands in which field.
     */
    protected Note(Parcel in) {
        this.id = in.readInt();
        this.userId = in.readString();
        this.text = in.readString();
        this.thumbPage = in.readString();
        this.descPage = in.readString();
        this.x = in.readFloat();
        this.y = in.readFloat();
        this.datahora = in.readString();
        this.pageId = in.readInt();
        this.pageLabel = in.readString();
        this.editionEd = in.readString();
    }

    public static final Creator<Note> CREATOR = new Creator<Note>() {
        @Override
        public Note createFromParcel(Parcel source) {
            return new Note(source);
        }

        @Override
        public Note[] newArray(int size) {
            return new Note[size];
        }
    };
}
