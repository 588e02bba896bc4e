/*
 * Index entry that Realm stores, Gson reads from JSON, and Android passes between components as a
 * Parcelable. The parcel constructor reads the four fields in exactly the order writeToParcel
 * writes them; changing one side alone corrupts every field read after the change.
 */
package br.com.gartetor.folhasp_android.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * Class that represents an Index(Índice) object reference
 */

public class Index extends RealmObject implements Parcelable {

    @SerializedName("nome")
    @Expose
    public String nome;
    @SerializedName("thumb")
    @Expose
    public String thumb;
    /**
     * As the primary key, each stored anchor must be unique.
     */
    @SerializedName("anchor")
    @Expose
    @PrimaryKey
    public Integer anchor;

    @SerializedName("especial")
    @Expose
    public boolean especial;

    /**
     * Realm requires a public no-argument constructor.
     */
    public Index(){}

    protected Index(Parcel in) {
        nome = in.readString();
        thumb = in.readString();
        // readValue pairs with writeValue so a null anchor survives the round trip.
        anchor = (Integer) in.readValue(Integer.class.getClassLoader());
        // Any nonzero byte reads back as true; writeToParcel writes only 1 or 0.
        especial = in.readByte() != 0;
    }

    public static final Creator<Index> CREATOR = new Creator<Index>() {
        @Override
        public Index createFromParcel(Parcel in) {
            return new Index(in);
        }

        @Override
        public Index[] newArray(int size) {
            return new Index[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(nome);
        dest.writeString(thumb);
        dest.writeValue(anchor);
        dest.writeByte((byte) (especial ? 1 : 0));
    }
}
