package br.com.gartetor.folhasp_android.models;

/**
 * Classe that represents the Json response from the create favorite
 */

public class CreateFavoriteResponse {
}
