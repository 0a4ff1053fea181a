/*
 * Rebuilds a whole message from its Base64 segment strings. fromSegments parses each string
 * through Segment, puts the segments in index order and joins their payloads. When the format
 * carries an IV, it then decrypts the joined bytes with the IV from segment 0. The message id, ESN
 * and IV of the result all come from segment 0.
 */
package com.ralnetix.wireless.securemessaging;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

//=====================================================================================================================
/**
 * Representation of a secure message.
 */
public final class SecureMessage
{
    //=================================================================================================================
    //
    // Fields
    //
    //=================================================================================================================

    public byte[] data;
    /**
     * Taken from segment 0; in a multi segment message only segments with this id are used.
     */
    public long messageId;
    public String esn;
    /**
     * Set only through the private constructor; the public one leaves it null.
     */
    public byte[] iv;

    //=================================================================================================================
    //
    // Constructors
    //
    //=================================================================================================================

    public SecureMessage(byte[] data,
                         long messageId,
                         String esn)
    {
        this.data = data;
        this.messageId = messageId;
        this.esn = esn;
    }

    /**
     * Used by fromSegments to carry over the IV that segment 0 held.
     */
    private SecureMessage(byte[] data,
                          long messageId,
                          String esn,
                          byte[] iv)
    {
        this.data = data;
        this.messageId = messageId;
        this.esn = esn;
        this.iv = iv;
    }

    //=================================================================================================================
    //
    // Static Methods
    //
    //=================================================================================================================

    public static SecureMessage fromSegments(String[] base64Strings,
                                             MessageFormat messageFormat,
                                             byte[] key,
                                             CryptoUtilities cryptoUtilities)
            throws SecureMessagingException,
            IOException,
            InvalidAlgorithmParameterException,
            InvalidKeyException,
            NoSuchAlgorithmException,
            BadPaddingException,
            IllegalBlockSizeException,
            NoSuchPaddingException
    {
        //=============================================================================================================
        // convert base64 strings to segments
        //=============================================================================================================

        final Segment[] segments = new Segment[base64Strings.length];
        // Each string is decoded and checked on its own, and any bad segment stops the whole
        // message with the exception Segment throws.
        for (int i = 0; i < base64Strings.length; i++)
        {
            segments[i] = Segment.fromBase64String(base64Strings[i], messageFormat, cryptoUtilities);
        }

        //=============================================================================================================
        // make sure segments are in the correct order
        //=============================================================================================================

        Segment[] orderedSegments;
        int payloadLength = 0;

        // With no strings at all, the else branch reads segments[0] and throws
        // ArrayIndexOutOfBoundsException.
        if (segments.length > 1)
        {
            orderedSegments = new Segment[segments.length];
            // The first parsed segment fixes which message is being rebuilt, whatever its own
            // index.
            final long messageId = segments[0].messageId;
            // Example: strings arriving with indexes 2, 0, 1 end up in orderedSegments as 0, 1, 2;
            // the index runs up to the number of strings, not up to segmentTotal.
            for (int segmentIndex = 0; segmentIndex < segments.length; segmentIndex++)
            {
                boolean found = false;
                for (int i = 0; i < segments.length; i++)
                {
                    // Segments whose message id differs from the first one are skipped, so they
                    // can leave a slot empty and cause the not found error.
                    if (segments[i].segmentIndex == segmentIndex && segments[i].messageId == messageId)
                    {
                        orderedSegments[segmentIndex] = segments[i];
                        found = true;
                        payloadLength += segments[i].payload.length;
                    }
                }
                if (!found)
                {
                    throw new SecureMessagingException("Segment with SegmentIndex=" + segmentIndex + " not found");
                }
            }
        }
        else
        {
            // A lone segment must say it is the whole message, so a single segment taken from a
            // longer message is rejected here.
            if (segments[0].segmentTotal != 1)
            {
                throw new SecureMessagingException(
                        "Segment missing from multi segment message. Got SegmentIndex=" + segments[0].segmentIndex +
                                " SegmentTotal=" + segments[0].segmentTotal);
            }
            if (segments[0].segmentIndex != 0)
            {
                throw new SecureMessagingException(
                        "Single segment message with bad SegmentIndex=" + segments[0].segmentIndex);
            }
            orderedSegments = segments;
            payloadLength = segments[0].payload.length;
        }

        //=============================================================================================================
        // concatenate the payloads of the segments
        //=============================================================================================================

        final byte[] data = new byte[payloadLength];
        // Payloads are copied back to back in index order, and destPos ends equal to
        // payloadLength.
        int destPos = 0;
        for (int i = 0; i < orderedSegments.length; i++)
        {
            System.arraycopy(orderedSegments[i].payload, 0, data, destPos, orderedSegments[i].payload.length);
            destPos += orderedSegments[i].payload.length;
        }

        //=============================================================================================================
        // decrypt the data
        //=============================================================================================================

        byte[] clearTextData;
        // Formats without an IV get no message level decryption here; any segment level decryption
        // already happened in Segment.fromBase64String.
        if (messageFormat.hasIv)
        {
            // The key argument is used here, not messageFormat.key, which Segment uses for each
            // segment.
            clearTextData = cryptoUtilities.decryptWithIv(key, orderedSegments[0].iv, data, 0);
        }
        else
        {
            clearTextData = data;
        }

        // Segment 0 is the only one carrying the IV, and its id and ESN stand for the whole
        // message.
        return new SecureMessage(clearTextData,
                orderedSegments[0].messageId,
                orderedSegments[0].esn,
                orderedSegments[0].iv);
    }
}
