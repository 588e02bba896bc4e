/*
 * Shows a screen whose bottom navigation bar is hidden at creation and whose item selection only
 * changes a message text, while it watches Wi-Fi network state and location provider broadcasts.
 * One receiver, registered in onCreate and unregistered in onDestroy, checks on every broadcast
 * whether location is enabled. If it is, the receiver dismisses any visible warning and stores the
 * last known location. If not, it shows an indefinite red snackbar whose action opens the system
 * location settings. onResume repeats the disabled check, and snackbarLocation is the state that
 * keeps a single warning on screen.
 */
package br.com.gartetor.folhasp_android.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.provider.Settings;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;

import br.com.gartetor.folhasp_android.R;
import br.com.gartetor.folhasp_android.utils.LocationUtil;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.snackbar.Snackbar;

public class BottomNavMainActivity extends AppCompatActivity {


    @BindView(R.id.content)
    FrameLayout content;
    @BindView(R.id.message)
    TextView mTextMessage;

    @BindView(R.id.navigation)
    BottomNavigationView navigation;

    @BindView(R.id.container)
    CoordinatorLayout container;


    /**
     * Null until the first warning is built; it is checked with isShown before creating or
     * dismissing, so repeated broadcasts never stack warnings.
     */
    private Snackbar snackbarLocation;
    private BroadcastReceiver myLocationReceiver;
    /**
     * Stays null until a broadcast arrives while location is enabled; each such broadcast
     * overwrites it.
     */
    private Location currentLocation;

    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            // Returning true lets the bar show the tapped item as selected; any id not listed
            // falls through to false and the selection does not change.
            switch (item.getItemId()) {
                case R.id.navigation_home:
                    mTextMessage.setText(R.string.title_home);
                    return true;
                case R.id.navigation_dashboard:
                    mTextMessage.setText(R.string.title_dashboard);
                    return true;
                case R.id.navigation_notifications:
                    mTextMessage.setText(R.string.title_notifications);
                    return true;
            }
            return false;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bottom_nav_main);

        // Must run after setContentView, because the bound fields are looked up in the inflated
        // layout; the listener on the next line needs navigation to be non-null.
        ButterKnife.bind(this);

        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);


        // Both actions lead to the same check, so onReceive never looks at which action arrived.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        intentFilter.addAction(LocationManager.PROVIDERS_CHANGED_ACTION);

        myLocationReceiver =  new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (LocationUtil.hasLocationEnabled(BottomNavMainActivity.this)) {
                    // The null check covers the case where location was never reported as disabled
                    // and no snackbar exists yet.
                    if ((snackbarLocation != null) && (snackbarLocation.isShown() == true)) {
                        snackbarLocation.dismiss();
                    }

                    callGetLocation();

                } else {
                    showLocationDisabledSnackbar();
                }
            }
        };


      //oculta bottom navigation
        navigation.setVisibility(View.GONE);

        // Registered only after the receiver object exists; onDestroy unregisters this same
        // instance.
        registerReceiver(myLocationReceiver, intentFilter);
    }

    /**
     * Chama getLastKnownLocation em LocationUtil
     */
    public void callGetLocation(){

        // Runs on each enabling broadcast and replaces the previous value with whatever
        // LocationUtil returns, null included.
        currentLocation = LocationUtil.getLastKnownLocation();

    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // This covers returning from the settings screen with location still off; turning location
        // on is handled by the receiver, which does the dismissal.
        if (LocationUtil.hasLocationEnabled(BottomNavMainActivity.this) == false) {
            showLocationDisabledSnackbar();
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with the register in onCreate.
        unregisterReceiver(myLocationReceiver);
        super.onDestroy();
    }

    /**
     * Builds and shows the warning at most once while it is visible. The early return keeps a
     * second call from replacing a snackbar that is already on screen.
     */
    public void showLocationDisabledSnackbar(){

        //se o snackbar já está exibido simplesmente saímos deste método
        if ((snackbarLocation != null) && (snackbarLocation.isShown() == true)) {
            return;
        }

        try {

            // LENGTH_INDEFINITE keeps the warning up until the receiver dismisses it.
            snackbarLocation = Snackbar
                    .make(content, R.string.localizacao_desativada, Snackbar.LENGTH_INDEFINITE);

            //mudamos a cor de fundo para vermelho
            snackbarLocation.getView().setBackgroundColor(ContextCompat.getColor(content.getContext(), R.color.red));
            snackbarLocation.setActionTextColor(ContextCompat.getColor(this, R.color.white));
            snackbarLocation.setAction(R.string.ativar, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // After the user returns from settings, onResume checks the state again.
                    startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                }
            });
            //mostra o snackbar
            snackbarLocation.show();

            // Clearing the behavior is done before the first draw, after show() has attached the
            // view to its parent layout.
            final ViewTreeObserver observer= snackbarLocation.getView().getViewTreeObserver();

            //antes do primeiro desenho, removemos o behavior do snackbar
            observer.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // The listener is removed through a freshly fetched observer, because the
                    // captured one may no longer be alive. Removing it first means the body runs
                    // only once.
                    snackbarLocation.getView().getViewTreeObserver().removeOnPreDrawListener(this);
                    try {
                        // Clearing the CoordinatorLayout behavior drops the one Snackbar installs,
                        // such as swipe-to-dismiss, so the user cannot swipe the warning away. If
                        // the params are not CoordinatorLayout params, the cast fails and only a
                        // stack trace is logged.
                        CoordinatorLayout.LayoutParams params=(CoordinatorLayout.LayoutParams) snackbarLocation.getView().getLayoutParams();
                        params.setBehavior(null);
                    } catch (Exception e){
                        e.printStackTrace();
                    }
                    // Returning true lets this frame draw normally.
                    return true;
                }
            });

        } catch (Exception e){
            // Any failure while building or showing the snackbar is only logged, and no warning
            // appears.
            e.printStackTrace();
        }
    }



}
