// Stand-in for the maker's com.rallemex.buffer plug-in: the text of a document.
package com.rallemex.buffer;

public interface IBuffer
{
	/** The character at offset. */
	char get(int offset);

	int getLength();
}
