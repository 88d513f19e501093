// Stand-in for the maker's com.rallemex.xml plug-in: adds a grammar's names to a symbol table.
package com.rallemex.xml.grammars;

import org.apache.xerces.util.SymbolTable;

public interface ISymbolProvider
{
	void initialize(SymbolTable symbolTable);
}
