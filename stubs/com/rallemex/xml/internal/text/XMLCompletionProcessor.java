// Stand-in for the maker's com.rallemex.xml plug-in: content assist in markup, attribute values and templates.
package com.rallemex.xml.internal.text;

import com.rallemex.buffer.IBuffer;
import com.rallemex.util.StringUtils;
import com.rallemex.xml.INodeRegion;
import com.rallemex.xml.PositionInfo;
import com.rallemex.xml.XMLAttr;
import com.rallemex.xml.XMLElement;
import com.rallemex.xml.XMLModel;
import com.rallemex.xml.XMLUtils;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.ITextViewer;
import org.eclipse.jface.text.Region;
import org.eclipse.jface.text.contentassist.ICompletionProposal;
import org.eclipse.jface.text.contentassist.IContentAssistProcessor;
import org.eclipse.jface.text.contentassist.IContextInformation;
import org.eclipse.jface.text.contentassist.IContextInformationValidator;
import org.eclipse.jface.text.templates.DocumentTemplateContext;
import org.eclipse.jface.text.templates.Template;
import org.eclipse.jface.text.templates.TemplateContextType;
import org.eclipse.jface.text.templates.TemplateProposal;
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
		List proposals = new ArrayList();
		for (int i = 0; i < values.length; i++)
			if (StringUtils.startsWith(values[i], prefix, false))
				proposals.add(new XMLCompletionProposal(fOffset - prefix.length, prefix.length + fLength, values[i], image));
		return (ICompletionProposal[]) proposals.toArray(EMPTY_PROPOSALS);
	}

	/**
	 * Inside an attribute value (between its quotes): sets fAttr, fLength (name characters after the caret)
	 * and asks getAttributeValueProposals with the name characters before the caret ('&' and ';' are not
	 * name characters, so an entity reference's '&' is the character before the prefix). In text or between
	 * tags: the templates of the model's context type for that position whose names start with the name
	 * characters before the caret, replacing them. Elsewhere (inside a tag, a comment, CDATA): none.
	 */
	public ICompletionProposal[] computeCompletionProposals(ITextViewer viewer, int offset)
	{
		fOffset = offset;
		fAttr = null;
		fLength = 0;
		PositionInfo info = new PositionInfo();
		if (fModel == null || XMLUtils.findNode(fModel, offset, info) == null)
			return EMPTY_PROPOSALS;
		if (info.nodeType == 100 && info.node instanceof XMLElement)
		{
			XMLElement elem = (XMLElement) info.node;
			IBuffer buffer = XMLUtils.getBuffer(elem);
			int tag = elem.getStartTagRegion().getStart();
			for (int i = 0; i < elem.getAttrCount() && buffer != null; i++)
			{
				INodeRegion value = elem.getAttrs()[i].getValueRegion();
				if (value == null || tag + value.getStart() >= offset || offset >= tag + value.getEnd())
					continue;
				fAttr = elem.getAttrs()[i];
				int start = offset;
				while (start > tag + value.getStart() && XMLUtils.isValidNameChar(buffer.get(start - 1)))
					start--;
				int end = offset;
				while (end < tag + value.getEnd() && XMLUtils.isValidNameChar(buffer.get(end)))
					end++;
				fLength = end - offset;
				char[] prefix = new char[offset - start];
				for (int j = 0; j < prefix.length; j++)
					prefix[j] = buffer.get(start + j);
				return getAttributeValueProposals(prefix);
			}
			return EMPTY_PROPOSALS;
		}
		if (info.nodeType != 3 && info.nodeType != 0)
			return EMPTY_PROPOSALS;
		TemplateContextType type = fModel.getContextType(info);
		IDocument document = viewer.getDocument();
		if (type == null || document == null)
			return EMPTY_PROPOSALS;
		try
		{
			int start = offset;
			while (start > 0 && XMLUtils.isValidNameChar(document.getChar(start - 1)))
				start--;
			String prefix = document.get(start, offset - start);
			Region region = new Region(start, offset - start);
			Template[] templates = fModel.getTemplates(type.getId());
			List proposals = new ArrayList();
			for (int i = 0; i < templates.length; i++)
				if (type.getId().equals(templates[i].getContextTypeId()) && templates[i].getName().startsWith(prefix))
					proposals.add(new TemplateProposal(templates[i],
							new DocumentTemplateContext(type, document, start, offset - start), region, null));
			return (ICompletionProposal[]) proposals.toArray(EMPTY_PROPOSALS);
		}
		catch (BadLocationException e)
		{
			return EMPTY_PROPOSALS;
		}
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
