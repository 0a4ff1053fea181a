package com.ralnetix.wireless;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.ralnetix.wireless.clientmessaging.ClientMessage;
import com.ralnetix.wireless.clientmessaging.ClientMessagingException;
import com.ralnetix.wireless.crypto.AesCipher;
import com.ralnetix.wireless.securemessaging.MessageFormat;
import com.ralnetix.wireless.securemessaging.SecureMessage;
import com.ralnetix.wireless.securemessaging.SecureMessagingException;
import com.ralnetix.wireless.securemessaging.Segment;

import java.util.Arrays;

import org.junit.Test;

/** Secure messages split into encrypted segments and joined again, and client message frames. */
public class SecureMessagingTest {

    private static final String ESN = "ESN-0000000000000042";

    private final AesCipher aes = new AesCipher();
    private final MessageFormat format = new MessageFormat();

    public SecureMessagingTest() {
        format.key = "0123456789abcdef".getBytes();
        format.maxBase64Length = 160;
        format.magicNumber = 0x1234;
        format.encrypted = format.hasMagicNumber = format.hasSegmentLength = true;
        format.hasFlags = format.hasEsn = format.hasIv = true;
    }

    /** The message encrypted with an IV and cut into segments as large as each may carry. */
    private String[] segments(byte[] clearText) throws Exception {
        byte[] iv = aes.generateIv();
        byte[] cipherText = aes.encryptWithIv(format.key, iv, clearText);
        int first = Segment.maxPayloadLength(format, 0, aes);
        int[][] parts = {{0, first}, {first, cipherText.length}};
        String[] out = new String[parts.length];
        for (int i = 0; i < parts.length; i++) {
            Segment segment = new Segment();
            segment.messageId = 77L;
            segment.segmentIndex = (byte) i;
            segment.segmentTotal = (byte) parts.length;
            segment.esn = ESN;
            segment.iv = iv;
            segment.payload = Arrays.copyOfRange(cipherText, parts[i][0], parts[i][1]);
            out[i] = segment.toBase64String(format, aes);
        }
        return out;
    }

    @Test
    public void segmentsOutOfOrderAreJoinedAndDecrypted() throws Exception {
        byte[] text = "DeviceFreeze Passcode=4711 Message=Call your IT desk on 555-0100 today".getBytes("UTF-8");
        String[] segments = segments(text);

        SecureMessage message = SecureMessage.fromSegments(new String[] {segments[1], segments[0]}, format, format.key, aes);

        assertArrayEquals(text, message.data);
        assertEquals(77L, message.messageId);
        assertEquals(ESN, message.esn);
    }

    @Test
    public void missingSegmentOrWrongKeyIsRefused() throws Exception {
        String[] segments = segments(new byte[100]);
        assertThrows(SecureMessagingException.class,
                () -> SecureMessage.fromSegments(new String[] {segments[1]}, format, format.key, aes));
        format.key = "fedcba9876543210".getBytes();
        assertThrows(SecureMessagingException.class,
                () -> SecureMessage.fromSegments(segments, format, format.key, aes));
    }

    @Test
    public void clientMessageFrameRoundTripsAndChecksItsCrc() throws Exception {
        ClientMessage out = new ClientMessage();
        out.sequence = 40000;
        out.type = 3;
        out.app = 2;
        out.setPayload("call in".getBytes("UTF-8"));
        byte[] frame = out.encode();

        ClientMessage in = ClientMessage.parse(frame);
        assertEquals(40000, in.sequence);
        assertEquals(3, in.type);
        assertArrayEquals("call in".getBytes("UTF-8"), in.getPayload());

        frame[9] ^= 1;
        assertThrows(ClientMessagingException.class, () -> ClientMessage.parse(frame));
    }
}
