package com.ralnetix.android.common.crypt;

/**
 * Bytes as upper-case hex text, two digits a byte, and back.
 */
public final class HexUtilities {

    private static final char[] DIGITS = "0123456789ABCDEF".toCharArray();

    private HexUtilities() {
    }

    public static String EncodeBytesAsHexString(byte[] bytes) {
        StringBuilder hex = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            hex.append(DIGITS[(b >> 4) & 0x0F]).append(DIGITS[b & 0x0F]);
        }
        return hex.toString();
    }

    /**
     * Text of odd length or with a non-hex character throws NumberFormatException (what the callers catch).
     */
    public static byte[] GetBytesFromHexString(String hex) {
        if (hex.length() % 2 != 0) {
            throw new NumberFormatException("odd hex length: " + hex.length());
        }
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            int high = Character.digit(hex.charAt(2 * i), 16);
            int low = Character.digit(hex.charAt(2 * i + 1), 16);
            if (high < 0 || low < 0) {
                throw new NumberFormatException("not hex: " + hex.substring(2 * i, 2 * i + 2));
            }
            bytes[i] = (byte) ((high << 4) | low);
        }
        return bytes;
    }
}
