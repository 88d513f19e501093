// Stand-in for the maker's com.rallemex.ui plug-in: a link to a range of a file, or of the editor it belongs to.
package com.rallemex.ui.text;

import com.rallemex.util.Debug;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.jface.text.IRegion;
import org.eclipse.jface.text.hyperlink.IHyperlink;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.ide.IDE;
import org.eclipse.ui.texteditor.ITextEditor;

public class DefaultHyperlink implements IHyperlink
{
	private ITextEditor fEditor;
	private IPath fPath;
	/** The range to select; no selection while fOffset is -1. */
	private int fOffset = -1;
	private int fLength;
	private boolean fSameContentType;

	/** path: the workspace file to open, or null for editor's own input. */
	public DefaultHyperlink(ITextEditor editor, IPath path)
	{
		fEditor = editor;
		fPath = path;
	}

	public void setSelection(int offset, int length)
	{
		fOffset = offset;
		fLength = length;
	}

	/** Open the file in an editor of the same kind as editor. */
	public void setSameContentType(boolean same)
	{
		fSameContentType = same;
	}

	public void open()
	{
		ITextEditor target = fEditor;
		if (fPath != null)
		{
			IFile file = ResourcesPlugin.getWorkspace().getRoot().getFile(fPath);
			IWorkbenchPage page = fEditor.getSite().getPage();
			IEditorPart part;
			try
			{
				part = fSameContentType ? IDE.openEditor(page, file, fEditor.getSite().getId(), true) : IDE.openEditor(page, file, true);
			}
			catch (PartInitException e)
			{
				Debug.warn(e);
				return;
			}
			target = part instanceof ITextEditor ? (ITextEditor) part : null;
		}
		if (target != null && fOffset >= 0)
			target.selectAndReveal(fOffset, fLength);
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
