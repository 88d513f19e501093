// Stand-in for the maker's com.rallemex.js plug-in: a document that gives lexer providers by offset.
package com.rallemex.js.model;

public interface ILexerContext
{
	ILexerProvider getLexerProvider(int offset);
}
