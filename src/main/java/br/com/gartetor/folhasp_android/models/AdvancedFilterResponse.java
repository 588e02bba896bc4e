/*
 * Gson-mapped result of a filtered query holding three totals and three lists of Produto, Caderno
 * and Tema entries.
 */
package br.com.gartetor.folhasp_android.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class AdvancedFilterResponse {

    @SerializedName("totalProdutos")
    @Expose
    public Integer totalProdutos;
    @SerializedName("totalCadernos")
    @Expose
    public Integer totalCadernos;
    @SerializedName("totalTemas")
    @Expose
    public Integer totalTemas;
    @SerializedName("produtos")
    @Expose
    public ArrayList<Produto> produtos = new ArrayList<>();
    @SerializedName("cadernos")
    @Expose
    public ArrayList<Caderno> cadernos = new ArrayList<>();
    @SerializedName("temas")
    @Expose
    public ArrayList<Tema> temas = new ArrayList<>();

}
