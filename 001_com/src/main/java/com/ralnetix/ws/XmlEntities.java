package com.ralnetix.ws;

/**
 * Maps the five predefined XML entities to and from their characters. entityCodes and characters
 * are parallel arrays, so one index names both halves of a pair.
 */
public final class XmlEntities
{
	
	private final static String[] entityCodes = new String[]
		{"&amp;",	"&lt;",	"&gt;",	"&apos;",	"&quot;"};
	
	private final static String[] characters = new String[]
		{"&",		"<",	">",	"'",		"\""};
	
	public final static String unescape(String str)
	{
		int index;
		StringBuffer buf = new StringBuffer(str);
		
		for (int i = 0; i < buf.length(); i++)
		{
			if (buf.charAt(i) == '&')
			{
				index = -1;
				
				// The entity is recognised by its third character, &lt; and &gt; also by their second
				switch (buf.charAt(i + 2))
				{
					case 'm':
					{
						index = 0;
						break;
					}
					case 't':
					{
						switch(buf.charAt(i + 1))
						{
							case 'l':
							{
								index = 1;
								break;
							}
							case 'g':
							{
								index = 2;
								break;
							}
						}
						break;
					}
					case 'p':
					{
						index = 3;
						break;
					}
					case 'u':
					{
						index = 4;
						break;
					}
				}
				
				if (index != -1)
				{
					// The entity shrinks to one character and scanning resumes after it. So
					// '&amp;lt;' becomes '&lt;' and is not unescaped a second time.
					buf.delete(i, i + entityCodes[index].length());
					buf.insert(i, characters[index]);
				}
			}
		}
		
		return buf.toString();
	}
	
	public final static String escape(String str)
	{
		int index;
		char current;
		boolean found;
		StringBuffer buf = new StringBuffer();
		
		buf.ensureCapacity(str.length() + 20);
		
		for (int i = 0; i < str.length(); i++)
		{
			found = false;
			
			current = str.charAt(i);
			
			for (int j = 0; j < characters.length; j++)
			{
				if (current == characters[j].charAt(0))
				{
					buf.append(entityCodes[j]);
					found = true;
					break;
				}
			}
			
			if (!found)
			{
				buf.append(current);
			}
		}
		
		return buf.toString();
	}

}
