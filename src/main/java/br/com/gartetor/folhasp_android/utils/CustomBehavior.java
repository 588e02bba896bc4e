/*
 * Coordinator behaviour that lifts the attached view out of a Snackbar's way. It depends on any
 * SnackbarLayout sibling and, whenever that view moves, shifts the child by the Snackbar's
 * translation minus its height.
 */
package br.com.gartetor.folhasp_android.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.snackbar.Snackbar;

public class CustomBehavior extends CoordinatorLayout.Behavior<View> {
    public CustomBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child,
                                          View dependency) {
        // Clamped at 0 so the child only moves up: a fully shown 120-pixel Snackbar (translation
        // 0) gives -120, while one slid fully off (translation 120) gives 0.
        float translationY = Math.min(0, dependency.getTranslationY() - dependency.getHeight());
        child.setTranslationY(translationY);
        return true;
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        return dependency instanceof Snackbar.SnackbarLayout;
    }

}
