// Stand-in for the maker's com.rallemex.as plug-in: a JavaScript scanner over a range of a buffer.
package com.rallemex.as.internal.compiler.parser;

import com.rallemex.buffer.IBuffer;

public class BufferedScanner
{
	private IBuffer fBuffer;
	private int fStart;
	private int fEnd;

	/** Scans buffer from start to end (exclusive). */
	public BufferedScanner(IBuffer buffer, int start, int end)
	{
		fBuffer = buffer;
		fStart = start;
		fEnd = end;
	}

	/** The character at offset, or -1 outside the range. */
	public int getChar(int offset)
	{
		return offset < fStart || offset >= fEnd ? -1 : fBuffer.get(offset);
	}

	public int getStart()
	{
		return fStart;
	}

	public int getEnd()
	{
		return fEnd;
	}
}
