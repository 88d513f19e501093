// Stand-in for the maker's com.rallemex.mime plug-in: the editor of markup that holds script.
package com.rallemex.mime.editors;

import com.rallemex.mime.text.MIMESourceViewerConfiguration;
import com.rallemex.mime.text.MIMETextTools;
import com.rallemex.ui.text.TextTools;
import com.rallemex.xml.XMLModel;
import com.rallemex.xml.editors.XMLEditor;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.source.SourceViewerConfiguration;
import org.eclipse.ui.IEditorInput;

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

	public void dispose()
	{
		if (getModel() != null)
			getModel().connect(null, null);
		super.dispose();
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
