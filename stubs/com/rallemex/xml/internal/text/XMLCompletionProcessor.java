// Stand-in for the maker's com.rallemex.xml plug-in: content assist in markup, attribute values and templates.
package com.rallemex.xml.internal.text;

import com.rallemex.xml.XMLAttr;
import com.rallemex.xml.XMLModel;

import org.eclipse.jface.text.ITextViewer;
import org.eclipse.jface.text.contentassist.ICompletionProposal;
import org.eclipse.jface.text.contentassist.IContentAssistProcessor;
import org.eclipse.jface.text.contentassist.IContextInformation;
import org.eclipse.jface.text.contentassist.IContextInformationValidator;
import org.eclipse.swt.graphics.Image;

public class XMLCompletionProcessor implements IContentAssistProcessor
{
	protected static final ICompletionProposal[] EMPTY_PROPOSALS = new ICompletionProposal[0];
	protected XMLModel fModel;
	/** The attribute whose value holds the caret, else null. */
	protected XMLAttr fAttr;
	/** The caret. */
	protected int fOffset;
	/** Name characters after the caret. */
	protected int fLength;

	public XMLCompletionProcessor(XMLModel model)
	{
		fModel = model;
	}

	/** In an attribute value: the proposals for fAttr; valuePrefix holds the name characters before the caret. */
	protected ICompletionProposal[] getAttributeValueProposals(char[] valuePrefix)
	{
		return EMPTY_PROPOSALS;
	}

	/** A proposal for each value that starts with prefix, replacing the whole name at the caret. */
	protected ICompletionProposal[] getAttributeValueProposals(String[] values, char[] prefix, Image image)
	{
		throw new UnsupportedOperationException("TODO");
	}

	public ICompletionProposal[] computeCompletionProposals(ITextViewer viewer, int offset)
	{
		throw new UnsupportedOperationException("TODO");
	}

	public IContextInformation[] computeContextInformation(ITextViewer viewer, int offset)
	{
		return null;
	}

	public char[] getCompletionProposalAutoActivationCharacters()
	{
		return null;
	}

	public char[] getContextInformationAutoActivationCharacters()
	{
		return null;
	}

	public String getErrorMessage()
	{
		return null;
	}

	public IContextInformationValidator getContextInformationValidator()
	{
		return null;
	}
}
