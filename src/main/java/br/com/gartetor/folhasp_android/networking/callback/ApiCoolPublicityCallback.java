package br.com.gartetor.folhasp_android.networking.callback;

import java.util.ArrayList;

import retrofit2.Response;

/**
 * MyApi.getCoolPublicity: getValues gets the raw response ([issue id, page id]) whatever its code;
 * getError gets a transport failure's message.
 */
public interface ApiCoolPublicityCallback {

    void getValues(Response<ArrayList<Integer>> response);

    void getError(String error);
}
