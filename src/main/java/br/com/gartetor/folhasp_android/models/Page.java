/*
 * A newspaper page entity that Realm persists and that can also be passed as a Parcelable. Realm
 * stores the scalar fields. The links and notas lists are marked @Ignore, so they exist only in
 * memory, yet writeToParcel includes them. The Parcel constructor rebuilds a Page by reading
 * fields in exactly the order writeToParcel writes them.
 */
package br.com.gartetor.folhasp_android.models;

import android.os.Parcel;
import android.os.Parcelable;

import io.realm.RealmObject;
import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;

import java.util.ArrayList;
import java.util.List;

/**
 * Classe que representa a entidade Page que compreende todas as informações pertinentes a uma página de um jornal
 */
public class Page extends RealmObject implements Parcelable {
    /**
     * The primary key is a boxed Long, so an unsaved Page may have a null id. writeValue and
     * readValue keep that null across a Parcel.
     */
    @PrimaryKey
    public Long id;

    public String img;

    public String normal;

    public String thumb;

    public int width;
    public int height;
    public String pdf;
    public int normalWidth;
    public int normalHeight;

    /**
     * Objetos carregados a parte, não persistidos no Realm
     */
    @Ignore
    public List<LinkPage> links;
    @Ignore
    public List<Note> notas;

    public boolean l;
    public boolean v;
    public boolean a;
    public boolean g;
    public boolean b;
    public int ordem;
    public String label;
    public String caderno;
    public String pd;
    public boolean favorited;
    public boolean especial;

    /**
     * links starts as null and notas as an empty list. Notes can be added to a fresh page without
     * a null check, while links stays null until something loads it.
     */
    public Page(){
        links = null;
        notas = new ArrayList<>();
    }

    /**
     * createTypedArrayList below replaces these two defaults. It returns null when the writer
     * stored a null list, so a parcelled page can come back with null notas even though the no-arg
     * constructor never gives that.
     */
    protected Page(Parcel in) {
        links = null;
        notas = new ArrayList<>();
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.img = in.readString();
        this.normal = in.readString();
        this.thumb = in.readString();
        this.width = in.readInt();
        this.height = in.readInt();
        this.pdf = in.readString();
        this.normalWidth = in.readInt();
        this.normalHeight = in.readInt();
        this.links = in.createTypedArrayList(LinkPage.CREATOR);
        // Each boolean travels as one byte, 1 for true and 0 for false. Any non-zero byte reads
        // back as true.
        this.l = in.readByte() != 0;
        this.v = in.readByte() != 0;
        this.a = in.readByte() != 0;
        this.g = in.readByte() != 0;
        this.b = in.readByte() != 0;
        this.ordem = in.readInt();
        this.label = in.readString();
        this.caderno = in.readString();
        this.pd = in.readString();
        this.notas = in.createTypedArrayList(Note.CREATOR);
        this.favorited = in.readByte() != 0;
        this.especial = in.readByte() != 0;
    }

    public static final Creator<Page> CREATOR = new Creator<Page>() {
        @Override
        public Page createFromParcel(Parcel in) {
            return new Page(in);
        }

        @Override
        public Page[] newArray(int size) {
            return new Page[size];
        }
    };

    public Long getId() {
        return id;
    }

    public List<Note> getNotas() {
        return notas;
    }

    public void setNotas(List<Note> notas) {
        this.notas = notas;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.id);
        dest.writeString(this.img);
        dest.writeString(this.normal);
        dest.writeString(this.thumb);
        dest.writeInt(this.width);
        dest.writeInt(this.height);
        dest.writeString(this.pdf);
        dest.writeInt(this.normalWidth);
        dest.writeInt(this.normalHeight);
        // writeTypedList writes each element through its own writeToParcel. That makes the
        // LinkPage and Note formats part of this one, and a change there shifts every field
        // written after them.
        dest.writeTypedList(this.links);
        dest.writeByte(this.l ? (byte) 1 : (byte) 0);
        dest.writeByte(this.v ? (byte) 1 : (byte) 0);
        dest.writeByte(this.a ? (byte) 1 : (byte) 0);
        dest.writeByte(this.g ? (byte) 1 : (byte) 0);
        dest.writeByte(this.b ? (byte) 1 : (byte) 0);
        dest.writeInt(this.ordem);
        dest.writeString(this.label);
        dest.writeString(this.caderno);
        dest.writeString(this.pd);
        dest.writeTypedList(this.notas);
        dest.writeByte(this.favorited ? (byte) 1 : (byte) 0);
        dest.writeByte(this.especial ? (byte) 1 : (byte) 0);
    }
}
