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

	/** Reads the ENTITY declarations among length characters of buffer from start. */
	public DTD(IBuffer buffer, int start, int length)
	{
		throw new UnsupportedOperationException("TODO");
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
