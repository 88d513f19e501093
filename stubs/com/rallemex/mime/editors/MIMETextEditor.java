// Stand-in for the maker's com.rallemex.mime plug-in: the editor of markup that holds script.
package com.rallemex.mime.editors;

import com.rallemex.mime.text.MIMESourceViewerConfiguration;
import com.rallemex.mime.text.MIMETaskScanner;
import com.rallemex.mime.text.MIMETextTools;
import com.rallemex.ui.text.TextTools;
import com.rallemex.xml.XMLModel;
import com.rallemex.xml.editors.XMLEditor;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.source.SourceViewerConfiguration;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.texteditor.ITextEditorActionConstants;

public abstract class MIMETextEditor extends XMLEditor
{
	public static final String PARTITIONING = "__mime_partitioning";

	public abstract TextTools getTextTools();

	protected void initializeEditor()
	{
		super.initializeEditor();
		setSourceViewerConfiguration(createSourceViewerConfiguration(getPreferenceStore()));
	}

	protected SourceViewerConfiguration createSourceViewerConfiguration(IPreferenceStore store)
	{
		return new MIMESourceViewerConfiguration(this, getTextTools().getColorManager(), store, getDocumentPartitioning());
	}

	public String getDocumentPartitioning()
	{
		return PARTITIONING;
	}

	protected void doSetInput(IEditorInput input) throws CoreException
	{
		super.doSetInput(input);
		IDocument document = getDocumentProvider().getDocument(input);
		((MIMETextTools) getTextTools()).setupDocument(document, getDocumentPartitioning());
		if (getModel() == null)
			setModel(createModel());
		getModel().connect(document, getPath());
	}

	/** Marks the tasks of the saved file. */
	protected void editorSaved()
	{
		super.editorSaved();
		IFile file = getEditorInput().getAdapter(IFile.class);
		if (file != null && getModel() != null)
			MIMETaskScanner.scan(file, getModel().getXMLDocument());
	}

	public void dispose()
	{
		if (getModel() != null)
			getModel().connect(null, null);
		super.dispose();
	}

	protected void createActions()
	{
		super.createActions();
		setAction("QuickOutline", createOperationAction("Quick Outline", 1));
		setAction("QuickHierarchy", createOperationAction("Quick Hierarchy", 2));
	}

	private IAction createOperationAction(String text, final int operation)
	{
		return new Action(text) {
			public void run()
			{
				doOperation(operation);
			}
		};
	}

	public void editorContextMenuAboutToShow(IMenuManager menu)
	{
		super.editorContextMenuAboutToShow(menu);
		addOperationAction(menu, "QuickOutline", 1);
		addOperationAction(menu, "QuickHierarchy", 2);
	}

	private void addOperationAction(IMenuManager menu, String id, int operation)
	{
		IAction action = getAction(id);
		action.setEnabled(canDoOperation(operation));
		menu.appendToGroup(ITextEditorActionConstants.GROUP_OPEN, action);
	}

	/** 1: the quick outline, 2: the quick hierarchy. */
	protected boolean canDoOperation(int operation)
	{
		return false;
	}

	protected void doOperation(int operation)
	{
	}
}
