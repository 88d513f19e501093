// Stand-in for the maker's com.rallemex.ui plug-in: a text editor that knows its file's workspace path.
package com.rallemex.ui.editors;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IPath;
import org.eclipse.ui.editors.text.TextEditor;

public class PlainTextEditor extends TextEditor
{
	/** The workspace path of the edited file, null for input outside the workspace. */
	public IPath getPath()
	{
		IFile file = getEditorInput() == null ? null : getEditorInput().getAdapter(IFile.class);
		return file == null ? null : file.getFullPath();
	}
}
