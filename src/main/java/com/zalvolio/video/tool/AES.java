/*
 * encrypt and decrypt both go through doFinal, which builds a new cipher on each call, so an
 * instance keeps no state between calls.
 */
package com.zalvolio.video.tool;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC with PKCS7 padding on bytes (for AES's 16-byte blocks PKCS7 is what the JCA calls
 * PKCS5Padding). A failure gives an empty array.
 */
public class AES {

    public byte[] decrypt(byte[] data, byte[] key, byte[] iv) {
        return doFinal(Cipher.DECRYPT_MODE, data, key, iv);
    }

    public byte[] encrypt(byte[] data, byte[] key, byte[] iv) {
        return doFinal(Cipher.ENCRYPT_MODE, data, key, iv);
    }

    private byte[] doFinal(int mode, byte[] data, byte[] key, byte[] iv) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // The key must be 16, 24 or 32 bytes and the IV 16 bytes, or init throws and the
            // result is empty.
            cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
            return cipher.doFinal(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Encrypting even empty input yields one 16-byte padding block, so an empty result from
        // encrypt always means failure.
        return new byte[0];
    }
}
