/*
 * Holds a short value, set only through the constructor and zero by default, and prints it as
 * decimal text; instances are Serializable.
 */
package com.ralnetix.ws;

import java.io.Serializable;

public class UnsignedByte 
   implements Serializable
{

   private static final long serialVersionUID = 1L;
   
  
   private short         m_storage = 0;
   
  // construction
  public UnsignedByte()
  {}
  public UnsignedByte(short value)
  {
      m_storage = value;
  }
  
  @Override
  public String toString()
  {
      return new Short(m_storage).toString();
  }
    
}
