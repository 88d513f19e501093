// Stand-in for the maker's com.rallemex.xml plug-in: a node of the parsed markup, with its region.
package com.rallemex.xml;

import java.util.Arrays;

public class XMLNode
{
	static final XMLNode[] NO_NODES = new XMLNode[0];
	short fType;
	String fName;
	XMLNode fParent;
	XMLNode[] fChildren = NO_NODES;
	int fChildCount;
	int fStart;
	int fEnd;

	XMLNode(short type, String name, int start)
	{
		fType = type;
		fName = name;
		fStart = start;
		fEnd = start;
	}

	static INodeRegion region(final int start, final int end)
	{
		return new INodeRegion() {
			public int getStart()
			{
				return start;
			}

			public int getEnd()
			{
				return end;
			}
		};
	}

	/** 1 element, 2 attribute, 4 CDATA, 8 comment, 0 the document. */
	public short getNodeType()
	{
		return fType;
	}

	/** The name without its prefix. */
	public String getLocalName()
	{
		if (fName == null)
			return null;
		return fName.substring(fName.indexOf(':') + 1);
	}

	/** The namespace that the name's prefix is bound to by the nearest xmlns declaration. */
	public String getNamespace()
	{
		if (fName == null)
			return null;
		int colon = fName.indexOf(':');
		String attr = colon < 0 ? "xmlns" : "xmlns:" + fName.substring(0, colon);
		if (colon < 0 && fType != 1)
			return null;
		for (XMLNode node = fType == 1 ? this : fParent; node != null; node = node.fParent)
			if (node instanceof XMLElement)
			{
				String uri = XMLUtils.getAttrValue((XMLElement) node, attr);
				if (uri != null)
					return uri.length() == 0 ? null : uri;
			}
		return null;
	}

	public XMLNode getParent()
	{
		return fParent;
	}

	public XMLDocument getDocument()
	{
		XMLNode node = this;
		while (node.fParent != null)
			node = node.fParent;
		return node instanceof XMLDocument ? (XMLDocument) node : null;
	}

	public int getChildrenCount()
	{
		return fChildCount;
	}

	/** May be longer than getChildrenCount. */
	public XMLNode[] getChildren()
	{
		return fChildren;
	}

	public INodeRegion getRegion()
	{
		return region(fStart, fEnd);
	}

	void addChild(XMLNode child)
	{
		if (fChildCount == fChildren.length)
			fChildren = Arrays.copyOf(fChildren, fChildCount * 2 + 2);
		fChildren[fChildCount++] = child;
		child.fParent = this;
	}
}
