// Stand-in for the maker's com.rallemex.mime plug-in: text tools for markup that holds script.
package com.rallemex.mime.text;

import com.rallemex.ui.text.TextTools;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.IDocumentExtension3;
import org.eclipse.jface.text.IDocumentPartitioner;
import org.eclipse.jface.text.rules.FastPartitioner;
import org.eclipse.jface.text.rules.IPartitionTokenScanner;

public class MIMETextTools extends TextTools
{
	public MIMETextTools(IPreferenceStore preferenceStore)
	{
		super(preferenceStore);
	}

	protected IPartitionTokenScanner createPartitionScanner(String contentType)
	{
		return new MIMEPartitionScanner(contentType);
	}

	/** Gives document a partitioner of the MIME types under partitioning, once. */
	public void setupDocument(IDocument document, String partitioning)
	{
		IDocumentExtension3 extension = (IDocumentExtension3) document;
		if (extension.getDocumentPartitioner(partitioning) == null)
		{
			IDocumentPartitioner partitioner = new FastPartitioner(createPartitionScanner(null), MIMEPartitions.TYPES);
			extension.setDocumentPartitioner(partitioning, partitioner);
			partitioner.connect(document);
		}
	}
}
