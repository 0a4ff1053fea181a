package com.ralnetix.ws;

/**
 * Holds a typed child element - part of a soap message
 * 
 */
final class NamedChild 
{

   private String            name;
   
   private TypeDefinition    definition;
 
   /**
    * name is the element's local name; a null definition is written as a nil element.
    */
   NamedChild(String name, TypeDefinition definition)
   {
       this.name       = name;
       this.definition = definition;
       
       return;
   }
     
   public final String getName()
   {
       return name; 
   }
   
   public final TypeDefinition getDefinition()
   {
       return definition; 
   }
   
}
