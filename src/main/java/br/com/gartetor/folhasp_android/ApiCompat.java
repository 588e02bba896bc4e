/*
 * Wraps Android calls that exist only from API 26 (Android O) so callers can use them behind their
 * own SDK checks. Each method passes its arguments unchanged to the matching platform constructor
 * or method and returns its result. None of them checks the running SDK version, so callers must
 * check it first.
 */
package br.com.gartetor.folhasp_android;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.annotation.RequiresApi;

import br.com.gartetor.folhasp_android.activities.MainActivity;

/**
 * TargetApi keeps lint from flagging the API 26 calls in this class; it does not make them work on
 * older devices.
 */
@TargetApi(Build.VERSION_CODES.O)
public final class ApiCompat {

    private ApiCompat() { }


    @RequiresApi(Build.VERSION_CODES.O)
    public static ComponentName startForegroundService(GartetorApp application, Intent intent) {
       return application.startForegroundService( intent );
    }


    @RequiresApi(Build.VERSION_CODES.O)
    public static ComponentName startForegroundService( MainActivity activity,  Intent intent) {
        return activity.startForegroundService( intent );
    }

    @RequiresApi(Build.VERSION_CODES.O)
    public static Notification.Builder builder(Context context, String channelId) {
        return new Notification.Builder( context, channelId );
    }

    @RequiresApi(Build.VERSION_CODES.O)
    public static NotificationChannel channel(String id, CharSequence name, int importance) {
        return new NotificationChannel( id, name, importance );
    }
}
