package br.com.gartetor.folhasp_android.models;

/**
 * Class that represents the Json file that is sent after we call the authentication/login API
 */

public class LoginResponse {

    /**
     * logged and subscriber arrive as text, so they must be compared as strings.
     */
    public String logged;
    public String profile_image;
    public String fullname;
    public String first_name;
    public String[] entitlements;
    public String subscriber;
    public String user_id;
    public float time;
    public String origin;
    public String refererUrl;
    public String requestUrl;
}
