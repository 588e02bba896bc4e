package br.com.gartetor.folhasp_android.utils;

import android.content.Context;
import android.content.SharedPreferences;

import br.com.gartetor.folhasp_android.GartetorApp;
import br.com.gartetor.folhasp_android.config.Config;
import br.com.gartetor.folhasp_android.models.ConfigLinks;
import br.com.gartetor.folhasp_android.models.LoginResponse;

import com.google.gson.Gson;

/**
 * String values kept in the app's SharedPreferences; the session, the user and the config links are
 * stored as text (the last two as JSON).
 */
public class GartetorSharedPreferences {

    private final SharedPreferences preferences;

    /**
     * Needs GartetorApp.onCreate to have run, since the preferences come from its context.
     */
    public static GartetorSharedPreferences getInstance() {
        return new GartetorSharedPreferences(GartetorApp.getAppContext());
    }

    private GartetorSharedPreferences(Context context) {
        preferences = context.getSharedPreferences("gartetor_preferences", Context.MODE_PRIVATE);
    }

    /**
     * Returns "" when the key is absent.
     */
    public String getStringValue(String key) {
        return preferences.getString(key, "");
    }

    public void setStringValue(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public void remove(String key) {
        preferences.edit().remove(key).apply();
    }

    /**
     * True while both session keys stored at login are present.
     */
    public boolean isLogged() {
        return !getStringValue("FOLHA_KEY_1").isEmpty() && !getStringValue("FOLHA_KEY_2").isEmpty();
    }

    /**
     * The user stored under "active_user", or null when none is stored.
     */
    public LoginResponse getActiveUser() {
        return new Gson().fromJson(getStringValue("active_user"), LoginResponse.class);
    }

    /**
     * The links stored under "config_links", or null before the first config reply.
     */
    public ConfigLinks getConfigLinks() {
        return new Gson().fromJson(getStringValue("config_links"), ConfigLinks.class);
    }

    public Config getAppConfig() {
        return new Config();
    }
}
