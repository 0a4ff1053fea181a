package com.ralnetix.ws;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.ralnetix.ws.gen.Error;
import com.ralnetix.ws.gen.SchemaTypeRegistry;
import com.ralnetix.ws.gen.Session;

import java.util.Calendar;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A value written into a SOAP envelope by SoapCodec comes back the same when the envelope is
 * decoded, as a service answer is.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class) // the codec needs none of the app
public class SoapCodecTest {

    private static final String NS = "http://ctmobile.ralnetix.com/";

    /** Writes value as the one child of a response element and reads it back into into. */
    private static TypeDefinition roundTrip(TypeDefinition value, TypeDefinition into) throws Exception {
        TypeRegistry registry = new SchemaTypeRegistry();
        value.beforeProcess();
        ElementDefinition written = new ElementDefinition(new QualifiedName(NS, "BeginSessionResponse"));
        written.addChild("BeginSessionResult", value);
        String envelope = SoapCodec.serializeEnvelope(written, registry);

        ElementDefinition read = new ElementDefinition(new QualifiedName(NS, "BeginSessionResponse"));
        into.beforeProcess();
        read.setValue(into);
        SoapCodec.decodeEnvelope(envelope, read, registry);
        return read.getValue();
    }

    @Test
    public void sessionTokenBytesSurviveEncodeAndDecode() throws Exception {
        Session session = new Session();
        session.Token = new byte[] { 0, 1, (byte) 0xFF, 0x7F, (byte) 0x80, 42, 3 };

        Session back = (Session) roundTrip(session, new Session());

        assertArrayEquals(session.Token, back.Token);
    }

    @Test
    public void errorDateAndTextSurviveEncodeAndDecode() throws Exception {
        Calendar when = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        when.clear();
        when.set(2024, Calendar.MARCH, 5, 14, 30, 15);
        when.set(Calendar.MILLISECOND, 250);
        Error error = new Error();
        error.Message = "disk <full> & \"stuck\"";
        error.TimeStamp = when;

        Error back = (Error) roundTrip(error, new Error());

        assertEquals(when.getTimeInMillis(), back.TimeStamp.getTimeInMillis());
        assertEquals(error.Message, back.Message);
        assertNull(back.Method);
    }
}
