package com.ralnetix.android.common.crypt;

import java.security.GeneralSecurityException;
import java.security.Key;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Block ciphers keyed by raw bytes, with the init vector taken from a text (for example a device
 * id): its bytes, cut or padded with zeros to the cipher's block size.
 */
public final class Crypt {

    private Crypt() {
    }

    /**
     * transformation is e.g. "DESede/CBC/PKCS5Padding"; a DESede key uses its first 24 bytes.
     */
    public static Cipher getCipher(byte[] key, int mode, String transformation, String initVector)
            throws GeneralSecurityException {
        String algorithm = transformation.split("/")[0];
        Key secretKey;
        if (algorithm.equalsIgnoreCase("DESede")) {
            secretKey = SecretKeyFactory.getInstance(algorithm).generateSecret(new DESedeKeySpec(key));
        } else {
            secretKey = new SecretKeySpec(key, algorithm);
        }
        Cipher cipher = Cipher.getInstance(transformation);
        byte[] iv = Arrays.copyOf(initVector.getBytes(), cipher.getBlockSize());
        cipher.init(mode, secretKey, new IvParameterSpec(iv));
        return cipher;
    }

    public static byte[] cryptValue(byte[] key, byte[] value, int mode, String transformation, String initVector)
            throws GeneralSecurityException {
        return getCipher(key, mode, transformation, initVector).doFinal(value);
    }
}
