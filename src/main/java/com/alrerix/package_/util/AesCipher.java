/*
 * Encrypts and decrypts strings with one fixed symmetric AES key, and stores ciphertext as Base64
 * text. The constructor builds both ciphers once. encryptString turns UTF-8 bytes into ciphertext
 * through encryptBytes and then Base64-encodes it, while decryptString reverses those steps
 * through decryptBytes. Every failure is printed and reported as null rather than thrown, so
 * callers must treat null as "could not convert".
 */
package com.alrerix.package_.util;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher {
    /**
     * Built from the 16 ASCII bytes of the literal, which makes a 128-bit AES key shared by both
     * ciphers.
     */
    public SecretKeySpec secretKey;
    public Cipher decryptCipher;
    public Cipher encryptCipher;

    public AesCipher() {
        initCipher();
    }

    /**
     * If any step throws, the exception is printed and the remaining cipher fields stay null.
     * Later doFinal calls then throw inside their own try blocks and return null.
     */
    public final void initCipher() {
        try {
            byte[] aesKey = "AES_KEY_16_BYTES".getBytes("ASCII");
            secretKey = new SecretKeySpec(aesKey, "AES");
            // Each mode gets its own Cipher instance because one instance holds a single mode at a
            // time. doFinal resets the cipher, so each instance can be reused for later calls.
            encryptCipher = Cipher.getInstance("AES");
            encryptCipher.init(Cipher.ENCRYPT_MODE, secretKey);
            decryptCipher = Cipher.getInstance("AES");
            decryptCipher.init(Cipher.DECRYPT_MODE, secretKey);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public String encryptString(String origin) {
        if (origin == null) {
            return null;
        }

        try {
            byte[] encryptedBytes = encryptBytes(origin.getBytes("utf-8"));
            // A null or empty cipher result counts as failure, so the caller gets null, never an
            // empty string.
            if (encryptedBytes != null && encryptedBytes.length > 0) {
                return Base64.encodeToString(encryptedBytes, Base64.NO_WRAP);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return null;
    }

    public String decryptString(String encrypted) {
        if (encrypted == null) {
            return null;
        }

        try {
            // NO_WRAP matches the flag used when encoding, so the text carries no line breaks.
            byte[] encryptedData = Base64.decode(encrypted, Base64.NO_WRAP);
            byte[] decryptedData = decryptBytes(encryptedData, 0,
                    encryptedData.length);
            if (decryptedData != null && decryptedData.length > 0) {
                return new String(decryptedData, "utf-8");
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        return null;
    }

    /**
     * Returns null when data is null or length is zero or less. offset and length go to doFinal
     * unchecked, so an out-of-range pair throws there and is reported as null.
     */
    public byte[] decryptBytes(byte[] data, int offset, int length) {
        if (data == null || length <= 0) {
            return null;
        }

        byte[] result = null;
        try {
            result = decryptCipher.doFinal(data, offset, length);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    public byte[] encryptBytes(byte[] data) {
        // Empty input returns null instead of being encrypted, so encryptString("") also yields
        // null.
        if (data == null || data.length <= 0) {
            return null;
        }

        byte[] result = null;
        try {
            result = encryptCipher.doFinal(data);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }
}
