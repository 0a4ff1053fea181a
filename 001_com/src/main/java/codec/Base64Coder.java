package codec;

import java.util.Base64;

/**
 * Base64 (RFC 4648, with padding and no line breaks) for the SOAP byte[] fields.
 */
public final class Base64Coder {

    private Base64Coder() {
    }

    public static byte[] encode(byte[] aBytes) {
        return Base64.getEncoder().encode(aBytes);
    }

    /**
     * Text that is not Base64 throws IllegalArgumentException.
     */
    public static byte[] decode(String aText) {
        return Base64.getDecoder().decode(aText);
    }
}
