/*
 * Wraps one response string, set through the only constructor.
 */
package br.com.gartetor.folhasp_android.models;

public class RegisterMavenIdResponse {
    public String response;

    public RegisterMavenIdResponse(String response){
        this.response = response;
    }
}
