// Stand-in for the maker's com.rallemex.xml plug-in: a lenient parser that keeps each node's region.
package com.rallemex.xml;

import com.rallemex.buffer.IBuffer;

import org.apache.xerces.util.SymbolTable;

public class XMLModelParser
{
	private SymbolTable fSymbols;
	private XMLDocument fDocument;

	public XMLModelParser(SymbolTable symbols)
	{
		fSymbols = symbols;
	}

	/** Parses the whole buffer; half-typed markup still gives a tree. */
	public void parse(IBuffer buffer)
	{
		throw new UnsupportedOperationException("TODO");
	}

	public XMLDocument getDocument()
	{
		return fDocument;
	}

	public void dispose()
	{
		fDocument = null;
		fSymbols = null;
	}
}
