// Stand-in for the maker's com.rallemex.js plug-in: gives scanners over script files.
package com.rallemex.js.parser;

import com.rallemex.as.internal.compiler.parser.BufferedScanner;
import com.rallemex.buffer.BufferManager;
import com.rallemex.buffer.IBuffer;

import org.eclipse.core.runtime.IPath;

public class ScriptManager
{
	/** A scanner over the whole workspace file at path; null when it can't be read. */
	public BufferedScanner getLexer(IPath path)
	{
		IBuffer buffer = BufferManager.getDefault().getBuffer(path);
		return buffer == null ? null : new BufferedScanner(buffer, 0, buffer.getLength());
	}
}
