/*
 * Converts one message segment between its object form and a Base64 string, with the header layout
 * chosen by MessageFormat. Reading decodes the Base64, then either decrypts the whole buffer or
 * strips a two byte prefix that says whether to decrypt. It then reads and checks the header
 * fields in a fixed order and copies out the payload. Writing emits the same fields in the same
 * order, encrypts when the format says so, adds the prefix when there is no C:M header and encodes
 * the result. maxPayloadLength gives the payload capacity that toBase64String enforces, so the
 * reader, the writer and the size calculation must change together.
 */
package com.ralnetix.wireless.securemessaging;

import android.util.Log;

import codec.Base64Converter;

import com.ralnetix.android.common.logutil.LogUtilCommon;
import com.ralnetix.android.common.utils.ExceptionUtilCommon;
import com.ralnetix.wireless.crypto.ByteCodec;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

//=====================================================================================================================
/**
 * Representation of a message segment.
 */
public final class Segment
{
    //=================================================================================================================
    //
    // Fields
    //
    //=================================================================================================================

    public long messageId;
    /**
     * Signed byte; the first segment is index 0, and only that segment carries the IV.
     */
    public byte segmentIndex;
    /**
     * Number of segments in the message as written in the header; fromSegments checks it only for
     * single segment messages.
     */
    public byte segmentTotal;
    public byte[] payload;
    public short flags;
    /**
     * Read as exactly 20 bytes when the format has an ESN.
     */
    public String esn;
    /**
     * 16 bytes, present only on segment 0 of formats with an IV.
     */
    public byte[] iv;

    //=================================================================================================================
    //
    // Static Methods
    //
    //=================================================================================================================

