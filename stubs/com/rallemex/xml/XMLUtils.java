// Stand-in for the maker's com.rallemex.xml plug-in: lookups over the node tree.
package com.rallemex.xml;

import com.rallemex.buffer.IBuffer;

public class XMLUtils
{
	/**
	 * The deepest node whose region holds offset (an element, CDATA or comment, also when offset is
	 * its start; the document when none). When info is given it is filled: 100 with the element when
	 * offset lies inside an attribute value, 3 with the element when it lies in its text (an offset
	 * at a child's start too), 4 in a CDATA node.
	 */
	public static XMLNode findNode(XMLModel model, int offset, PositionInfo info)
	{
		XMLDocument doc = model.getXMLDocument();
		if (doc == null)
			return null;
		XMLNode node = doc;
		descend: while (true)
		{
			for (int i = 0; i < node.fChildCount; i++)
			{
				XMLNode child = node.fChildren[i];
				if (child.fStart <= offset && offset < child.fEnd)
				{
					node = child;
					continue descend;
				}
			}
			break;
		}
		if (info != null)
		{
			info.node = node.fStart == offset && node.fParent != null ? node.fParent : node;
			info.nodeType = info.node.fType;
			if (info.node instanceof XMLElement)
			{
				XMLElement elem = (XMLElement) info.node;
				if (offset >= elem.fStartTagEnd && (elem.fEndTagStart < 0 || offset <= elem.fEndTagStart))
					info.nodeType = 3;
				for (int i = 0; i < elem.fAttrCount; i++)
				{
					XMLAttr attr = elem.fAttrs[i];
					if (attr.fValueStart >= 0 && attr.fValueStart < offset && offset < attr.fValueEnd)
						info.nodeType = 100;
				}
			}
		}
		return node;
	}

	public static String getAttrValue(XMLElement elem, String name)
	{
		for (int i = 0; i < elem.fAttrCount; i++)
			if (name.equals(elem.fAttrs[i].fName))
				return elem.fAttrs[i].fValue;
		return null;
	}

	/** The first child element with that local name. */
	public static XMLElement getElement(XMLElement elem, String localName)
	{
		for (int i = 0; i < elem.fChildCount; i++)
			if (elem.fChildren[i] instanceof XMLElement && localName.equals(elem.fChildren[i].getLocalName()))
				return (XMLElement) elem.fChildren[i];
		return null;
	}

	public static IBuffer getBuffer(XMLNode node)
	{
		XMLDocument doc = node.getDocument();
		return doc == null ? null : doc.fBuffer;
	}

	public static boolean isSpace(int c)
	{
		return c == ' ' || c == '\t' || c == '\n' || c == '\r';
	}

	public static boolean isValidNameChar(int c)
	{
		return c >= 0 && (Character.isLetterOrDigit(c) || c == '_' || c == '-' || c == '.' || c == ':');
	}
}
