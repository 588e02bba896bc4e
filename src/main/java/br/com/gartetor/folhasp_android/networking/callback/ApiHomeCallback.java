package br.com.gartetor.folhasp_android.networking.callback;

import br.com.gartetor.folhasp_android.models.HomeResponse;

import java.util.ArrayList;

import retrofit2.Response;

/**
 * MyApi.callHome with a callback: getPages gets the raw response whatever its code; getError gets a
 * transport failure's message.
 */
public interface ApiHomeCallback {

    void getPages(Response<ArrayList<HomeResponse>> response);

    void getError(String error);
}
