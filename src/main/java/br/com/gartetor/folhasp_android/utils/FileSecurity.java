/*
 * Encrypts and decrypts byte arrays for stored files. encrypt and decrypt delegate to the shared
 * EncryptionAES instance. When that returns an empty array, decrypt falls back to decryptOld,
 * which uses AES/CBC with an embedded fixed key, so data in the old format can still be read.
 * Separate helpers get an AES-256 CBC key from the Android Keystore under one alias, generating it
 * the first time none exists.
 */
package br.com.gartetor.folhasp_android.utils;

import android.content.Context;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Base64;
import android.util.Log;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableEntryException;
import java.security.cert.CertificateException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class FileSecurity {

    /**
     * Alias under which the keystore key is both stored and looked up.
     */
    private static final String KEY_KEYSTORE = "FolhaKeyPdf";

    /**
     * Builds the legacy AES key from an embedded Base64 string; encryptOld and decryptOld both use
     * it.
     */
    private static SecretKeySpec getSecretKeyOld() {
        byte[] key = Base64.decode("aCkFeHyfUja4eqcvhqUVng==", Base64.NO_WRAP);
        return new SecretKeySpec(key, 0, key.length, "AES");

    }

    /**
     * Returns the keystore key, generating one under the alias on first use. It returns null when
     * both the lookup and the generation fail.
     */
    private static SecretKey getSecretKey() {
        SecretKey secretKey = getKeyStoreKey();
        if (secretKey == null) {
            secretKey = createKeyStoreKey();
        } 

        return secretKey;
    }

    private static SecretKey getKeyStoreKey() {
        KeyStore keyStore;
        try {
            keyStore = KeyStore.getInstance("AndroidKeyStore");
            // load(null) initializes the AndroidKeyStore, which takes no stream or password.
            keyStore.load(null);

            // getEntry returns null when no key exists under the alias, and getSecretKey then
            // creates one.
            KeyStore.Entry secretKeyEntry = keyStore.getEntry(KEY_KEYSTORE, null);
            if (secretKeyEntry != null)
                return ((KeyStore.SecretKeyEntry) secretKeyEntry).getSecretKey();


        } catch (KeyStoreException e) {
            Log.e("FileSecurity", "FileSecurity::getKeyStoreKey::KeyStoreException::" + e.getMessage());
        } catch (UnrecoverableEntryException e) {
            Log.e("FileSecurity", "FileSecurity::getKeyStoreKey::UnrecoverableEntryException::" + e.getMessage());
        } catch (CertificateException e) {
            Log.e("FileSecurity", "FileSecurity::getKeyStoreKey::CertificateException::" + e.getMessage());
        } catch (IOException e) {
            Log.e("FileSecurity", "FileSecurity::getKeyStoreKey::IOException::" + e.getMessage());
        } catch (NoSuchAlgorithmException e) {
            Log.e("FileSecurity", "FileSecurity::getKeyStoreKey::NoSuchAlgorithmException::" + e.getMessage());
        }

        return null;
    }

    private static SecretKey createKeyStoreKey() {
        try {
            // The key is generated inside the AndroidKeyStore: 256-bit AES for CBC with PKCS7
            // padding, usable for encryption and decryption without user authentication.
            KeyGenerator keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
            keyGenerator.init(
                new KeyGenParameterSpec.Builder(KEY_KEYSTORE,
                    KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                    .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
                    .setUserAuthenticationRequired(false)
                    .setKeySize(256)
                    .build());

            // Generating the key also stores it under the alias, so later getKeyStoreKey calls
            // find it.
            return keyGenerator.generateKey();
        } catch (NoSuchAlgorithmException e) {
            Log.e("FileSecurity", "FileSecurity::createKeyStoreKey::NoSuchAlgorithmException::" + e.getMessage());
        } catch (NoSuchProviderException e) {
            Log.e("FileSecurity", "FileSecurity::createKeyStoreKey::NoSuchProviderException::" + e.getMessage());
        } catch (InvalidAlgorithmParameterException e) {
            Log.e("FileSecurity", "FileSecurity::createKeyStoreKey::InvalidAlgorithmParameterException::" + e.getMessage());
        }

        // Each failure is logged and reported as null, so the caller has to check the result.
        return null;
    }

    public static byte[] encrypt(Context context, byte[] input) {
        byte[] result = EncryptionAES.Companion.getShared(context).encrypt(input);
        // A null result from the shared instance is turned into an empty array, so callers never
        // receive null.
        if (result == null) {
            result = new byte[0];
        }
        return result;
    }

    public static byte[] decrypt(Context context, byte[] input) throws IllegalBlockSizeException {
        byte[] buffer = EncryptionAES.Companion.getShared(context).decrypt(input);

        // work with old encrypt
        if (buffer.length == 0) {
            try {
                buffer = decryptOld(input);
            } catch (Exception e) {
                Log.e("FileSecurity", "Tentou duas formas de criptografia");
            }
        }

        return buffer;
    }

    // DEPRECATED
    // ==========================
    public static byte[] encryptOld(byte[] input) throws
        NoSuchPaddingException, NoSuchAlgorithmException,
        InvalidAlgorithmParameterException, InvalidKeyException,
        BadPaddingException, IllegalBlockSizeException {

        byte[] key = getSecretKeyOld().getEncoded();

        SecretKeySpec skeySpec = new SecretKeySpec(key, 0, key.length, "AES");
        // AES has a 16-byte block, so the IV array is 16 bytes long. It is created without being
        // filled, so encryptOld and decryptOld build identical IVs.
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING");
        byte[] iv = new byte[cipher.getBlockSize()];

        cipher.init(Cipher.ENCRYPT_MODE, skeySpec, new IvParameterSpec(iv));
        return cipher.doFinal(input);
    }

    /**
     * Mirrors encryptOld with the same key and IV construction. A wrong key or damaged input
     * usually fails the padding check and throws BadPaddingException.
     */
    public static byte[] decryptOld(byte[] input) throws
        NoSuchPaddingException, NoSuchAlgorithmException,
        InvalidAlgorithmParameterException, InvalidKeyException,
        BadPaddingException, IllegalBlockSizeException {

        SecretKeySpec skeySpec = getSecretKeyOld();

        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING");
        byte[] iv = new byte[cipher.getBlockSize()];
        cipher.init(Cipher.DECRYPT_MODE, skeySpec, new IvParameterSpec(iv));
        return cipher.doFinal(input);
    }
}
