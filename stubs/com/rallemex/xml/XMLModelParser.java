// Stand-in for the maker's com.rallemex.xml plug-in: a lenient parser that keeps each node's region.
package com.rallemex.xml;

import com.rallemex.buffer.IBuffer;

import java.util.Arrays;

import org.apache.xerces.util.SymbolTable;

public class XMLModelParser
{
	private SymbolTable fSymbols;
	private XMLDocument fDocument;
	private IBuffer fBuffer;
	private int fLength;
	private char[] fName = new char[32];

	public XMLModelParser(SymbolTable symbols)
	{
		fSymbols = symbols;
	}

	/**
	 * Parses the whole buffer; half-typed markup still gives a tree. Text is not a node; processing
	 * instructions and the XML declaration are skipped. An end tag closes the open elements up to the
	 * one it names (they end where it starts); one that names no open element is ignored. Elements
	 * still open at the end end with the buffer.
	 */
	public void parse(IBuffer buffer)
	{
		fBuffer = buffer;
		fLength = buffer.getLength();
		XMLDocument doc = new XMLDocument(buffer);
		XMLNode current = doc;
		int pos = 0;
		while (pos < fLength)
		{
			if (get(pos) != '<')
			{
				pos++;
				continue;
			}
			int start = pos;
			if (startsWith(pos, "<!--"))
			{
				pos = skipPast(pos + 4, "-->");
				addLeaf(current, new XMLNode((short) 8, "#comment", start), pos);
			}
			else if (startsWith(pos, "<![CDATA["))
			{
				pos = skipPast(pos + 9, "]]>");
				addLeaf(current, new XMLNode((short) 4, "#cdata-section", start), pos);
			}
			else if (startsWith(pos, "<!DOCTYPE"))
				pos = parseDoctype(doc, pos);
			else if (startsWith(pos, "<?"))
			{
				// a PI ends at "?>"; a half-typed one at the next '<'
				pos += 2;
				while (pos < fLength && get(pos) != '<' && !startsWith(pos, "?>"))
					pos++;
				if (pos < fLength && get(pos) == '?')
					pos += 2;
			}
			else if (startsWith(pos, "<!"))
				pos = skipTag(pos + 2);
			else if (startsWith(pos, "</"))
			{
				int p = pos + 2;
				String name = readName(p);
				p = skipTag(p);
				XMLNode match = current;
				while (match instanceof XMLElement && !match.fName.equals(name))
					match = match.fParent;
				if (match instanceof XMLElement)
				{
					for (XMLNode open = current; open != match; open = open.fParent)
						open.fEnd = start;
					XMLElement elem = (XMLElement) match;
					elem.fEndTagStart = start;
					elem.fEnd = p;
					current = elem.fParent;
				}
				pos = p;
			}
			else if (pos + 1 < fLength && isNameStart(get(pos + 1)))
			{
				XMLElement elem = new XMLElement(readName(pos + 1), start);
				pos = parseStartTag(elem, pos + 1 + elem.fName.length());
				current.addChild(elem);
				if (elem.fEmpty)
					elem.fEnd = pos;
				else
					current = elem;
			}
			else
				pos++; // a '<' alone is text
		}
		for (XMLNode open = current; open != null; open = open.fParent)
			open.fEnd = fLength;
		fDocument = doc;
		fBuffer = null;
	}

	/** Attributes up to '>', "/>", a '<' that starts other markup, or the end; gives the offset after the tag. */
	private int parseStartTag(XMLElement elem, int p)
	{
		while (true)
		{
			while (p < fLength && XMLUtils.isSpace(get(p)))
				p++;
			if (p >= fLength || get(p) == '<')
				break;
			char c = get(p);
			if (c == '>')
			{
				p++;
				break;
			}
			if (c == '/' && p + 1 < fLength && get(p + 1) == '>')
			{
				elem.fEmpty = true;
				p += 2;
				break;
			}
			if (!XMLUtils.isValidNameChar(c))
			{
				p++;
				continue;
			}
			XMLAttr attr = new XMLAttr(readName(p), p);
			p += attr.fName.length();
			attr.fEnd = p;
			elem.addAttr(attr);
			int q = p;
			while (q < fLength && XMLUtils.isSpace(get(q)))
				q++;
			if (q >= fLength || get(q) != '=')
				continue;
			q++;
			while (q < fLength && XMLUtils.isSpace(get(q)))
				q++;
			p = q;
			if (q >= fLength)
				continue;
			char quote = get(q);
			int valueStart = q;
			int valueEnd;
			if (quote == '"' || quote == '\'')
			{
				int e = q + 1;
				while (e < fLength && get(e) != quote && get(e) != '<')
					e++;
				if (e < fLength && get(e) == quote)
				{
					attr.fValue = text(q + 1, e);
					valueEnd = e + 1;
					q = valueEnd;
				}
				else
				{
					// no closing quote: the text ends at the line's end, the tag's '>' or "/>", or the
					// next '<'; the character there stands for the missing quote in the value's region
					int stop = q + 1;
					while (stop < e && get(stop) != '\n' && get(stop) != '\r' && get(stop) != '>')
						stop++;
					if (stop < e && get(stop) == '>' && get(stop - 1) == '/' && stop - 1 > q)
						stop--;
					attr.fValue = text(q + 1, stop);
					valueEnd = Math.min(stop + 1, fLength);
					q = stop;
				}
			}
			else
				continue;
			attr.fValueStart = valueStart;
			attr.fValueEnd = valueEnd;
			attr.fEnd = valueEnd;
			p = q;
		}
		elem.fStartTagEnd = p;
		return p;
	}

