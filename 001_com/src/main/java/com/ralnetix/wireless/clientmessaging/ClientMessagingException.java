/*
 * Checked exception raised when a client message frame or one of its header fields fails
 * validation.
 */
package com.ralnetix.wireless.clientmessaging;

public class ClientMessagingException extends Exception {
    private static final long serialVersionUID = 1L;

    public ClientMessagingException(String detailMessage) {
        super(detailMessage);
    }
}