    public static Segment fromBase64String(String base64String,
                                           MessageFormat messageFormat,
                                           CryptoUtilities cryptoUtilities)
            throws SecureMessagingException, IOException
    {
        final Segment segment = new Segment();

        //=============================================================================================================
        // the segment is Base64 encoded, so decode it first
        //=============================================================================================================

        final byte[] base64Decoded = Base64Converter.decode(base64String);
        // Two bytes is the smallest buffer that can hold the prefix, so shorter input is rejected
        // before any read.
        if (base64Decoded.length < 2)
        {
            throw new SecureMessagingException(
                    "fromBase64String: Segment too short:" + base64Decoded.length);
        }

        // Every path below either assigns it or throws.
        byte[] bytes = null;

        //=============================================================================================================
        // if message format has a C:M header, there is no prefix and the whole buffer is decrypted
        //=============================================================================================================

        if (messageFormat.hasCmHeader)
        {
            try
            {
                // With a C:M header the whole decoded buffer is cipher text, so the C:M check
                // further down runs on decrypted bytes.
                bytes = cryptoUtilities.decrypt(messageFormat.key, base64Decoded, 0);
            }
            catch (Exception ex)
            {
                // Any cipher failure becomes a SecureMessagingException that keeps only the
                // original exception's text, not the exception as its cause.
                throw new SecureMessagingException(
                        "fromBase64String: Decrypt failed ex:" + ex.toString());
            }
        }

        //=============================================================================================================
        // otherwise a 2 byte prefix tells whether the rest is encrypted
        //=============================================================================================================

        else
        {
            final short shortPayloadFirst = ByteCodec.readShort(base64Decoded, 0);
            // 12113 marks an encrypted body, 11723 a plain one
            if (shortPayloadFirst != 12113 && shortPayloadFirst != 11723)
            {
                throw new SecureMessagingException(
                        "fromBase64String: Unexpected prefix:" + shortPayloadFirst);
            }
            // An encrypted format refuses a plain segment, but a plain format still accepts and
            // decrypts an encrypted one.
            if (messageFormat.encrypted && shortPayloadFirst != 12113)
            {
                throw new SecureMessagingException(
                        "fromBase64String: Unencrypted segment for encrypted format, prefix:" + shortPayloadFirst);
            }
            if (shortPayloadFirst == 12113)
            {
                try
                {
                    // Offset 2 skips the prefix, which is not part of the cipher text.
                    bytes = cryptoUtilities.decrypt(messageFormat.key, base64Decoded, 2);
                }
                catch (Exception ex)
                {
                    throw new SecureMessagingException(
                            "fromBase64String: Decrypt failed ex:" + ex.toString());
                }
            }
            else if (shortPayloadFirst == 11723)
            {
                // A plain body is the decoded buffer minus its two byte prefix.
                bytes = new byte[base64Decoded.length - 2];
                System.arraycopy(base64Decoded, 2, bytes, 0, bytes.length);
            }
        }

        //=============================================================================================================
        // read the segment contents from the buffer
        //=============================================================================================================

        DataInputStream stream = null;
        try
        {
            final ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(bytes);
            stream = new DataInputStream(byteArrayInputStream);
            // headerLength counts every header byte read, so the payload size can be checked
            // against what is left.
            int headerLength = 0;

            if (messageFormat.hasCmHeader)
            {
                final char c = (char) stream.readByte();
                final char m = (char) stream.readByte();
                if (c != 'C' || m != 'M')
                {
                    throw new SecureMessagingException("fromBase64String: missing CM, got " + c + m);
                }
                headerLength += 2;
            }

            if (messageFormat.hasMagicNumber)
            {
                // The value is read as two bytes and passed through ByteCodec.swap16, as
                // toBase64String does when writing, then compared with the format's magic number.
                final short m = ByteCodec.swap16((short) stream.readUnsignedShort());
                headerLength += 2;
                if (m != messageFormat.magicNumber)
                {
                    throw new SecureMessagingException(
                            "fromBase64String: Bad magic number:" + m + " instead of:" + messageFormat.magicNumber);
                }
            }

            final byte headerType = stream.readByte();
            headerLength += 1;
            segment.messageId = ByteCodec.swap64(stream.readLong());
            segment.segmentIndex = stream.readByte();
            segment.segmentTotal = stream.readByte();
            // These fixed fields always take 11 bytes: type 1, message id 8, index 1 and total 1.
            headerLength += 8 + 1 + 1;

            // The check waits until segmentIndex is known, because headerType(messageFormat)
            // depends on it.
            if (headerType != segment.headerType(messageFormat))
            {
                throw new SecureMessagingException("fromBase64String: Unknown class: " + headerType);
            }

            // Without a length field segmentLength stays 0, so the later check only passes when no
            // bytes are left after the header.
            short segmentLength = 0;
            if (messageFormat.hasSegmentLength)
            {
                segmentLength = ByteCodec.swap16((short) stream.readUnsignedShort());
                headerLength += 2;
            }

            if (messageFormat.hasFlags)
            {
                segment.flags = ByteCodec.swap16((short) stream.readUnsignedShort());
                headerLength += 2;
            }

            if (messageFormat.hasEsn)
            {
                final byte[] rawEsn = new byte[20];
                stream.readFully(rawEsn);
                // Decoded with the platform default charset, while toBase64String writes the ESN
                // as US-ASCII.
                segment.esn = new String(rawEsn);
                headerLength += 20;
            }

            // Only segment 0 carries the IV; later segments go straight to the payload.
            if (segment.segmentIndex == 0)
            {
                if (messageFormat.hasIv)
                {
                    segment.iv = new byte[16];
                    stream.readFully(segment.iv);
                    headerLength += segment.iv.length;
                }
            }

            // Example: a plain format with a magic number and a length field has a 15 byte header,
            // so 40 bytes after the prefix leave 25, and the length field must also say 25.
            final int payloadLength = bytes.length - headerLength;
            if (payloadLength != segmentLength)
            {
                throw new SecureMessagingException("fromBase64String: " +
                        "Expected segment data chunk length: " + segmentLength + " got " + payloadLength);
            }

            segment.payload = new byte[segmentLength];
            stream.readFully(segment.payload);
        }
        finally
        {
            if (stream != null)
            {
                try
                {
                    // A failure closing the in-memory stream is only logged, so it never hides the
                    // result or an earlier exception.
                    stream.close();
                }
                catch (Exception ex)
                {
                    LogUtilCommon.getInstance().log(Log.ERROR,
                            "Segment.fromBase64String: exception caught closing stream: "
                                    + ExceptionUtilCommon.getExceptionMessage(ex));
                }
            }
        }

        return segment;
    }

