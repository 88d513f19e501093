// Stand-in for the maker's com.rallemex.mime plug-in: text tools for markup that holds script.
package com.rallemex.mime.text;

import com.rallemex.ui.text.TextTools;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.text.BadPositionCategoryException;
import org.eclipse.jface.text.DocumentEvent;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.IDocumentExtension3;
import org.eclipse.jface.text.IDocumentPartitioner;
import org.eclipse.jface.text.IRegion;
import org.eclipse.jface.text.Region;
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
			IDocumentPartitioner partitioner = new FastPartitioner(createPartitionScanner(null), MIMEPartitions.TYPES) {
				// a change can turn the content after a tag into script or out of it: scan the whole document again
				public IRegion documentChanged2(DocumentEvent event)
				{
					try
					{
						event.getDocument().removePositionCategory(getManagingPositionCategories()[0]);
						event.getDocument().addPositionCategory(getManagingPositionCategories()[0]);
					}
					catch (BadPositionCategoryException e)
					{
					}
					initialize();
					return new Region(0, event.getDocument().getLength());
				}
			};
			extension.setDocumentPartitioner(partitioning, partitioner);
			partitioner.connect(document);
		}
	}
}
