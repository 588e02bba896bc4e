package br.com.gartetor.folhasp_android.networking.callback;

import br.com.gartetor.folhasp_android.models.PagesResponse;

import retrofit2.Response;

/**
 * MyApi.getPages with a callback: getPages gets the raw response whatever its code; getError gets a
 * transport failure's message.
 */
public interface ApiPagesCallback {

    void getPages(Response<PagesResponse> response);

    void getError(String error);
}
