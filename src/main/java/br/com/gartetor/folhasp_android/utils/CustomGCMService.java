package br.com.gartetor.folhasp_android.utils;

import com.google.firebase.messaging.FirebaseMessagingService;

/**
 * Push service: stores the token the push provider hands the app under "regId", which
 * MainActivity sends with registerPush once the device is registered.
 */
public class CustomGCMService extends FirebaseMessagingService {

    @Override
    public void onNewToken(String token) {
        GartetorSharedPreferences.getInstance().setStringValue("regId", token);
    }
}
