// Stand-in for the maker's com.rallemex.xml plug-in: the parsed document, root of the node tree.
package com.rallemex.xml;

import com.rallemex.buffer.IBuffer;

public class XMLDocument extends XMLNode
{
	IBuffer fBuffer;
	XMLDocType fDoctype;

	XMLDocument(IBuffer buffer)
	{
		super((short) 0, null, 0);
		fBuffer = buffer;
	}

	public XMLElement getDocumentElement()
	{
		for (int i = 0; i < fChildCount; i++)
			if (fChildren[i] instanceof XMLElement)
				return (XMLElement) fChildren[i];
		return null;
	}

	public XMLDocType getDoctype()
	{
		return fDoctype;
	}
}
