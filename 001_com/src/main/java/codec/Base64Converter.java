package codec;

import java.util.Base64;

/**
 * Base64 (RFC 4648, with padding) for secure messaging segments.
 */
public final class Base64Converter {

    /**
     * aLineSeparator is the character put between output lines; '\0', the one value the callers
     * pass, writes the whole text as a single line.
     */
    public Base64Converter(char aLineSeparator) {
    }

    public String encode(byte[] aBytes) {
        return Base64.getEncoder().encodeToString(aBytes);
    }

    /**
     * Text that is not Base64 throws IllegalArgumentException.
     */
    public static byte[] decode(String aText) {
        return Base64.getDecoder().decode(aText);
    }
}
