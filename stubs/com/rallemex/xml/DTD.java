// Stand-in for the maker's com.rallemex.xml plug-in: the entity declarations of a DTD text.
package com.rallemex.xml;

import com.rallemex.buffer.IBuffer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DTD
{
	private Map fValues = new LinkedHashMap();
	private List fSystems = new ArrayList();
	private IBuffer fBuffer;
	private int fEnd;

	/**
	 * Reads the ENTITY declarations among length characters of buffer from start: general entities
	 * with a literal value (the first declaration of a name binds), and the system ids of parameter
	 * entities declared SYSTEM or PUBLIC. Comments are skipped.
	 */
	public DTD(IBuffer buffer, int start, int length)
	{
		fBuffer = buffer;
		fEnd = Math.min(start + length, buffer.getLength());
		int p = Math.max(start, 0);
		while (p < fEnd)
		{
			if (startsWith(p, "<!--"))
			{
				p += 4;
				while (p < fEnd && !startsWith(p, "-->"))
					p++;
				p += 3;
			}
			else if (startsWith(p, "<!ENTITY"))
				p = readEntity(p + 8);
			else
				p++;
		}
		fBuffer = null;
	}

	/** One declaration after "<!ENTITY"; gives the offset after it. */
	private int readEntity(int p)
	{
		p = skipSpaces(p);
		boolean parameter = p < fEnd && fBuffer.get(p) == '%';
		if (parameter)
			p = skipSpaces(p + 1);
		int nameStart = p;
		while (p < fEnd && XMLUtils.isValidNameChar(fBuffer.get(p)))
			p++;
		String name = text(nameStart, p);
		p = skipSpaces(p);
		String value = null;
		String system = null;
		if (startsWith(p, "SYSTEM") || startsWith(p, "PUBLIC"))
		{
			boolean pub = fBuffer.get(p) == 'P';
			p = skipSpaces(p + 6);
			int end = skipLiteral(p);
			if (pub && end > p)
				end = skipLiteral(p = skipSpaces(end));
			if (end > p)
				system = text(p + 1, end - 1);
			p = end;
		}
		else
		{
			int end = skipLiteral(p);
			if (end > p)
				value = text(p + 1, end - 1);
			p = end;
		}
		if (parameter && system != null)
			fSystems.add(system);
		else if (!parameter && value != null && name.length() > 0 && !fValues.containsKey(name))
			fValues.put(name, value);
		while (p < fEnd && fBuffer.get(p) != '>' && fBuffer.get(p) != '<')
			p++;
		return p < fEnd && fBuffer.get(p) == '>' ? p + 1 : p;
	}

	/** The offset after the closing quote of the literal at p; p when there is no closed literal. */
	private int skipLiteral(int p)
	{
		if (p >= fEnd || (fBuffer.get(p) != '"' && fBuffer.get(p) != '\''))
			return p;
		char quote = fBuffer.get(p);
		for (int e = p + 1; e < fEnd; e++)
			if (fBuffer.get(e) == quote)
				return e + 1;
		return p;
	}

	private int skipSpaces(int p)
	{
		while (p < fEnd && XMLUtils.isSpace(fBuffer.get(p)))
			p++;
		return p;
	}

	private boolean startsWith(int p, String s)
	{
		if (p + s.length() > fEnd)
			return false;
		for (int i = 0; i < s.length(); i++)
			if (fBuffer.get(p + i) != s.charAt(i))
				return false;
		return true;
	}

	private String text(int start, int end)
	{
		StringBuilder sb = new StringBuilder(end - start);
		for (int i = start; i < end; i++)
			sb.append(fBuffer.get(i));
		return sb.toString();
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
