/*
 * Gson maps the JSON keys count, id and name onto these boxed fields, so a missing key leaves
 * null.
 */
package br.com.gartetor.folhasp_android.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Classe que representa um produto.
 */
public class Produto {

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
