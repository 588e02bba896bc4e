package br.com.gartetor.folhasp_android.networking.callback;

/**
 * MyApi.createFavorite / removeFavorite with a callback: getSuccess on a 2xx response, getError
 * with an error response's or a transport failure's message.
 */
public interface ApiFavoriteActionCallback {

    void getSuccess();

    void getError(String error);
}
