/*
 * Represents one framed client message: an 8-byte little-endian header (sequence at 0, type at 2,
 * app at 3, CRC at 4, payload length at 6) followed by up to 65535 payload bytes. parse checks an
 * incoming frame and keeps it; setPayload builds a new frame and its CRC, after which the caller
 * sets sequence, type and app and calls encode to write the header.
 */
package com.ralnetix.wireless.clientmessaging;

import com.ralnetix.wireless.crypto.ByteCodec;

public final class ClientMessage {

    public int sequence;
    public byte type;
    public byte app;
    private int payloadLength;
    private short crc;
    private byte[] frame;

    public static ClientMessage parse(final byte[] message) throws ClientMessagingException {
        if (message == null)
            throw new IllegalArgumentException("message is null.");
        if (message.length < 8)
            throw new ClientMessagingException("Message too short: " + message.length + " bytes.");

        ClientMessage parsed = new ClientMessage();
        // Masking with 0xFFFF turns the signed short into 0..65535, so header bytes FF FF give
        // 65535 rather than -1.
        parsed.sequence = ByteCodec.readShort(message, 0) & 0xFFFF;
        parsed.type = MessageValidator.validateType(message[2]);
        parsed.app = MessageValidator.validateApp(message[3]);
        parsed.payloadLength = ByteCodec.readShort(message, 6) & 0xFFFF;
        final int messageLength = message.length - 8;
        // The declared length must equal the bytes actually present after the header; trailing or
        // missing bytes are rejected.
        if (parsed.payloadLength != messageLength)
            throw new ClientMessagingException("Message length " + messageLength
                    + " != expected length " + parsed.payloadLength);
        parsed.crc = ByteCodec.readShort(message, 4);

        final short crc = computeCrc(message);
        if (parsed.crc != crc)
            throw new ClientMessagingException("Message CRC " + parsed.crc
                    + " does not match expected value " + crc);
        // The caller's array itself becomes the frame, so a later encode writes into it.
        parsed.frame = message;
        return parsed;
    }

    public final void setPayload(final byte[] payload) {
        if (payload == null)
            throw new IllegalArgumentException("payload is null");
        if (payload.length > 65535)
            throw new IllegalArgumentException("payload is too long: " + payload.length);
        this.payloadLength = payload.length;
        // Header bytes stay zero here; the CRC covers only the payload, so it can be computed
        // before encode fills them.
        this.frame = new byte[this.payloadLength + 8];
        System.arraycopy(payload, 0, this.frame, 8, this.payloadLength);
        crc = computeCrc(this.frame);
    }

    public final byte[] getPayload() {
        byte payload[];
        if (frame != null) {
            payload = new byte[payloadLength];
            System.arraycopy(frame, 8, payload, 0, payloadLength);
        } else {
            payload = new byte[0];
        }
        return payload;
    }

    public final byte[] encode() throws ClientMessagingException {
        if (sequence > 65535)
            throw new ClientMessagingException("sequence number too big:" + sequence);
        MessageValidator.validateType(type);
        MessageValidator.validateApp(app);
        // Writes into the frame from parse or setPayload, which must exist first; the array
        // returned is that frame, not a copy.
        ByteCodec.writeShort(frame, 0, (short) sequence);
        frame[2] = type;
        frame[3] = app;
        ByteCodec.writeShort(frame, 4, crc);
        // A payload of 65535 bytes casts to short -1, is written as FF FF and is read back as
        // 65535 by parse.
        ByteCodec.writeShort(frame, 6, (short) payloadLength);
        return frame;
    }

    // CRC over the payload that follows the 8-byte header
    private static short computeCrc(byte[] seg) {
        int possibleSeg = 8;
        int i;
        int crc = 0;
        byte b;
        // Bit-reflected CRC-16 with polynomial 0x8408 and starting value 0. Example: a one-byte
        // payload 0x01 gives 0x1189, and an empty payload gives 0.
        for (i = 0; i < seg.length - possibleSeg; i++) {
            b = seg[i + possibleSeg];
            crc ^= b & 0xff;
            for (int j = 0; j < 8; j++) {
                if ((crc & 1) != 0) {  // LSB set
                    crc = ((crc >> 1) ^ 0x8408);
                } else                  // LSB is not set
                    crc = (crc >> 1);
            }
        }

        return (short) (crc & 0xFFFF);
    }
}
