/*
 * Holds one instance field, defaultTimeout, which every new NetworkConfig starts at 12000 and
 * which callers may change per instance.
 */
package br.com.gartetor.folhasp_android.config;

public class NetworkConfig {

	public int defaultTimeout = 12000;

}
