// Stand-in for the maker's com.rallemex.xml plug-in: the entity declarations of a DTD text.
package com.rallemex.xml;

import com.rallemex.buffer.IBuffer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DTD
{
	private static final String LITERAL = "(\"[^\"]*\"|'[^']*')";
	/** An ENTITY declaration: 1 '%' of a parameter entity, 2 its name, 3 PUBLIC's public id, 4 the system id, 5 the value. */
	private static final Pattern ENTITY = Pattern.compile("<!ENTITY\\s+(%\\s+)?([^\\s%]+)\\s+(?:(?:SYSTEM|PUBLIC\\s+" + LITERAL
			+ ")\\s*" + LITERAL + "|" + LITERAL + ")");
	private Map fValues = new LinkedHashMap();
	private List fSystems = new ArrayList();

	/**
	 * Reads the ENTITY declarations among length characters of buffer from start: general entities
	 * with a literal value (the first declaration of a name binds), and the system ids of parameter
	 * entities declared SYSTEM or PUBLIC. Comments are skipped.
	 */
	public DTD(IBuffer buffer, int start, int length)
	{
		StringBuilder text = new StringBuilder();
		for (int i = start; i < Math.min(start + length, buffer.getLength()); i++)
			text.append(buffer.get(i));
		Matcher m = ENTITY.matcher(text.toString().replaceAll("(?s)<!--.*?-->", ""));
		while (m.find())
		{
			if (m.group(1) != null && m.group(4) != null)
				fSystems.add(unquote(m.group(4)));
			else if (m.group(1) == null && m.group(5) != null && !fValues.containsKey(m.group(2)))
				fValues.put(m.group(2), unquote(m.group(5)));
		}
	}

	private static String unquote(String literal)
	{
		return literal.substring(1, literal.length() - 1);
	}

	/** System ids of the parameter entities. */
	public Collection getSystems()
	{
		return fSystems;
	}

	/** Names of the general entities. */
	public Collection getNames()
	{
		return fValues.keySet();
	}

	public String getValue(String name)
	{
		return (String) fValues.get(name);
	}
}
