// Stand-in for the maker's com.rallemex.mime plug-in: partitions markup into tags, comments, text and script.
package com.rallemex.mime.text;

import com.rallemex.as.internal.compiler.parser.BufferedScanner;
import com.rallemex.buffer.IBuffer;
import com.rallemex.xml.XMLUtils;

import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.rules.IPartitionTokenScanner;
import org.eclipse.jface.text.rules.IToken;
import org.eclipse.jface.text.rules.Token;

/**
 * Tokens: TAG (a start or end tag, &lt;?...?&gt;, &lt;!DOCTYPE ...&gt; with its internal subset), COMMENT, SCRIPT (the
 * content of a start tag for which isScriptTag answered true, up to its "&lt;/name"), and undefined tokens for the
 * text between them (CDATA sections outside script included). Every token but SCRIPT starts in text state, so a
 * scan resumed at the start of any non-script partition, or of a text gap, gives what a full scan gives.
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
	/** Set after a script start tag: the name whose end tag closes the script content. */
	private String fScriptName;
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
		if (contentType == null || partitionOffset < 0 || partitionOffset > offset)
			return;
		boolean known = false;
		for (int i = 0; i < MIMEPartitions.TYPES.length; i++)
			known |= MIMEPartitions.TYPES[i].equals(contentType);
		if (!known)
			return;
		fOffset = partitionOffset;
		fTokenOffset = partitionOffset;
		if (MIMEPartitions.SCRIPT.equals(contentType))
		{
			// the start tag ends just before the script: find its '<' and take its name
			for (int start = partitionOffset - 2; start >= 0; start--)
			{
				if (fScanner.getChar(start) == '<' && XMLUtils.isValidNameChar(fScanner.getChar(start + 1))
						&& scanTag(start + 1, partitionOffset) == partitionOffset && fClosed && !fEmpty)
				{
					fScriptName = readName(start + 1);
					break;
				}
			}
		}
	}

	public void setRange(final IDocument document, int offset, int length)
	{
		IBuffer buffer = new IBuffer() {
			public char get(int index)
			{
				try
				{
					return document.getChar(index);
				}
				catch (BadLocationException e)
				{
					return 0;
				}
			}

			public int getLength()
			{
				return document.getLength();
			}
		};
		fScanner = new BufferedScanner(buffer, 0, document.getLength());
		fOffset = offset;
		fTokenOffset = offset;
		fEnd = Math.min(offset + length, document.getLength());
		fScriptName = null;
	}

	public IToken nextToken()
	{
		fTokenOffset = fOffset;
		if (fOffset >= fEnd)
			return Token.EOF;
		if (fScriptName != null)
		{
			String name = fScriptName;
			fScriptName = null;
			fOffset = scanScript(fOffset, name);
			if (fOffset > fTokenOffset)
				return SCRIPT;
		}
		int offset = fOffset;
		if (getChar(offset) != '<')
		{
			while (offset < fEnd && getChar(offset) != '<')
				offset++;
			fOffset = offset;
			return Token.UNDEFINED;
		}
		if (startsWith(offset, "<!--"))
		{
			fOffset = find(offset + 4, "-->");
			return COMMENT;
		}
		if (startsWith(offset, "<![CDATA["))
		{
			fOffset = find(offset + 9, "]]>");
			return Token.UNDEFINED;
		}
		if (startsWith(offset, "<?"))
		{
			fOffset = find(offset + 2, "?>");
			return TAG;
		}
		fOffset = scanTag(offset + 1, fEnd);
		int c = getChar(offset + 1);
		if (fClosed && !fEmpty && c != '/' && c != '!' && isScriptTag(offset + 1))
			fScriptName = readName(offset + 1);
		return TAG;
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

	/** The offset of the "&lt;/name" that ends script content starting at offset (CDATA sections skipped), or the end. */
	private int scanScript(int offset, String name)
	{
		while (offset < fEnd)
		{
			if (getChar(offset) == '<')
			{
				if (startsWith(offset, "<![CDATA["))
				{
					offset = find(offset + 9, "]]>");
					continue;
				}
				if (getChar(offset + 1) == '/' && startsWith(offset + 2, name)
						&& !XMLUtils.isValidNameChar(getChar(offset + 2 + name.length())))
					return offset;
			}
			offset++;
		}
		return fEnd;
	}

	private String readName(int offset)
	{
		int end = offset;
		while (XMLUtils.isValidNameChar(getChar(end)))
			end++;
		StringBuilder name = new StringBuilder();
		for (int i = offset; i < end; i++)
			name.append((char) getChar(i));
		return name.toString();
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
