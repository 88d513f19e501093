// Stand-in for the maker's com.rallemex.js plug-in: what a document tells the JavaScript engine about the script at an offset.
package com.rallemex.js.model;

import com.rallemex.as.internal.compiler.parser.BufferedScanner;

public interface ILexerProvider
{
	/** A scanner over the script that holds the offset; null when the offset is not in script. */
	BufferedScanner getLexer();

	Context getContext();

	/** The global scope that names resolve in. */
	JSObject getGlobalForEdit();

	/** What "this" is in the script, given the global scope. */
	JSObject getThisScope(JSObject scope);

	/** Scanners over the scripts that come before the offset, or null. */
	BufferedScanner[] getScripts();

	String[] getIncludes();
}
