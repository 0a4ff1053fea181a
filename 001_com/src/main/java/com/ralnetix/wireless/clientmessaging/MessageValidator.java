/*
 * Accepts type values 0 to 3 and app values 0 to 2, returning the byte unchanged so parse can
 * assign it directly, and throws otherwise.
 */
package com.ralnetix.wireless.clientmessaging;

public final class MessageValidator {
    public static byte validateType(byte type) throws ClientMessagingException {
        if (type != 2 && type != 0 && type != 1 && type != 3)
            throw new ClientMessagingException("Bad Type value:" + type);
        return type;
    }

    public static byte validateApp(byte app) throws ClientMessagingException {
        if (app != 0 && app != 1 && app != 2)
            throw new ClientMessagingException("Bad App value:" + app);
        return app;
    }
}
