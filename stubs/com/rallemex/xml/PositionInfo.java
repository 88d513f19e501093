// Stand-in for the maker's com.rallemex.xml plug-in: what lies at an offset of a document.
package com.rallemex.xml;

public class PositionInfo
{
	/** The element, CDATA or other node at the offset. */
	public XMLNode node;
	/** 100: in an attribute value of element node; 3: in the text of element node; 4: in CDATA node node; else node's type. */
	public int nodeType;
}
