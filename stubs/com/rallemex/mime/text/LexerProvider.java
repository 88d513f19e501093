// Stand-in for the maker's com.rallemex.mime plug-in: tells the JavaScript engine about the script at an offset of a markup model.
package com.rallemex.mime.text;

import com.rallemex.as.internal.compiler.parser.BufferedScanner;
import com.rallemex.js.model.Context;
import com.rallemex.js.model.ILexerProvider;
import com.rallemex.js.model.JSObject;
import com.rallemex.js.parser.ScriptManager;
import com.rallemex.xml.PositionInfo;
import com.rallemex.xml.XMLModel;
import com.rallemex.xml.XMLNode;

import org.eclipse.core.runtime.IPath;

public abstract class LexerProvider implements ILexerProvider
{
	protected XMLModel fModel;
	protected int fOffset;

	public LexerProvider(XMLModel model, int offset)
	{
		fModel = model;
		fOffset = offset;
	}

	/** What lies at the offset. */
	public PositionInfo getPosition()
	{
		throw new UnsupportedOperationException("TODO");
	}

	/** First offset this provider is valid for. */
	public int getStart()
	{
		throw new UnsupportedOperationException("TODO");
	}

	/** Last offset this provider is valid for. */
	public int getEnd()
	{
		throw new UnsupportedOperationException("TODO");
	}

	public ScriptManager getManager()
	{
		throw new UnsupportedOperationException("TODO");
	}

	/** A scanner over the text (3) of element node, the data of CDATA node (4) or the value of attribute node (100); null if it has none. */
	public BufferedScanner getLexer(int type, XMLNode node)
	{
		throw new UnsupportedOperationException("TODO");
	}

	/** The folder of the document, as a workspace path. */
	public IPath getPath()
	{
		throw new UnsupportedOperationException("TODO");
	}

	public BufferedScanner getLexer()
	{
		throw new UnsupportedOperationException("TODO");
	}

	public abstract Context getContext();

	public abstract JSObject getGlobalForEdit();

	public abstract String[] getIncludes();

	public abstract BufferedScanner[] getScripts();

	public abstract JSObject getThisScope(JSObject scope);

	/** Whether the offset lies in script. */
	protected abstract boolean isScript();
}
