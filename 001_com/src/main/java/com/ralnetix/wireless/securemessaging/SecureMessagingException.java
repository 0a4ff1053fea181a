/*
 * Checked exception that Segment and SecureMessage throw when a segment fails a format or length
 * check, is missing, or cannot be encrypted or decrypted; it carries only a message text.
 */
package com.ralnetix.wireless.securemessaging;

//=====================================================================================================================
/**
 * Exception class for SecureMessaging package.
 */
public class SecureMessagingException
        extends Exception
{
    //=================================================================================================================
    //
    // Constructor
    //
    //=================================================================================================================

    public SecureMessagingException(String message)
    {
        super(message);
    }
}
