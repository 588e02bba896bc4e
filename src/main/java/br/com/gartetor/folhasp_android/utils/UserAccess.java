package br.com.gartetor.folhasp_android.utils;

public class UserAccess {

    /**
     * A user has access when the login reply grants at least one entitlement.
     */
    public static boolean userHasAccess(String[] entitlements) {
        return entitlements != null && entitlements.length > 0;
    }
}
