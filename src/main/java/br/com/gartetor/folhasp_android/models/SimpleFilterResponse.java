/*
 * Gson fills produtos and totalProdutos. produtos starts as an empty list, so it stays non-null
 * when the key is absent.
 */
package br.com.gartetor.folhasp_android.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SimpleFilterResponse {

    @SerializedName("produtos")
    @Expose
    public ArrayList<Produto> produtos = new ArrayList<>();

    @SerializedName("totalProdutos")
    @Expose
    public Integer totalProdutos;

}
