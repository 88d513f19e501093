// Stand-in for the maker's com.rallemex.xml plug-in: an element with its tags and attributes.
package com.rallemex.xml;

import java.util.Arrays;

public class XMLElement extends XMLNode
{
	int fStartTagEnd;
	int fEndTagStart = -1;
	boolean fEmpty;
	XMLAttr[] fAttrs = new XMLAttr[0];
	int fAttrCount;

	XMLElement(String name, int start)
	{
		super((short) 1, name, start);
	}

	public INodeRegion getStartTagRegion()
	{
		return region(fStart, fStartTagEnd);
	}

	/** Null when the element has no end tag. */
	public INodeRegion getEndTagRegion()
	{
		return fEndTagStart < 0 ? null : region(fEndTagStart, fEnd);
	}

	public boolean isEmptyTag()
	{
		return fEmpty;
	}

	public int getAttrCount()
	{
		return fAttrCount;
	}

	/** May be longer than getAttrCount. */
	public XMLAttr[] getAttrs()
	{
		return fAttrs;
	}

	void addAttr(XMLAttr attr)
	{
		if (fAttrCount == fAttrs.length)
			fAttrs = Arrays.copyOf(fAttrs, fAttrCount * 2 + 2);
		fAttrs[fAttrCount++] = attr;
		attr.fParent = this;
	}
}
