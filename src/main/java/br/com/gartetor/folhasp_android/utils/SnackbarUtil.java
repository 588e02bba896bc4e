/*
 * Static helpers that show Material snackbars on a given view. showSnackbar tints the bar from a
 * colour resource and, once the bar is laid out in a CoordinatorLayout, removes its
 * swipe-to-dismiss behaviour. The other helpers show bars with fixed durations, and two of them
 * add a TryAgain action that restarts the activity.
 */
package br.com.gartetor.folhasp_android.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;

public class SnackbarUtil {

    /**
     * backgroundColor is a colour resource id resolved through ContextCompat, not a packed ARGB
     * value. Any exception while building or showing the bar is printed and swallowed, so it never
     * reaches the caller.
     */
    public static void showSnackbar(View view, String mensagem, int duration, int backgroundColor){
        try {
            Snackbar snackbar = Snackbar.make(view, mensagem, duration);
            snackbar.getView().setBackgroundColor(ContextCompat.getColor(view.getContext(), backgroundColor));
            snackbar.show();
            snackbar.getView().getViewTreeObserver().addOnPreDrawListener(
                    new ViewTreeObserver.OnPreDrawListener() {
                        @Override
                        public boolean onPreDraw() {

                            // The listener removes itself first, so this work runs on the first
                            // pre-draw only, when the layout params exist.
                            snackbar.getView().getViewTreeObserver().removeOnPreDrawListener(this);

                            try {
                                if (snackbar.getView().getLayoutParams() instanceof CoordinatorLayout.LayoutParams) {
                                    //Remove the scroll dismiss function
                                    CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) snackbar.getView().getLayoutParams();
                                    // With no behaviour attached, the bar can no longer be swiped
                                    // away.
                                    lp.setBehavior(null);
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }

                            // Returning true lets this frame draw.
                            return true;
                        }
                    });
        }catch (Exception  ex) {
            ex.printStackTrace();
        }
    }
    
    /**
     * Simple Snackbar with Action
     * @param view View where display snackbar
     * @param message Message to show
     */
    public static void showSnakbarTypeOne(View view, String message) {

        Snackbar
                .make(view, message , Snackbar.LENGTH_LONG)
                .setAction("Action", null)
                .show();

    }


    /**
     * Snackbar indefinite with action
     *
     * @param view View where display snackbar
     * @param message Message to show
     */
    public static void showSnakbarTypeTwo(View view, String message) {

        Snackbar
                .make(view, message , Snackbar.LENGTH_LONG);

        // An indefinite bar stays until it is dismissed or replaced.
        Snackbar.make(view,message, Snackbar.LENGTH_INDEFINITE)
                .setAction("Action", null).show();

    }


    /**
     * Snackbar indefinite with action and Callback
     *
     * @param view View where display snackbar
     */
    public static void showSnakbarIndefiniteWithAction(View view, final Activity activity) {

        Snackbar.make(view,"NoInternetConnectivity", Snackbar.LENGTH_INDEFINITE)
                .setAction("TryAgain", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Reloads the screen by finishing the activity and starting its own intent
                        // again.
                        Intent intent = activity.getIntent();
                        activity.finish();
                        activity.startActivity(intent);

                    }
                })
                .setActionTextColor(Color.CYAN)
                .setCallback(new Snackbar.Callback() {
                    // Both callbacks only call through to the base class, so nothing extra happens
                    // on dismiss or show.
                    @Override
                    public void onDismissed(Snackbar snackbar, int event) {
                        super.onDismissed(snackbar, event);

                    }

                    @Override
                    public void onShown(Snackbar snackbar) {
                        super.onShown(snackbar);
                    }

                }).show();


    }


    /**
     * Snackbar indefinite with action
     *
     * @param viewOfError View where display snackbar
     */
    public static void showSnakbarTypeFour(View viewOfError,final Activity activity,String erroMessage) {

        // Works like the no-connectivity bar, but shows a message supplied by the caller.
        Snackbar.make(viewOfError,erroMessage, Snackbar.LENGTH_INDEFINITE)
                .setAction("TryAgain", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent intent = activity.getIntent();
                        activity.finish();
                        activity.startActivity(intent);

                    }
                })
                .setActionTextColor(Color.CYAN)
                .setCallback(new Snackbar.Callback() {
                    @Override
                    public void onDismissed(Snackbar snackbar, int event) {
                        super.onDismissed(snackbar, event);

                    }

                    @Override
                    public void onShown(Snackbar snackbar) {
                        super.onShown(snackbar);
                    }

                }).show();


    }


}
