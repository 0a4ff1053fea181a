/*
 * Implements the CryptoUtilities operations with AES in CBC mode and PKCS5 padding. The plain
 * encrypt and decrypt calls pass the shared zeroIv array to their WithIv counterparts. All four
 * calls funnel into crypt, which builds a new Cipher from the raw key bytes on every call.
 * Decryption can skip a leading header through offset, while encryption always starts at byte 0.
 */
package com.ralnetix.wireless.crypto;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import com.ralnetix.wireless.securemessaging.CryptoUtilities;

public final class AesCipher implements CryptoUtilities {
    final int keySize = 256;
    private static String algorithm = "AES";

    private static final byte[] zeroIv = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};

    @Override
    public byte[] generateIv() throws NoSuchAlgorithmException {
        // Generates a fresh 256-bit AES key and returns its first 16 bytes as the IV; ivRaw is
        // used only for that length.
        KeyGenerator keyGen = KeyGenerator.getInstance(algorithm);
        keyGen.init(keySize);
        SecretKey skey = keyGen.generateKey();
        byte[] raw = skey.getEncoded();
        byte[] ivRaw = new byte[16];
        IvParameterSpec iv = new IvParameterSpec(raw, 0, ivRaw.length);
        return iv.getIV();
    }

    @Override
    public int paddedLength(int length) {
        // Example: 20 bytes gives rem 4 and 32; 32 bytes gives rem 0 and 48, since PKCS5 padding
        // always adds at least one byte and so a full extra block.
        int rem = length % 16; // AES Block size is 16: CBC requires a padded block.
        return 16 - rem + length;
    }

    @Override
    public byte[] decrypt(final byte[] rawKey, final byte[] encrypted, int offset) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        return decryptWithIv(rawKey, zeroIv, encrypted, offset);
    }

    @Override
    public byte[] decryptWithIv(final byte[] rawKey, final byte[] rawIv, final byte[] encrypted, int offset) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        return crypt(Cipher.DECRYPT_MODE, rawKey, rawIv, encrypted, offset);
    }

    @Override
    public byte[] encrypt(final byte[] rawKey, final byte[] clear) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        return encryptWithIv(rawKey, zeroIv, clear);
    }

    @Override
    public byte[] encryptWithIv(final byte[] rawKey, final byte[] rawIv, final byte[] clear) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        return crypt(Cipher.ENCRYPT_MODE, rawKey, rawIv, clear, 0);
    }

    private static byte[] crypt(int encryptMode, final byte[] rawKey, final byte[] rawIv, final byte[] clear, int offset) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // A null input, or one with no bytes past offset, returns an empty array without creating
        // a cipher.
        if (clear != null && clear.length > offset) {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            SecretKeySpec skeySpec = new SecretKeySpec(rawKey, algorithm);
            IvParameterSpec contextSpec = new IvParameterSpec(rawIv);
            // The key length picks the AES variant; a raw key of a length AES does not accept
            // fails here with InvalidKeyException.
            cipher.init(encryptMode, skeySpec, contextSpec);
            byte[] buf = clear;
            // Only a nonzero offset copies the tail; with offset 0 the caller's array goes to
            // doFinal directly.
            if (offset != 0) {
                buf = new byte[clear.length - offset];
                System.arraycopy(clear, offset, buf, 0, clear.length - offset);
            }
            byte[] encrypted = cipher.doFinal(buf);
            return encrypted;
        }
        return new byte[0];
    }

}
