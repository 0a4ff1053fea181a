/*
 * Converts between strings and byte arrays in a named character set, passing null through as null
 * in both directions. An unknown charset name becomes an unchecked IllegalStateException whose
 * message joins the name and the original exception, so callers need no checked handling.
 */
package codec;

import java.io.UnsupportedEncodingException;

public final class ByteStrings {
    public static byte[] encode(String aString, String anEncoding) {
        try {
            return aString == null ? null : aString.getBytes(anEncoding);
        } catch (UnsupportedEncodingException anException) {
            throw wrapEncodingException(anEncoding, anException);
        }
    }

    private static IllegalStateException wrapEncodingException(String anEncoding,
        UnsupportedEncodingException anException) {
        return new IllegalStateException(anEncoding + ": " + anException);
    }

    public static String decode(byte[] aBytes, String anEncoding) {
        try {
            return aBytes == null ? null : new String(aBytes, anEncoding);
        } catch (UnsupportedEncodingException anException) {
            throw wrapEncodingException(anEncoding, anException);
        }
    }
}
