/*
 * Fills a supplied symbol table with XUL names, the same way XULModel fills its shared table.
 */
package com.rallemex.xul.model;

import com.rallemex.xml.grammars.ISymbolProvider;

import org.apache.xerces.util.SymbolTable;

public class XULSymbolProvider implements ISymbolProvider
{
	public void initialize(SymbolTable symbolTable)
	{
		XULHelper.initSymbolTable(symbolTable);
	}
}
