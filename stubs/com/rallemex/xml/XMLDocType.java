// Stand-in for the maker's com.rallemex.xml plug-in: a document's DOCTYPE declaration.
package com.rallemex.xml;

public class XMLDocType extends XMLNode
{
	String fSystemId;
	int fSubsetStart;
	int fSubsetLength;

	XMLDocType(String name, int start)
	{
		super((short) 10, name, start);
	}

	public String getSystemId()
	{
		return fSystemId;
	}

	/** Offset of the first character after '[', 0 without an internal subset. */
	public int getInternalSubsetStart()
	{
		return fSubsetStart;
	}

	public int getInternalSubsetLength()
	{
		return fSubsetLength;
	}
}
