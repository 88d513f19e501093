// Stand-in for the maker's com.rallemex.mime plug-in: partitions markup into tags, comments, text and script.
package com.rallemex.mime.text;

import com.rallemex.as.internal.compiler.parser.BufferedScanner;

import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.rules.IPartitionTokenScanner;
import org.eclipse.jface.text.rules.IToken;

public class MIMEPartitionScanner implements IPartitionTokenScanner
{
	/** The document being scanned. */
	protected BufferedScanner fScanner;
	/** Room for a tag name while isScriptTag reads it. */
	protected char[] fNameBuffer = new char[16];

	public MIMEPartitionScanner(String systemId)
	{
	}

	/** Whether the content of the start tag whose name begins at offset is script. */
	protected boolean isScriptTag(int offset)
	{
		throw new UnsupportedOperationException("TODO");
	}

	public void setPartialRange(IDocument document, int offset, int length, String contentType, int partitionOffset)
	{
		throw new UnsupportedOperationException("TODO");
	}

	public void setRange(IDocument document, int offset, int length)
	{
		throw new UnsupportedOperationException("TODO");
	}

	public IToken nextToken()
	{
		throw new UnsupportedOperationException("TODO");
	}

	public int getTokenOffset()
	{
		throw new UnsupportedOperationException("TODO");
	}

	public int getTokenLength()
	{
		throw new UnsupportedOperationException("TODO");
	}
}
