// Stand-in for the maker's com.rallemex.mime plug-in: colours, partitions and content assist of the MIME editor.
package com.rallemex.mime.text;

import com.rallemex.mime.editors.MIMETextEditor;
import com.rallemex.ui.text.IColorManager;
import com.rallemex.xml.XMLModel;
import com.rallemex.xml.editors.XMLEditor;
import com.rallemex.xml.internal.text.XMLCompletionProcessor;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.text.source.ISourceViewer;
import org.eclipse.ui.editors.text.TextSourceViewerConfiguration;

public class MIMESourceViewerConfiguration extends TextSourceViewerConfiguration
{
	private MIMETextEditor fEditor;
	private IColorManager fColorManager;
	private String fPartitioning;

	public MIMESourceViewerConfiguration(MIMETextEditor editor, IColorManager manager, IPreferenceStore preferenceStore, String partitioning)
	{
		super(preferenceStore);
		fEditor = editor;
		fColorManager = manager;
		fPartitioning = partitioning;
	}

	public XMLEditor getEditor()
	{
		return fEditor;
	}

	/** The processor for markup partitions; isJS when the markup may hold script. */
	protected XMLCompletionProcessor createCompletionProcessor(XMLModel model, boolean isJS)
	{
		return new XMLCompletionProcessor(model);
	}

	public String getConfiguredDocumentPartitioning(ISourceViewer sourceViewer)
	{
		return fPartitioning;
	}

	public String[] getConfiguredContentTypes(ISourceViewer sourceViewer)
	{
		return MIMEPartitions.TYPES;
	}
}
