/*
 * Maps qualified type names to class names and creates a new instance of the registered class on
 * request. createType scans the keys and matches them with equals alone.
 */
package com.ralnetix.ws;

import java.util.Enumeration;
import java.util.Hashtable;

public class TypeRegistry
{
	
	private Hashtable typeNames;
	
	public TypeRegistry()
	{
		typeNames = new Hashtable();
	}
	
	public final void register(QualifiedName key, String className)
	{
		typeNames.put(key, className);
	}
	
	public final TypeDefinition createType(QualifiedName key)
	{
		String className = null;
		TypeDefinition type = null;
		
		Enumeration keys = typeNames.keys();
		
		QualifiedName cur;
		
		while (keys.hasMoreElements())
		{
			cur = (QualifiedName)keys.nextElement();
			
			if (cur.equals(key))
			{
				className = (String)typeNames.get(cur);
				break;
			}
		}
		
		try
		{
			// Yields null when no key matched, or when loading, instantiating or casting the class
			// throws any Exception.
			type = (className != null) ? (TypeDefinition)Class.forName(className).newInstance() : null;
		}
		catch (Exception ex)
		{
		}
		
		return (type);
	}

}
