/*
 * Wraps one tokenId string, set through the only constructor.
 */
package br.com.gartetor.folhasp_android.models;

public class RegisterPushResponse {

    public String tokenId;

    public RegisterPushResponse(String tokenId){
        this.tokenId = tokenId;
    }

}
