/*
 * Holds the settings Segment reads to choose which header fields a segment carries, whether and
 * with which key it is encrypted, and its maximum Base64 length.
 */
package com.ralnetix.wireless.securemessaging;

//=====================================================================================================================
/**
 * Struct like class that defines the format of a message.
 */
public final class MessageFormat
{
    public short magicNumber;
    public byte[] key;
    public int maxBase64Length;
    public boolean hasCmHeader;
    public boolean encrypted;
    public boolean hasMagicNumber;
    public boolean hasSegmentLength;
    public boolean hasFlags;
    public boolean hasEsn;
    public boolean hasIv;
}
