package br.com.gartetor.folhasp_android.networking.callback;

/**
 * MyApi.createFavorite / removeFavorite with a callback: getSuccess on any HTTP response, getError
 * with a transport failure's message.
 */
public interface ApiFavoriteActionCallback {

    void getSuccess();

    void getError(String error);
}
