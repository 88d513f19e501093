/*
 * Base for the tests. file writes a file into the workspace project named test, open opens it in
 * its registered editor with the caret placed, and the other helpers reach the document, viewer
 * and proposals. caret is shared static state set by every file call, so it always refers to the
 * text written last.
 */
package com.rallemex.xul.tests;

import com.rallemex.xul.internal.editors.XULEditor;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.ITextOperationTarget;
import org.eclipse.jface.text.TextUtilities;
import org.eclipse.jface.text.contentassist.ICompletionProposal;
import org.eclipse.jface.text.source.ISourceViewer;
import org.eclipse.jface.text.source.SourceViewerConfiguration;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.IDE;
import org.eclipse.ui.texteditor.AbstractTextEditor;
import org.eclipse.ui.texteditor.ITextEditor;
import org.junit.After;

/** Files in a workspace project, opened in the editors as Eclipse opens them; '|' in a text marks the caret. */
public class TestUtil
{
	/**
	 * -1 when the text has no '|'.
	 */
	static int caret;

	@After
	public void closeEditors()
	{
		// Closes without saving after each test, so later tests reusing a file name start fresh.
		page().closeAllEditors(false);
	}

	static IWorkbenchPage page()
	{
		return PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
	}

	static IFile file(String path, String text) throws Exception
	{
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("test");
		if (!project.exists())
			project.create(null);
		project.open(null);
		IFile file = project.getFile(path);
		// Creates parent directories on disk and refreshes, so nested paths such as
		// locale/en-US/file.dtd have folders the workspace knows before the file is written.
		file.getLocation().toFile().getParentFile().mkdirs();
		project.refreshLocal(IResource.DEPTH_INFINITE, null);
		caret = text.indexOf('|');
		ByteArrayInputStream contents = new ByteArrayInputStream(text.replace("|", "").getBytes("UTF-8"));
		// Names are reused across tests, so an existing file gets its contents replaced instead of
		// being created again.
		if (file.exists())
			file.setContents(contents, true, false, null);
		else
			file.create(contents, true, null);
		return file;
	}

	static XULEditor open(String path, String text) throws Exception
	{
		// The cast fails if the file's extension isn't opened with a XULEditor.
		XULEditor editor = (XULEditor) IDE.openEditor(page(), file(path, text));
		if (caret >= 0)
			editor.selectAndReveal(caret, 0);
		dispatch();
		return editor;
	}

	static void dispatch()
	{
		// Runs pending UI events until none are left, including runnables queued with asyncExec.
		while (Display.getCurrent().readAndDispatch())
			;
	}

	static IDocument document(ITextEditor editor)
	{
		return editor.getDocumentProvider().getDocument(editor.getEditorInput());
	}

	static ISourceViewer viewer(ITextEditor editor)
	{
		return (ISourceViewer) editor.getAdapter(ITextOperationTarget.class);
	}

	/** The proposals of the processor that the editor's configuration gives for the partition at offset. */
	static ICompletionProposal[] propose(XULEditor editor, int offset) throws Exception
	{
		// getSourceViewerConfiguration is protected in AbstractTextEditor, so it is reached by
		// reflection.
		Method method = AbstractTextEditor.class.getDeclaredMethod("getSourceViewerConfiguration");
		method.setAccessible(true);
		SourceViewerConfiguration config = (SourceViewerConfiguration) method.invoke(editor);
		ISourceViewer viewer = viewer(editor);
		// With offset > 0 an open partition ending at the offset is preferred, so a caret right
		// after typed text counts as part of that text's partition.
		String type = TextUtilities.getContentType(viewer.getDocument(), editor.getDocumentPartitioning(), offset, offset > 0);
		return config.getContentAssistant(viewer).getContentAssistProcessor(type).computeCompletionProposals(viewer, offset);
	}

	static List names(ICompletionProposal[] proposals)
	{
		List names = new ArrayList();
		for (int i = 0; i < proposals.length; i++)
			names.add(proposals[i].getDisplayString());
		return names;
	}
}
