/*
 * Provides static helpers that read the given context's resources: one converts dp to pixels using
 * the display density, and one checks the orientation.
 */
package br.com.gartetor.folhasp_android.utils;

import android.content.Context;
import android.content.res.Configuration;

public class DisplayUtil {

    /**
     * Truncated toward zero, like NavigationDrawerFragment.dpToPixel: 16 dp at density 2.0 gives 32 px.
     */
    public static int dpToPx(int dp, Context context) {
        return (int) (dp * context.getResources().getDisplayMetrics().density);
    }

    public static boolean isInLandscapeOrientation(Context context) {
        // Portrait and undefined orientations both return false.
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }
}
