/*
 * Little-endian byte helpers used for message headers, plus byte-order swaps of 16, 32 and 64-bit
 * values.
 */
package com.ralnetix.wireless.crypto;

public final class ByteCodec {

    public static short swap16(short value) {
        return (short) ((value & 0xFF00) >> 8 & 0xFF | (value & 0xFF) << 8 & 0xFF00);
    }

    private static int swap32(int value) {
        return (value & 0xFF000000) >> 24 & 0xFF | (value & 0xFF0000) >> 8 & 0xFF00 | (value & 0xFF00) << 8 & 0xFF0000 |
                (value & 0xFF) << 24 & 0xFF000000;
    }

    public static long swap64(long value) {
        // Swaps the bytes within each 32-bit half and exchanges the halves, reversing all eight
        // bytes.
        long ret = swap32((int) ((value & 0xFFFFFFFF00000000L) >> 32)) & 0xFFFFFFFFL;
        ret |= ((long) swap32((int) (value & 0x00000000FFFFFFFFL))) << 32;
        return ret;
    }

    public static short readShort(final byte[] buffer, int offset) {
        // The low byte comes first: bytes 34 12 at offset read as 0x1234, and the short cast cuts
        // off the sign-extended high byte.
        return (short) (((buffer[offset + 1] << 8)) | (buffer[offset] & 0xFF));
    }

    public static void writeShort(final byte[] buffer, int offset, short value) {
        buffer[offset + 1] = (byte) ((value & 0xFF00) >> 8 & 0xFF);
        buffer[offset] = (byte) (value & 0xFF);
    }

    public static void writeLong(byte[] byteArray, long value) {
        for (int i = 0; i < 8; i++) {
            byteArray[i + 0] = (byte) (((value >> (i * 8)) & 0xFF));
        }
    }


}
