package br.com.gartetor.folhasp_android.utils;

/**
 * Has no members, so it does nothing when used.
 */
public class CustomGCMService {}
