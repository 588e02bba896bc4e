/*
 * Encrypts and decrypts byte arrays with AES in CBC mode with PKCS7 padding. Callers get one
 * process-wide instance through getShared. Its constructor loads the Android Keystore, reads the
 * IV from AppConfig and picks the key once. Below Android Q the key is a SHA-256 digest of the
 * device's ANDROID_ID; otherwise it is a Keystore key created on first use under a fixed alias.
 * encrypt and decrypt each build a fresh Cipher from that key and IV, and report failure by
 * returning null or an empty array instead of throwing.
 */
package br.com.gartetor.folhasp_android.utils

import android.content.Context
import android.os.Build
import android.provider.Settings
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import android.util.Log
import androidx.annotation.RequiresApi
import br.com.gartetor.folhasp_android.models.AppConfig
import java.security.Key
import java.security.KeyStore
import java.security.KeyStoreException
import java.security.MessageDigest
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

class EncryptionAES {

    private lateinit var keyStore: KeyStore
    private lateinit var context: Context
    private lateinit var iv: ByteArray
    private lateinit var aesKey: Key

    companion object {
        /**
         * Holds the instance handed out by getShared; the Context of the first caller stays stored
         * in it.
         */
        private var current: EncryptionAES? = null
        private const val ANDROID_KEY_STORE = "AndroidKeyStore"
        private const val KEY_ALIAS = "KeyAliasNew"
        private const val ALGORITHM = "AES"
        private const val BLOCK = "CBC"
        private const val PADDING = "PKCS7Padding"
        private const val PASS_CONTINGENCY = "PASS_CONTINGENCY_PLACEHOLDER"
        private const val AES_MODE_M =
            "$ALGORITHM/$BLOCK/$PADDING"

        /**
         * Produces 16 bytes, which matches the AES block size a CBC IV must have.
         */
        fun generateRandomIV(): ByteArray {
            return SecureRandom().generateSeed(16)
        }

        /**
         * Synchronized so that concurrent first calls create only one instance; later calls ignore
         * the Context they pass.
         */
        @Synchronized
        fun getShared(context: Context): EncryptionAES {
            if (current == null)
                current = EncryptionAES(context)
            return current!!
        }
    }

    /**
     * Only obtains the keystore handle; the Context constructor loads it before any alias lookup,
     * since an unloaded KeyStore throws on use.
     */
    constructor() {
        keyStore = KeyStore.getInstance(ANDROID_KEY_STORE)
    }

    constructor(context: Context) : this() {
        this.context = context
        keyStore.load(null)
        iv = AppConfig.getIV()

        // Below Android Q the key is derived from the device id; otherwise it lives in the Android Keystore
        aesKey = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            getHash()
        } else {
            generateEncryptKey()
            keyStore.getKey(KEY_ALIAS, null) as SecretKey
        }

    }


    /**
     * If reading ANDROID_ID throws, the constant fallback is hashed instead; the 32-byte digest
     * yields a 256-bit AES key.
     */
    private fun getHash(): Key {
        var keyChar: String? = PASS_CONTINGENCY
        try {
            keyChar = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
        } catch (e: Exception) {
        }
        val sha = MessageDigest.getInstance("SHA-256")
        val bytes = sha.digest(keyChar!!.toByteArray())
        return SecretKeySpec(bytes, ALGORITHM)
    }

    /**
     * Generates the key only when the alias is missing, so later constructions reuse the stored
     * key. Randomized encryption is disabled so the Keystore key accepts the IV the caller
     * supplies.
     */
    @RequiresApi(Build.VERSION_CODES.M)
    private fun generateEncryptKey() {
        try {
            if (!keyStore.containsAlias(KEY_ALIAS)) {
                Log.e("EncryptionAES", "generateEncryptKey")
                //  (1) Gera uma nova chave secreta
                // (2) Obtém uma referência para o Gerenciador de chaves padrão
                val keyGenerator =
                    KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, ANDROID_KEY_STORE)

                val parameterSpec: KeyGenParameterSpec = KeyGenParameterSpec.Builder(
                    KEY_ALIAS,
                    KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT
                ).setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
                    .setRandomizedEncryptionRequired(false)
                    .build()
                keyGenerator.init(parameterSpec)
                keyGenerator.generateKey()
            }
        } catch (e: KeyStoreException) {
            Log.d("EncryptionAES", "generateEncryptKey->${e.message}")
            e.printStackTrace()
        }
    }

    /**
     * Any failure becomes null, including doFinal throwing on a cipher left uninitialised.
     */
    fun encrypt(input: ByteArray): ByteArray? {
        return try {
            getCipherFromIv(Cipher.ENCRYPT_MODE).doFinal(input)
        } catch (e: java.lang.Exception) {
            null
        }
    }

    /**
     * Unlike encrypt, failure yields an empty array; a wrong key typically shows up here as a
     * padding error.
     */
    fun decrypt(encrypted: ByteArray): ByteArray {
        return try {
            getCipherFromIv(Cipher.DECRYPT_MODE).doFinal(encrypted)
        } catch (e: Exception) {
            e.printStackTrace()
            ByteArray(0)
        }
    }

    private fun getCipherFromIv(
        cipherMode: Int
    ): Cipher {
        val cipher = Cipher.getInstance(AES_MODE_M)
        try {
            // Init errors are only logged, so the returned cipher may be uninitialised and the
            // caller's doFinal then throws.
            cipher.init(cipherMode, aesKey, IvParameterSpec(iv))
        } catch (e: Exception) {
            Log.e("EncryptionAES", "getCipherFromIv->${e.message}")
            e.printStackTrace()
        }
        return cipher
    }

}
