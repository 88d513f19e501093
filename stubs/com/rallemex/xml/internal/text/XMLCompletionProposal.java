// Stand-in for the maker's com.rallemex.xml plug-in: a proposal that replaces a range with a string.
package com.rallemex.xml.internal.text;

import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.contentassist.ICompletionProposal;
import org.eclipse.jface.text.contentassist.IContextInformation;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;

public class XMLCompletionProposal implements ICompletionProposal
{
	private int fOffset;
	private int fLength;
	private String fReplacement;
	private Image fImage;
	private String fInfo;

	public XMLCompletionProposal(int offset, int length, String replacement, Image image)
	{
		fOffset = offset;
		fLength = length;
		fReplacement = replacement;
		fImage = image;
	}

	public void setAdditionalProposalInfo(String info)
	{
		fInfo = info;
	}

	public void apply(IDocument document)
	{
		try
		{
			document.replace(fOffset, fLength, fReplacement);
		}
		catch (org.eclipse.jface.text.BadLocationException e)
		{
		}
	}

	public Point getSelection(IDocument document)
	{
		return new Point(fOffset + fReplacement.length(), 0);
	}

	public String getAdditionalProposalInfo()
	{
		return fInfo;
	}

	public String getDisplayString()
	{
		return fReplacement;
	}

	public Image getImage()
	{
		return fImage;
	}

	public IContextInformation getContextInformation()
	{
		return null;
	}
}
