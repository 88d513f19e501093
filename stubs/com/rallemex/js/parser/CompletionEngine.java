// Stand-in for the maker's com.rallemex.js plug-in: completes the dotted name before the caret.
package com.rallemex.js.parser;

import com.rallemex.as.internal.compiler.parser.BufferedScanner;
import com.rallemex.js.internal.text.JSCompletionCollector;
import com.rallemex.js.model.ILexerProvider;

public class CompletionEngine
{
	private ILexerProvider fProvider;
	private BufferedScanner fLexer;

	public CompletionEngine(ILexerProvider provider)
	{
		fProvider = provider;
	}

	public void setLexer(BufferedScanner lexer)
	{
		fLexer = lexer;
	}

	/**
	 * Takes the dotted name before offset in the lexer's script, resolves all but its last part from the
	 * provider's this scope, global scope and the names declared in its scripts and in this script before
	 * offset, and reports the members that start with the last part to collector.
	 */
	public void codeComplete(JSCompletionCollector collector, int offset)
	{
		throw new UnsupportedOperationException("TODO");
	}
}
