/*
 * Tests that .xul and .xbl files open in the XUL editor with an XULModel and the expected root
 * namespace, logging no errors. It also checks that script content gets its own partition and
 * colour. XUL and XBL are sample documents, and assertScript checks the partition type at the
 * first occurrence of a substring.
 */
package com.rallemex.xul.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.rallemex.mime.text.MIMEPartitions;
import com.rallemex.xul.internal.editors.XULEditor;
import com.rallemex.xul.model.XULModel;

import org.eclipse.core.runtime.ILogListener;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.TextUtilities;
import org.eclipse.swt.custom.StyledText;
import org.junit.Test;

public class EditorTest extends TestUtil
{
	static final String XUL = "<window xmlns=\"http://www.mozilla.org/keymaster/gatekeeper/there.is.only.xul\">\n"
			+ "<script>var a = 1;</script>\n<label value=\"x\">text</label>\n</window>\n";
	/**
	 * Holds every XBL element whose content is script (constructor, destructor, field, getter,
	 * setter, method body, handler), plus label text inside content, which must stay markup.
	 */
	static final String XBL = "<bindings xmlns=\"http://www.mozilla.org/xbl\"><binding id=\"b\">\n<implementation>"
			+ "<constructor>c();</constructor><destructor>d();</destructor><field name=\"f\">1</field>\n"
			+ "<property name=\"p\"><getter>return 1;</getter><setter>s();</setter></property>\n"
			+ "<method name=\"m\"><body>m();</body></method></implementation>\n"
			+ "<handlers><handler event=\"click\">h();</handler></handlers>\n<content><label>text</label></content>\n</binding></bindings>";

	@Test
	public void opensXulAndXblInTheXulEditor() throws Exception
	{
		final StringBuilder errors = new StringBuilder();
		// Collects only error-severity log entries; the listener is removed in finally so it
		// doesn't outlive the test.
		ILogListener listener = (status, plugin) -> {
			if (status.getSeverity() == IStatus.ERROR)
				errors.append(status).append('\n');
		};
		Platform.addLogListener(listener);
		try
		{
			XULEditor xul = open("a.xul", XUL);
			XULEditor xbl = open("b.xbl", XBL);
			assertTrue(xul.getModel() instanceof XULModel);
			assertEquals("http://www.mozilla.org/keymaster/gatekeeper/there.is.only.xul", xul.getModel().getXMLDocument().getDocumentElement().getNamespace());
			assertEquals("http://www.mozilla.org/xbl", xbl.getModel().getXMLDocument().getDocumentElement().getNamespace());
			assertEquals("", errors.toString());
		}
		finally
		{
			Platform.removeLogListener(listener);
		}
	}

	@Test
	public void scriptContentIsAScriptPartitionInItsOwnColour() throws Exception
	{
		XULEditor xul = open("a.xul", XUL);
		assertScript(xul, XUL, "var a", true);
		assertScript(xul, XUL, "text", false);
		assertScript(xul, XUL, "label", false);
		StyledText text = viewer(xul).getTextWidget();
		// Script text and tag names must be drawn with different foreground colours.
		assertNotEquals(text.getStyleRangeAtOffset(XUL.indexOf("var a")).foreground, text.getStyleRangeAtOffset(XUL.indexOf("label")).foreground);
		XULEditor xbl = open("b.xbl", XBL);
		// "1<" finds the field's value 1, because the getter's 1 is followed by ";" instead.
		String[] scripts = { "c()", "d()", "1<", "return", "s()", "m()", "h()" };
		for (int i = 0; i < scripts.length; i++)
			assertScript(xbl, XBL, scripts[i], true);
		assertScript(xbl, XBL, "text", false);
	}

	private static void assertScript(XULEditor editor, String text, String at, boolean script) throws Exception
	{
		IDocument document = document(editor);
		String type = TextUtilities.getContentType(document, editor.getDocumentPartitioning(), text.indexOf(at), false);
		assertEquals(at, script, MIMEPartitions.SCRIPT.equals(type));
		// A null content type fails separately, since a null type alone would already pass the
		// script == false check.
		assertFalse(at, type == null);
	}
}