	/** DOCTYPE name, SYSTEM or PUBLIC id and internal subset; gives the offset after it. */
	private int parseDoctype(XMLDocument doc, int pos)
	{
		int p = skipSpaces(pos + 9);
		XMLDocType doctype = new XMLDocType(readName(p), pos);
		p = skipSpaces(p + (doctype.fName == null ? 0 : doctype.fName.length()));
		boolean system = startsWith(p, "SYSTEM");
		if (system || startsWith(p, "PUBLIC"))
		{
			p = skipSpaces(p + 6);
			int end = skipLiteral(p);
			if (!system && end > p)
				end = skipLiteral(p = skipSpaces(end));
			if (end > p + 1)
				doctype.fSystemId = text(p + 1, end - 1);
			p = skipSpaces(end);
		}
		if (p < fLength && get(p) == '[')
		{
			doctype.fSubsetStart = ++p;
			while (p < fLength && get(p) != ']')
			{
				if (startsWith(p, "<!--"))
					p = skipPast(p + 4, "-->");
				else if (get(p) == '"' || get(p) == '\'')
					p = skipLiteral(p);
				else
					p++;
			}
			doctype.fSubsetLength = p - doctype.fSubsetStart;
		}
		p = skipTag(p);
		if (doc.fDoctype == null)
			doc.fDoctype = doctype;
		addLeaf(doc, doctype, p);
		return p;
	}

	private void addLeaf(XMLNode parent, XMLNode node, int end)
	{
		node.fEnd = end;
		parent.addChild(node);
	}

	/** A quoted literal at p: the offset after its closing quote (or the end); p when none is there. */
	private int skipLiteral(int p)
	{
		if (p >= fLength || (get(p) != '"' && get(p) != '\''))
			return p;
		char quote = get(p);
		int e = p + 1;
		while (e < fLength && get(e) != quote)
			e++;
		return Math.min(e + 1, fLength);
	}

	/** The offset after the next '>', or of the next '<', or the end. */
	private int skipTag(int p)
	{
		while (p < fLength && get(p) != '>' && get(p) != '<')
			p++;
		return p < fLength && get(p) == '>' ? p + 1 : p;
	}

	private int skipPast(int p, String end)
	{
		while (p < fLength && !startsWith(p, end))
			p++;
		return Math.min(p + end.length(), fLength);
	}

	private int skipSpaces(int p)
	{
		while (p < fLength && XMLUtils.isSpace(get(p)))
			p++;
		return p;
	}

	/** The name at p through the symbol table; "" when none. */
	private String readName(int p)
	{
		int n = 0;
		while (p + n < fLength && XMLUtils.isValidNameChar(get(p + n)))
		{
			if (n == fName.length)
				fName = Arrays.copyOf(fName, n * 2);
			fName[n] = get(p + n);
			n++;
		}
		return fSymbols != null ? fSymbols.addSymbol(fName, 0, n) : new String(fName, 0, n);
	}

	private String text(int start, int end)
	{
		StringBuilder sb = new StringBuilder(end - start);
		for (int i = start; i < end; i++)
			sb.append(get(i));
		return sb.toString();
	}

	private boolean startsWith(int p, String s)
	{
		if (p + s.length() > fLength)
			return false;
		for (int i = 0; i < s.length(); i++)
			if (get(p + i) != s.charAt(i))
				return false;
		return true;
	}

	private static boolean isNameStart(char c)
	{
		return Character.isLetter(c) || c == '_' || c == ':';
	}

	private char get(int offset)
	{
		return fBuffer.get(offset);
	}

	public XMLDocument getDocument()
	{
		return fDocument;
	}

	public void dispose()
	{
		fDocument = null;
		fSymbols = null;
	}
}
