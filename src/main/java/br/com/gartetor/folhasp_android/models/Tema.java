/*
 * Same shape as Produto: Gson fills count, id and name from matching JSON keys and leaves null
 * when a key is absent.
 */
package br.com.gartetor.folhasp_android.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Classe que representa um tema.
 */
public class Tema {

    @SerializedName("count")
    @Expose
    public Integer count;
    @SerializedName("id")
    @Expose
    public Integer id;
    @SerializedName("name")
    @Expose
    public String name;

}
