/*
 * Base activity the app's screens extend, with shared setup and teardown. onCreate gets the
 * application, its analytics tracker and a default Realm instance, and locks portrait when system
 * auto-rotate is off. onResume registers the activity with EventBus, guarded against double
 * registration, and sends one analytics screen view chosen by matching the subclass's simple name.
 * onStop unregisters from EventBus, and onDestroy closes the Realm opened in onCreate. ViewPump
 * wraps the base context in attachBaseContext.
 */
package br.com.gartetor.folhasp_android.activities;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import br.com.gartetor.folhasp_android.GartetorApp;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;
import io.realm.Realm;

import org.greenrobot.eventbus.EventBus;

public class GartetorBaseActivity extends AppCompatActivity {
    public static final String TAG = "GartetorBaseActivity";

    public static final String TAG_ANALITYCS = "ANALYTICS";

    //damos acesso para a variável mGartetorApp em nossas activities
    public GartetorApp mGartetorApp;
    private Tracker mTracker;
    /**
     * Opened once per activity in onCreate and closed in onDestroy; subclasses may use it only
     * between those two calls.
     */
    public Realm realm;


    private void verifyAutoRotate() {
        /**Pega o estado atual do autoRotate
         * Se verdadeiro, não faz nada
         * Se falso, ativa a orientação para retrato
         */
        try {
            int orientationSettingInt = Settings.System.getInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION);
            // 1 means auto-rotate is on and the orientation is left alone; any other value forces
            // portrait. If the setting is missing, only a stack trace is logged.
            boolean orientationSettingBool = (orientationSettingInt == 1);

            if (!orientationSettingBool){
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mGartetorApp = (GartetorApp) getApplication();
        mTracker =  mGartetorApp.getDefaultTracker();

        realm = Realm.getDefaultInstance();

        verifyAutoRotate();
    }



    @Override
    protected void onPause() {
        super.onPause();
    }
    /**
     * Overriding this method is required before using ViewPump
     * We wrap the Activities base context and set our own inflater factory
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }


    @Override
    protected void onResume() {
        super.onResume();

        // onResume can run again after onPause without onStop, and EventBus throws when a
        // subscriber registers twice, so registration is checked first.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }

        Log.i(TAG_ANALITYCS, "Setting screen name: " + this.getClass().getSimpleName());
        String className = this.getClass().getSimpleName();
        // Names containing "FilterActivity" send no hit. Otherwise the first matching substring
        // wins, and a name that matches none of the listed keys sends nothing.
        if( !className.contains("FilterActivity")) {

            if (className.contains("NotesDetailActivity")) {

                mTracker.setScreenName("Anotações - Interna");
                mTracker.send(new HitBuilders.ScreenViewBuilder().build());

            } else if (className.contains("FavoritesDetailActivity")) {
                mTracker.setScreenName("Favoritos - Interna");
                mTracker.send(new HitBuilders.ScreenViewBuilder().build());
            } else if (className.contains("LatestActivity")) {

                    mTracker.setScreenName("Últimas edições");
                    mTracker.send(new HitBuilders.ScreenViewBuilder().build());

            } else if (className.contains("ReaderActivity")) {

                mTracker.setScreenName("Leitor");
                mTracker.send(new HitBuilders.ScreenViewBuilder().build());
            } else if (className.contains("SocialActivity")) {

                mTracker.setScreenName("Leitor - Outros");
                mTracker.send(new HitBuilders.ScreenViewBuilder().build());

            }  else if (className.contains("SearchResultActivity")) {

                mTracker.setScreenName("Resultado de busca");
                mTracker.send(new HitBuilders.ScreenViewBuilder().build());

            } else if (className.contains("SearchTextActivity")) {

                mTracker.setScreenName("Busca");
                mTracker.send(new HitBuilders.ScreenViewBuilder().build());

            }  else if (className.contains("IndexActivity")) {

                mTracker.setScreenName("Índice");
                mTracker.send(new HitBuilders.ScreenViewBuilder().build());

            }
        }
    }

    @Override
    protected void onStop() {
        try {
            // The finally block makes sure super.onStop runs even if unregistering throws.
            EventBus.getDefault().unregister(this);
        } finally {
            super.onStop();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the instance opened in onCreate; the Realm field must not be used after this.
        realm.close();
    }
}
