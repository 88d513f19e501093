// Stand-in for the maker's com.rallemex.dtd plug-in: finds and parses the DTD files that documents name.
package com.rallemex.dtd.model;

import com.rallemex.buffer.BufferManager;
import com.rallemex.buffer.IBuffer;
import com.rallemex.xml.DTD;

import org.eclipse.core.runtime.IPath;

public class EntityManager
{
	private static final EntityManager fgDefault = new EntityManager();

	public static EntityManager getDefault()
	{
		return fgDefault;
	}

	/** The DTD at path, a chrome:// URL or a path relative to the file base; null when it can't be read. */
	public DTD getDTD(IPath path, IPath base)
	{
		BufferManager manager = BufferManager.getDefault();
		IPath resolved = manager.resolve(path, base, null);
		IBuffer buffer = resolved == null ? null : manager.getBuffer(resolved);
		return buffer == null ? null : new DTD(buffer, 0, buffer.getLength());
	}
}
