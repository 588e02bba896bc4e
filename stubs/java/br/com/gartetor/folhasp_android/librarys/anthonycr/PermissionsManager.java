// Stand-in for anthonycr's Grant PermissionsManager (librarys.anthonycr), a Kotlin class reached
// from Java through its companion: PermissionsManager.Companion.getInstance(). The real manager
// hands permission results to the actions of requests made through it; the app makes no request
// through it, so no action is ever pending and a result has nobody to notify.
package br.com.gartetor.folhasp_android.librarys.anthonycr;

public class PermissionsManager {

    public static final Companion Companion = new Companion();

    private static final PermissionsManager instance = new PermissionsManager();

    public static final class Companion {
        private Companion() {
        }

        public PermissionsManager getInstance() {
            return instance;
        }
    }

    private PermissionsManager() {
    }

    /** Forwards the results of onRequestPermissionsResult to the pending requests (none here). */
    public void notifyPermissionsChange(String[] permissions, int[] results) {
    }
}
