// Stand-in for the maker's com.rallemex.ui plug-in: a link to a range of a file, or of the editor it belongs to.
package com.rallemex.ui.text;

import org.eclipse.core.runtime.IPath;
import org.eclipse.jface.text.IRegion;
import org.eclipse.jface.text.hyperlink.IHyperlink;
import org.eclipse.ui.texteditor.ITextEditor;

public class DefaultHyperlink implements IHyperlink
{
	/** path: the workspace file to open, or null for editor's own input. */
	public DefaultHyperlink(ITextEditor editor, IPath path)
	{
		throw new UnsupportedOperationException("TODO");
	}

	public void setSelection(int offset, int length)
	{
		throw new UnsupportedOperationException("TODO");
	}

	/** Open the file in an editor of the same kind as editor. */
	public void setSameContentType(boolean same)
	{
		throw new UnsupportedOperationException("TODO");
	}

	public void open()
	{
		throw new UnsupportedOperationException("TODO");
	}

	public IRegion getHyperlinkRegion()
	{
		return null;
	}

	public String getTypeLabel()
	{
		return null;
	}

	public String getHyperlinkText()
	{
		return null;
	}
}
