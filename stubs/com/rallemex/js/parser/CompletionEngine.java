// Stand-in for the maker's com.rallemex.js plug-in: completes the dotted name before the caret.
package com.rallemex.js.parser;

import com.rallemex.as.internal.compiler.parser.BufferedScanner;
import com.rallemex.js.internal.text.JSCompletionCollector;
import com.rallemex.js.model.ILexerProvider;
import com.rallemex.js.model.JSFunction;
import com.rallemex.js.model.JSObject;
import com.rallemex.js.model.ObjectImpl;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CompletionEngine
{
	/** Comments and string literals, blanked before declarations are looked for. */
	private static final Pattern NOISE = Pattern.compile("//[^\\n]*|/\\*[\\s\\S]*?(\\*/|$)|\"[^\"\\\\\\n]*(\\\\.[^\"\\\\\\n]*)*\"|'[^'\\\\\\n]*(\\\\.[^'\\\\\\n]*)*'");
	/** "function NAME(params" (group 1, 2) or "var|let|const NAME" (group 3). */
	private static final Pattern DECLARATION = Pattern.compile(
		"\\bfunction\\s+([\\w$]+)\\s*\\(([^)]*)|\\b(?:var|let|const)\\s+([A-Za-z_$][\\w$]*)");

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
		if (fLexer == null)
			return;
		int start = offset;
		for (int c; (c = fLexer.getChar(start - 1)) != -1 && (c == '.' || Character.isJavaIdentifierPart(c)); start--)
			;
		StringBuilder text = new StringBuilder();
		for (int i = start; i < offset; i++)
			text.append((char) fLexer.getChar(i));
		String[] parts = text.toString().split("\\.", -1);
		collector.setPrefix(parts[parts.length - 1]);

		JSObject global = fProvider.getGlobalForEdit();
		JSObject scope = new ObjectImpl(global.getClassName());
		scope.setPrototype(global);
		BufferedScanner[] scripts = fProvider.getScripts();
		for (int i = 0; scripts != null && i < scripts.length; i++)
			declare(scope, scripts[i], scripts[i].getEnd());
		declare(scope, fLexer, Math.min(offset, fLexer.getEnd()));
		if (parts.length == 1)
		{
			scope.codeComplete(collector, 0);
			return;
		}

		JSObject obj = "this".equals(parts[0]) ? fProvider.getThisScope(global) : scope.getProperty(parts[0]);
		for (int i = 1; obj != null && i < parts.length - 1; i++)
		{
			if (isConstructor(obj))
				return;
			JSObject next = obj.getProperty(parts[i]);
			obj = next != null ? next : obj.createProperty(scope, parts[i]);
		}
		if (obj != null && !isConstructor(obj))
			obj.codeComplete(collector, 0);
	}

	private static boolean isConstructor(JSObject obj)
	{
		return obj instanceof JSFunction && ((JSFunction) obj).getLocalSlot("prototype") != null;
	}

	/** Puts the functions and variables declared in scanner's text before end into scope. */
	private static void declare(JSObject scope, BufferedScanner scanner, int end)
	{
		StringBuilder text = new StringBuilder();
		for (int i = scanner.getStart(); i < end; i++)
			text.append((char) scanner.getChar(i));
		Matcher m = DECLARATION.matcher(NOISE.matcher(text).replaceAll(" "));
		while (m.find())
		{
			if (m.group(1) != null)
			{
				String params = m.group(2).trim();
				scope.setProperty(m.group(1), new JSFunction(m.group(1), params.length() == 0 ? new String[0] : params.split("\\s*,\\s*")));
			}
			else
				scope.setProperty(m.group(3), new ObjectImpl());
		}
	}
}
