// Stand-in for the maker's com.rallemex.mime plug-in: tells the JavaScript engine about the script at an offset of a markup model.
package com.rallemex.mime.text;

import com.rallemex.as.internal.compiler.parser.BufferedScanner;
import com.rallemex.buffer.IBuffer;
import com.rallemex.js.model.Context;
import com.rallemex.js.model.ILexerProvider;
import com.rallemex.js.model.JSObject;
import com.rallemex.js.parser.ScriptManager;
import com.rallemex.xml.INodeRegion;
import com.rallemex.xml.PositionInfo;
import com.rallemex.xml.XMLAttr;
import com.rallemex.xml.XMLElement;
import com.rallemex.xml.XMLModel;
import com.rallemex.xml.XMLNode;
import com.rallemex.xml.XMLUtils;

import org.eclipse.core.runtime.IPath;

public abstract class LexerProvider implements ILexerProvider
{
	protected XMLModel fModel;
	protected int fOffset;
	private PositionInfo fPosition;
	private BufferedScanner fLexer;
	private boolean fLexerKnown;
	private ScriptManager fManager;

	public LexerProvider(XMLModel model, int offset)
	{
		fModel = model;
		fOffset = offset;
	}

	/** What lies at the offset (node null when the model has no document). */
	public PositionInfo getPosition()
	{
		if (fPosition == null)
		{
			fPosition = new PositionInfo();
			if (fModel != null)
				XMLUtils.findNode(fModel, fOffset, fPosition);
		}
		return fPosition;
	}

	/** First offset this provider is valid for: the start of the script at the offset, else the offset; getEnd likewise. */
	public int getStart()
	{
		BufferedScanner lexer = getLexer();
		return lexer == null ? fOffset : lexer.getStart();
	}

	public int getEnd()
	{
		BufferedScanner lexer = getLexer();
		return lexer == null ? fOffset : lexer.getEnd();
	}

	public ScriptManager getManager()
	{
		if (fManager == null)
			fManager = new ScriptManager();
		return fManager;
	}

	/** A scanner over the text (3) of element node, the data of CDATA node (4) or the value of node's attribute at the offset (100). */
	public BufferedScanner getLexer(int type, XMLNode node)
	{
		IBuffer buffer = node == null ? null : XMLUtils.getBuffer(node);
		if (buffer == null)
			return null;
		if (type == 3 && node instanceof XMLElement)
		{
			XMLElement elem = (XMLElement) node;
			if (elem.isEmptyTag())
				return null;
			INodeRegion endTag = elem.getEndTagRegion();
			int start = elem.getStartTagRegion().getEnd();
			int end = endTag != null ? endTag.getStart() : elem.getRegion().getEnd();
			return end < start ? null : new BufferedScanner(buffer, start, end);
		}
		if (type == 4 && node.getNodeType() == 4)
		{
			int start = Math.min(node.getRegion().getStart() + 9, node.getRegion().getEnd());
			int end = node.getRegion().getEnd();
			if (end - start >= 3 && buffer.get(end - 1) == '>' && buffer.get(end - 2) == ']' && buffer.get(end - 3) == ']')
				end -= 3;
			return new BufferedScanner(buffer, start, end);
		}
		if (type == 100 && node instanceof XMLElement)
		{
			XMLElement elem = (XMLElement) node;
			int tag = elem.getStartTagRegion().getStart();
			for (int i = 0; i < elem.getAttrCount(); i++)
			{
				XMLAttr attr = elem.getAttrs()[i];
				INodeRegion value = attr.getValueRegion();
				if (value == null || tag + value.getStart() >= fOffset || fOffset >= tag + value.getEnd())
					continue;
				int start = tag + value.getStart();
				char quote = buffer.get(start);
				if (quote == '"' || quote == '\'')
					start++;
				return new BufferedScanner(buffer, start, start + attr.getValue().length());
			}
		}
		return null;
	}

	/** The folder of the document, as a workspace path; null without a path. */
	public IPath getPath()
	{
		IPath path = fModel == null ? null : fModel.getPath();
		return path == null ? null : path.removeLastSegments(1);
	}

	/** A scanner over the script that holds the offset; null when isScript is false. */
	public BufferedScanner getLexer()
	{
		if (!fLexerKnown)
		{
			fLexerKnown = true;
			if (isScript())
			{
				PositionInfo position = getPosition();
				fLexer = getLexer(position.nodeType, position.node);
			}
		}
		return fLexer;
	}

	public abstract Context getContext();

	public abstract JSObject getGlobalForEdit();

	public abstract String[] getIncludes();

	public abstract BufferedScanner[] getScripts();

	public abstract JSObject getThisScope(JSObject scope);

	/** Whether the offset lies in script. */
	protected abstract boolean isScript();
}
