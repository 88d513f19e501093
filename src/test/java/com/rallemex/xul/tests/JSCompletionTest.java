/*
 * Tests JavaScript completion in event attributes, in script elements and for this inside XBL
 * methods. complete opens a text whose '|' is the caret and returns the display names, where
 * functions show their parameters, e.g. getAttribute(name).
 */
package com.rallemex.xul.tests;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class JSCompletionTest extends TestUtil
{
	static final String XUL = "<window xmlns=\"http://www.mozilla.org/keymaster/gatekeeper/there.is.only.xul\">";

	private static List complete(String path, String text) throws Exception
	{
		return names(propose(open(path, text), caret));
	}

	@Test
	public void eventAttributesCompleteGlobalsDocumentAndThis() throws Exception
	{
		assertTrue(complete("ev.xul", XUL + "<button oncommand=\"doc|\"/></window>").contains("document"));
		List names = complete("ev.xul", XUL + "<button oncommand=\"document.getEl|\"/></window>");
		assertTrue(names.toString(), names.containsAll(Arrays.asList("getElementById(id)", "getElementsByTagName(name)")));
		// The prefix getEl leaves out document members that don't start with it.
		assertFalse(names.contains("createElement(tagName)"));
		assertTrue(complete("ev.xul", XUL + "<button oncommand=\"this.getA|\"/></window>").contains("getAttribute(name)"));
	}

	@Test
	public void scriptsSeeTheDeclarationsOfEarlierScripts() throws Exception
	{
		file("lib.js", "function libFunc(a) {}\n");
		List names = complete("s.xul", XUL + "<script src=\"lib.js\"/><script>function inline1() {}\nvar inlineVar;</script>\n"
				+ "<script>\nvar local;\n|\n</script><script>function later() {}</script></window>");
		// Declarations from an external script, an earlier inline script and the current script
		// before the caret are visible, along with globals such as document and alert.
		assertTrue(names.toString(), names.containsAll(Arrays.asList("libFunc(a)", "inline1()", "inlineVar", "local", "document", "alert(message)")));
		// A script that comes after the caret's script contributes nothing.
		assertFalse(names.contains("later()"));
	}

	@Test
	public void xblThisHasTheImplementedInterfacesAndXulElement() throws Exception
	{
		List names = complete("x.xbl", "<bindings xmlns=\"http://www.mozilla.org/xbl\"><binding id=\"b\">"
				+ "<implementation implements=\"nsITimerCallback, nsIObserver\"><method name=\"m\"><body>this.|</body></method>"
				+ "</implementation></binding></bindings>");
		// this combines the members of both implemented interfaces with those of a XUL element.
		assertTrue(names.toString(), names.containsAll(Arrays.asList("notify(timer)", "observe(aSubject, aTopic, aData)", "getAttribute(name)")));
	}
}
