/*
 * Gson-mapped entry of id, name and count; the Integer fields stay null when their keys are
 * absent.
 */
package br.com.gartetor.folhasp_android.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Caderno {

    @SerializedName("id")
    @Expose
    public Integer id;
    @SerializedName("name")
    @Expose
    public String name;
    @SerializedName("count")
    @Expose
    public Integer count;
}
