/*
 * Compile-time feature switches: Facebook on, Google Plus off, help screen present, login absent;
 * as static final booleans, Java inlines them into readers, so changing one needs those classes
 * recompiled.
 */
package br.com.gartetor.folhasp_android.config;

public class Config {
	public static final boolean facebookEnabled = true;
	public static final boolean googlePlusEnabled = false;
    public static final boolean hasHelpActivity = true;
    public static final boolean hasLogin = false;
}