    //=================================================================================================================
    //
    // Methods
    //
    //=================================================================================================================

    public static int maxPayloadLength(MessageFormat messageFormat,
                                       int segmentIndex,
                                       CryptoUtilities cryptoUtilities)
    {
        // max raw bytes in a segment
        final int maxRawBytes = messageFormat.maxBase64Length / 4 * 3;

        // without a C:M header, a 2 byte prefix is added
        final int maxRaw = messageFormat.hasCmHeader ? maxRawBytes : (maxRawBytes - 2);

        // header length used in each segment
        int overhead = 0;
        // The overhead adds the same header fields, with the same sizes, that fromBase64String
        // reads and toBase64String writes.
        overhead += (messageFormat.hasCmHeader) ? 2 : 0;     // C:M - 2 bytes
        overhead += (messageFormat.hasMagicNumber) ? 2 : 0;  // magic number - 2 bytes
        overhead += 1;                                       // headerType - 1 byte
        overhead += 8;                                       // messageid - 8 bytes
        overhead += 1;                                       // segmentIndex - 1 byte
        overhead += 1;                                       // segmentTotal - 1 byte
        overhead += (messageFormat.hasSegmentLength) ? 2 : 0;
        overhead += (messageFormat.hasFlags) ? 2 : 0;
        overhead += (messageFormat.hasEsn) ? 20 : 0;
        // The IV counts only for segment 0, so later segments of the same format get 16 more
        // payload bytes.
        overhead += (messageFormat.hasIv && segmentIndex == 0) ? 16 : 0;

        // encrypted content is counted in whole 16 byte blocks
        if (messageFormat.encrypted)
        {
            // Example: maxBase64Length 160 gives 160 / 4 * 3 = 120 raw bytes, and 118 after the
            // prefix. With a 15 byte overhead and paddedLength(15) returning 16, padding is 1, 102
            // bytes remain, 6 whole blocks fit and the result is 6 * 16 + 1 - 1 = 96.
            final int paddedLength = cryptoUtilities.paddedLength(overhead);
            final int paddingLength = paddedLength - overhead;
            final int remainingBlocks = maxRaw - paddedLength;
            final int blocksOccupied = remainingBlocks / 16;
            return blocksOccupied * 16 + paddingLength - 1;
        }
        else
        {
            // Unencrypted, the same example gives 118 - 15 = 103 payload bytes; because of integer
            // division, a maxBase64Length that is not a multiple of 4 is first rounded down.
            return maxRaw - overhead;
        }
    }

    /**
     * Gives the header type byte: 0 for the first segment and 1 for later ones, or 2 and 3 with a
     * C:M header, plus 16 when the format is not encrypted. An unencrypted later segment without
     * C:M is therefore 1 | 16 = 17.
     */
    private byte headerType(MessageFormat messageFormat)
    {
        byte headerType;

        if (this.segmentIndex == 0)
        {
            if (messageFormat.hasCmHeader)
            {
                headerType = 2;
            }
            else
            {
                headerType = 0;
            }
        }
        else
        {
            if (messageFormat.hasCmHeader)
            {
                headerType = 3;
            }
            else
            {
                headerType = 1;
            }
        }

        return !messageFormat.encrypted ? (byte) (headerType | 16) : headerType;

    }

