package br.com.gartetor.folhasp_android.models;

/**
 * Classe que representa a resposta obtida através da requisiçao de remover um favorito do servidor
 */
public class RemoveFavoriteResponse {
}
