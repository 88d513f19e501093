// Stand-in for the maker's com.rallemex.buffer plug-in: resolves paths and gives the text of workspace files.
package com.rallemex.buffer;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IPath;

public class BufferManager
{
	private static final BufferManager fgDefault = new BufferManager();

	public static BufferManager getDefault()
	{
		return fgDefault;
	}

	/**
	 * The workspace path that path names: relative to the file base, or a chrome://pkg/{content,locale,skin}/...
	 * URL mapped through the chrome.manifest of project (of base's project when null). Null when it can't be mapped.
	 */
	public IPath resolve(IPath path, IPath base, IProject project)
	{
		throw new UnsupportedOperationException("TODO");
	}

	/** The text of the workspace file at path (the open editor's document where there is one); null if it can't be read. */
	public IBuffer getBuffer(IPath path)
	{
		throw new UnsupportedOperationException("TODO");
	}
}
