/*
 * Declares an empty utility class with no fields or methods.
 */
package br.com.gartetor.folhasp_android.utils;

public class GooglePlusUtil {
}
