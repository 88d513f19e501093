// Stand-in for the maker's com.rallemex.xml plug-in: an attribute; its parent is its element.
package com.rallemex.xml;

public class XMLAttr extends XMLNode
{
	String fValue;
	int fValueStart = -1;
	int fValueEnd = -1;

	XMLAttr(String name, int start)
	{
		super((short) 2, name, start);
	}

	public String getValue()
	{
		return fValue;
	}

	/** The value with its quotes, in offsets relative to the start of the element's start tag; null without a value. */
	public INodeRegion getValueRegion()
	{
		if (fValueStart < 0)
			return null;
		int tag = fParent.fStart;
		return region(fValueStart - tag, fValueEnd - tag);
	}
}
