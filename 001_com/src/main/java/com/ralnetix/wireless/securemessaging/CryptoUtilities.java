/*
 * Declares the cipher operations that Segment and SecureMessage call, so the message code does not
 * depend on one cipher setup. Segment uses decrypt and encrypt on each segment body, and
 * paddedLength to size payloads in maxPayloadLength. SecureMessage uses decryptWithIv over the
 * joined payloads, with the IV taken from segment 0. The key is passed as a byte array on every
 * call.
 */
package com.ralnetix.wireless.securemessaging;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

//=====================================================================================================================
/**
 * Service that abstracts encryption and decryption.
 */
public interface CryptoUtilities
{
    //=================================================================================================================
    //
    // Public Methods
    //
    //=================================================================================================================

    int paddedLength(int length);

    byte[] generateIv()
            throws NoSuchAlgorithmException;

    byte[] encrypt(byte[] secret,
                   byte[] clearText)
            throws InvalidAlgorithmParameterException,
            InvalidKeyException,
            NoSuchAlgorithmException,
            BadPaddingException,
            IllegalBlockSizeException,
            NoSuchPaddingException;

    /**
     * The offset is where the cipher text starts in the array: Segment passes 0 when the whole
     * buffer is encrypted and 2 to skip its two byte prefix.
     */
    byte[] decrypt(byte[] secret,
                   byte[] cipherText,
                   int offset)
            throws InvalidAlgorithmParameterException,
            InvalidKeyException,
            NoSuchAlgorithmException,
            BadPaddingException,
            IllegalBlockSizeException,
            NoSuchPaddingException;

    byte[] encryptWithIv(byte[] secret,
                         byte[] iv,
                         byte[] clearText)
            throws InvalidAlgorithmParameterException,
            InvalidKeyException,
            NoSuchAlgorithmException,
            BadPaddingException,
            IllegalBlockSizeException,
            NoSuchPaddingException;

    /**
     * The IV here is the 16 byte value Segment reads from segment 0; SecureMessage passes offset 0
     * since it decrypts a freshly joined buffer.
     */
    byte[] decryptWithIv(byte[] secret,
                         byte[] iv,
                         byte[] cipherText,
                         int offset)
            throws InvalidAlgorithmParameterException,
            InvalidKeyException,
            NoSuchAlgorithmException,
            BadPaddingException,
            IllegalBlockSizeException,
            NoSuchPaddingException;
}