    public final String toBase64String(MessageFormat messageFormat,
                                       CryptoUtilities cryptoUtilities)
            throws SecureMessagingException, IOException
    {
        // The payload is checked against the computed capacity before anything is written.
        final int maxPayloadLength = maxPayloadLength(messageFormat, this.segmentIndex, cryptoUtilities);
        if (this.payload.length > maxPayloadLength)
        {
            throw new SecureMessagingException(
                    "Segment2.toBase64String: data length (" +
                            this.payload.length + ") will exceed max capacity " + maxPayloadLength);
        }

        final ByteArrayOutputStream boas = new ByteArrayOutputStream();
        final DataOutputStream stream = new DataOutputStream(boas);

        if (messageFormat.hasCmHeader)
        {
            // 0x43 and 0x4d are the ASCII codes of C and M, the same pair fromBase64String checks.
            stream.writeByte(0x0043); // CM
            stream.writeByte(0x004d);
        }
        if (messageFormat.hasMagicNumber)
        {
            final short shortOrdered = ByteCodec.swap16(messageFormat.magicNumber);
            stream.writeShort(shortOrdered);
        }

        // headerType(messageFormat) uses this.segmentIndex, so segmentIndex must be set before
        // this call.
        stream.writeByte(headerType(messageFormat));

        final long ordered = ByteCodec.swap64(this.messageId);
        stream.writeLong(ordered);
        stream.writeByte(this.segmentIndex);
        stream.writeByte(this.segmentTotal);

        if (messageFormat.hasSegmentLength)
        {
            // The length is cast to short, matching the two byte field fromBase64String reads.
            final short orderedSegmentLength = ByteCodec.swap16((short) this.payload.length);
            stream.writeShort(orderedSegmentLength);
        }

        if (messageFormat.hasFlags)
        {
            final short orderedFlags = ByteCodec.swap16(this.flags);
            stream.writeShort(orderedFlags);
        }

        if (messageFormat.hasEsn)
        {
            if (this.esn != null)
            {
                // The ESN bytes are written as they are; fromBase64String reads exactly 20, so the
                // ESN must encode to 20 bytes for the segment to parse.
                stream.write(this.esn.getBytes("US-ASCII"));
            }
            else
            {
                // A missing ESN raises an unchecked IllegalArgumentException rather than
                // SecureMessagingException.
                throw new IllegalArgumentException("Segment2.toBase64String(): Esn is null");
            }
        }

        if (messageFormat.hasIv && (this.segmentIndex == 0))
        {
            // The IV must be set on segment 0 of a format with an IV; a null array here makes the
            // write throw NullPointerException.
            stream.write(this.iv);
        }

        stream.write(this.payload);

        byte[] bytes = boas.toByteArray();
        if (messageFormat.encrypted)
        {
            try
            {
                // Everything written above, C:M included, is encrypted as one run of bytes,
                // matching the whole buffer decryption on the reading side.
                bytes = cryptoUtilities.encrypt(messageFormat.key, bytes);
            }
            catch (Exception ex)
            {
                throw new SecureMessagingException(
                        "cryptoUtilities.Encrypt failed ex:" + ex.toString());
            }
        }

        final ByteArrayOutputStream cipherWithPrefix = new ByteArrayOutputStream();
        final DataOutputStream finalStream = new DataOutputStream(cipherWithPrefix);

        // The prefix stays outside the cipher text, and only formats without C:M have it, as
        // fromBase64String expects.
        if (!messageFormat.hasCmHeader)
        {
            if (messageFormat.encrypted)
            {
                // prefix of an encrypted body
                final short shortEncFirst = ByteCodec.swap16((short) 12113);
                finalStream.writeShort(shortEncFirst);
            }
            else
            {
                // prefix of a plain body
                final short shortNotEnc = ByteCodec.swap16((short) 11723);
                finalStream.writeShort(shortNotEnc);
            }
        }

        finalStream.write(bytes);

        final byte[] base64Input = cipherWithPrefix.toByteArray();
        final String output = new Base64Converter('\0').encode(base64Input);
        // The encoded length is checked again because maxPayloadLength only computes a capacity,
        // while the actual cipher and Base64 output decide the final size.
        if (output.length() > messageFormat.maxBase64Length)
        {
            throw new SecureMessagingException("Segment2.toBase64String: segment too long " +
                    output.length() + " > " + messageFormat.maxBase64Length);
        }
        return output;
    }
}
