// Stand-in for the maker's com.rallemex.mime plug-in: partitions markup into tags, comments, text and script.
package com.rallemex.mime.text;

import com.rallemex.as.internal.compiler.parser.BufferedScanner;
import com.rallemex.buffer.BufferManager;
import com.rallemex.xml.XMLUtils;

import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.rules.IPartitionTokenScanner;
import org.eclipse.jface.text.rules.IToken;
import org.eclipse.jface.text.rules.Token;

/**
 * Tokens: TAG (a start or end tag, &lt;?...?&gt;, &lt;!DOCTYPE ...&gt; with its internal subset), COMMENT, SCRIPT (the
 * content of a start tag for which isScriptTag answered true, up to its "&lt;/name"), and undefined tokens for the
 * text between them (CDATA sections outside script included). A tag not closed by '&gt;' ends before the next
 * unquoted '&lt;'. Script depends on the tag before it, so MIMETextTools' partitioner always scans the whole document.
 */
public class MIMEPartitionScanner implements IPartitionTokenScanner
{
	private static final IToken TAG = new Token(MIMEPartitions.TAG);
	private static final IToken COMMENT = new Token(MIMEPartitions.COMMENT);
	private static final IToken SCRIPT = new Token(MIMEPartitions.SCRIPT);

	/** The document being scanned. */
	protected BufferedScanner fScanner;
	/** Room for a tag name while isScriptTag reads it. */
	protected char[] fNameBuffer = new char[16];

	private int fOffset;
	private int fEnd;
	private int fTokenOffset;
	/** The end of the script content that comes next, or -1. */
	private int fScriptEnd = -1;
	/** Set by scanTag: the tag ended with '&gt;' (not cut short by '&lt;' or the end). */
	private boolean fClosed;
	/** Set by scanTag: the tag ended with "/&gt;". */
	private boolean fEmpty;

	public MIMEPartitionScanner(String systemId)
	{
	}

	/** Whether the content of the start tag whose name begins at offset is script. */
	protected boolean isScriptTag(int offset)
	{
		String name = "script";
		int length = 0;
		int c;
		while (XMLUtils.isValidNameChar(c = fScanner.getChar(offset + length)))
		{
			if (length == name.length())
				return false;
			fNameBuffer[length++] = (char) c;
		}
		return name.equals(new String(fNameBuffer, 0, length));
	}

	public void setPartialRange(IDocument document, int offset, int length, String contentType, int partitionOffset)
	{
		setRange(document, offset, length);
	}

	public void setRange(IDocument document, int offset, int length)
	{
		fScanner = new BufferedScanner(BufferManager.createBuffer(document.get()), 0, document.getLength());
		fOffset = offset;
		fTokenOffset = offset;
		fEnd = Math.min(offset + length, document.getLength());
		fScriptEnd = -1;
	}

	public IToken nextToken()
	{
		fTokenOffset = fOffset;
		if (fOffset >= fEnd)
			return Token.EOF;
		int start = fOffset;
		if (fScriptEnd > start)
		{
			fOffset = fScriptEnd;
			fScriptEnd = -1;
			return SCRIPT;
		}
		fScriptEnd = -1;
		IToken token;
		if (getChar(start) != '<')
		{
			while (fOffset < fEnd && getChar(fOffset) != '<')
				fOffset++;
			return Token.UNDEFINED;
		}
		else if (startsWith(start, "<![CDATA["))
		{
			fOffset = find(start + 9, "]]>");
			return Token.UNDEFINED;
		}
		else if (startsWith(start, "<!--"))
		{
			fOffset = find(start + 4, "-->");
			token = COMMENT;
		}
		else if (startsWith(start, "<?"))
		{
			fOffset = find(start + 2, "?>");
			token = TAG;
		}
		else
		{
			fOffset = scanTag(start + 1, fEnd);
			fScriptEnd = scriptEnd(start, fOffset);
			token = TAG;
		}
		return token;
	}

	public int getTokenOffset()
	{
		return fTokenOffset;
	}

	public int getTokenLength()
	{
		return fOffset - fTokenOffset;
	}

	/**
	 * Scans the rest of a tag from offset (after its '&lt;') up to end: quoted values are skipped, a '[' (of a
	 * DOCTYPE) opens a subset in which comments are skipped and '&gt;' does not end the tag, an unquoted '&lt;'
	 * outside a subset cuts the tag short. Returns the offset after the tag and sets fClosed and fEmpty.
	 */
	private int scanTag(int offset, int end)
	{
		fClosed = false;
		fEmpty = false;
		int depth = 0;
		while (offset < end)
		{
			int c = getChar(offset);
			if (c == '"' || c == '\'')
			{
				offset++;
				while (offset < end && getChar(offset) != c)
					offset++;
				offset++;
			}
			else if (depth > 0 && startsWith(offset, "<!--"))
				offset = find(offset + 4, "-->");
			else if (c == '[')
			{
				depth++;
				offset++;
			}
			else if (c == ']' && depth > 0)
			{
				depth--;
				offset++;
			}
			else if (c == '<' && depth == 0)
				return offset;
			else if (c == '>' && depth == 0)
			{
				fClosed = true;
				fEmpty = getChar(offset - 1) == '/';
				return offset + 1;
			}
			else
				offset++;
		}
		return Math.min(offset, end);
	}

	/**
	 * For the tag from start to end just scanned: the end of the script content after it (the offset of the next
	 * "&lt;/name", CDATA sections skipped, or the end), or -1 when it is not a closed script start tag.
	 */
	private int scriptEnd(int start, int end)
	{
		if (!fClosed || fEmpty || !XMLUtils.isValidNameChar(getChar(start + 1)) || !isScriptTag(start + 1))
			return -1;
		int nameEnd = start + 1;
		while (XMLUtils.isValidNameChar(getChar(nameEnd)))
			nameEnd++;
		for (int offset = end; offset < fEnd; offset++)
		{
			if (getChar(offset) != '<')
				continue;
			if (startsWith(offset, "<![CDATA["))
				offset = find(offset + 9, "]]>") - 1;
			else if (getChar(offset + 1) == '/' && !XMLUtils.isValidNameChar(getChar(offset + 1 + nameEnd - start)))
			{
				int i = start + 1;
				while (i < nameEnd && getChar(i) == getChar(offset + 1 + i - start))
					i++;
				if (i == nameEnd)
					return offset;
			}
		}
		return fEnd;
	}

	/** The offset after the first s at or after offset, or the end. */
	private int find(int offset, String s)
	{
		while (offset < fEnd && !startsWith(offset, s))
			offset++;
		return Math.min(offset + s.length(), fEnd);
	}

	private boolean startsWith(int offset, String s)
	{
		for (int i = 0; i < s.length(); i++)
		{
			if (getChar(offset + i) != s.charAt(i))
				return false;
		}
		return true;
	}

	private int getChar(int offset)
	{
		return fScanner.getChar(offset);
	}
}
