// Stand-in for the maker's com.rallemex.util plug-in: string helpers.
package com.rallemex.util;

import java.util.ArrayList;
import java.util.List;

public class StringUtils
{
	public static final String[] EMPTY_STRINGS = new String[0];

	public static String makeNullIfEmpty(String s)
	{
		return s == null || s.length() == 0 ? null : s;
	}

	/** Splits at each separator; null gives an empty array; parts are trimmed and empty ones dropped unless keepEmpty. */
	public static String[] split(String s, char separator, boolean keepEmpty)
	{
		if (s == null)
			return EMPTY_STRINGS;
		List parts = new ArrayList();
		int start = 0;
		for (int i = 0; i <= s.length(); i++)
		{
			if (i == s.length() || s.charAt(i) == separator)
			{
				String part = s.substring(start, i).trim();
				if (keepEmpty || part.length() > 0)
					parts.add(part);
				start = i + 1;
			}
		}
		return (String[]) parts.toArray(EMPTY_STRINGS);
	}

	public static boolean startsWith(String s, char[] prefix, boolean caseSensitive)
	{
		if (s.length() < prefix.length)
			return false;
		String start = s.substring(0, prefix.length);
		String p = new String(prefix);
		return caseSensitive ? start.equals(p) : start.equalsIgnoreCase(p);
	}
}
