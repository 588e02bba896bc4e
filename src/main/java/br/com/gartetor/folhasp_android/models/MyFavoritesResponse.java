package br.com.gartetor.folhasp_android.models;

/**
 * Class that represents the Json file sent when we call the API from MyFavorites
 */
public class MyFavoritesResponse {
}
