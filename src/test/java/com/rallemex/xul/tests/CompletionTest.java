/*
 * Tests content assist in the XUL editor. Each case opens a file whose '|' marks the caret, asks
 * the processor for that partition through propose, and compares display strings. The cases cover
 * attribute value lists, interface names in implements, DTD entities reached through
 * chrome.manifest, templates chosen by context type, and the template preference page.
 */
package com.rallemex.xul.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.rallemex.xul.internal.XULPlugin;
import com.rallemex.xul.internal.XULTemplatePreferencePage;
import com.rallemex.xul.internal.editors.XULEditor;

import java.util.Arrays;
import java.util.List;

import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.jface.text.contentassist.ICompletionProposal;
import org.eclipse.ui.dialogs.PreferencesUtil;
import org.junit.Test;

public class CompletionTest extends TestUtil
{
	/**
	 * Starts with a space so it can be appended straight after "<window".
	 */
	static final String XUL_NS = " xmlns=\"http://www.mozilla.org/keymaster/gatekeeper/there.is.only.xul\"";

	@Test
	public void valueListsFilterAndReplaceTheWholeWord() throws Exception
	{
		XULEditor editor = open("list.xul", "<window" + XUL_NS + "><box orient=\"|\"/></window>");
		assertEquals(Arrays.asList("horizontal", "vertical"), names(propose(editor, caret)));
		// With "v|xx" the prefix v leaves only vertical, and applying it replaces the whole word
		// vxx, so the value reads vertical rather than verticalxx.
		editor = open("list.xul", "<window" + XUL_NS + "><box orient=\"v|xx\"/></window>");
		ICompletionProposal[] proposals = propose(editor, caret);
		assertEquals(Arrays.asList("vertical"), names(proposals));
		proposals[0].apply(document(editor));
		assertTrue(document(editor).get().contains("orient=\"vertical\""));
	}

	@Test
	public void implementsProposesTheTypeLibrarysOtherInterfaces() throws Exception
	{
		XULEditor editor = open("impl.xbl", "<bindings xmlns=\"http://www.mozilla.org/xbl\"><binding id=\"b\">"
				+ "<implementation implements=\"nsIObserver, nsI|\"/></binding></bindings>");
		List names = names(propose(editor, caret));
		assertTrue(names.toString(), names.containsAll(Arrays.asList("nsISupports", "nsITimerCallback", "nsIDOMEventListener", "nsIWebProgressListener")));
		// An interface already listed in implements is not proposed again, while the library's
		// other interfaces matching the prefix nsI are.
		assertFalse(names.contains("nsIObserver"));
	}

	@Test
	public void entitiesComeFromTheLocaleDtdThroughChromeManifest() throws Exception
	{
		file("chrome.manifest", "content pkg content/\nlocale pkg en-US locale/en-US/\n");
		file("locale/en-US/file.dtd", "<!ENTITY hello.label \"Hello\">\n<!ENTITY bye.label 'Bye'>");
		// The DTD is referenced once by an external identifier and once by a parameter entity in
		// the internal subset; both must map the chrome locale URL through the manifest to
		// locale/en-US/file.dtd.
		String[] doctypes = { "SYSTEM \"chrome://pkg/locale/file.dtd\"", "[<!ENTITY % dtd SYSTEM \"chrome://pkg/locale/file.dtd\"> %dtd;]" };
		for (int i = 0; i < doctypes.length; i++)
		{
			XULEditor editor = open("content/e.xul", "<!DOCTYPE window " + doctypes[i] + ">\n<window" + XUL_NS + "><label value=\"&he|\"/></window>");
			ICompletionProposal[] proposals = propose(editor, caret);
			assertEquals(Arrays.asList("hello.label"), names(proposals));
			// The entity's replacement text is given as the proposal's additional info.
			assertEquals("Hello", proposals[0].getAdditionalProposalInfo());
		}
	}

	@Test
	public void templatesOfTheContextTypeAtTheCaret() throws Exception
	{
		assertTrue(names(propose(open("t.xul", "<window" + XUL_NS + ">\nbutt|\n</window>"), caret)).toString().contains("button"));
		// The button template is still offered when the window has no XUL namespace.
		assertTrue(names(propose(open("t2.xul", "<window>\nbutt|\n</window>"), caret)).toString().contains("button"));
		String xbl = "<bindings xmlns=\"http://www.mozilla.org/xbl\"><binding id=\"b\"><implementation>\n|\n</implementation></binding></bindings>";
		String names = names(propose(open("t.xbl", xbl), caret)).toString();
		// Inside an XBL implementation, XBL templates such as method and property are offered, and
		// XUL ones such as button are not.
		assertTrue(names, names.contains("method") && names.contains("property") && !names.contains("button"));
		PreferenceDialog dialog = PreferencesUtil.createPreferenceDialogOn(null, "com.rallemex.xul.pref.template", null, null);
		// Opened without blocking so the test can inspect the page and then close the dialog in
		// finally.
		dialog.setBlockOnOpen(false);
		dialog.open();
		try
		{
			assertTrue(dialog.getSelectedPage() instanceof XULTemplatePreferencePage);
			assertEquals(8, XULPlugin.getDefault().getTemplateStore().getTemplates().length);
		}
		finally
		{
			dialog.close();
		}
	}

	@Test
	public void attributeWithoutListGivesNothing() throws Exception
	{
		// An attribute with no known value list, such as id, yields an empty array rather than
		// null.
		assertEquals(0, propose(open("id.xul", "<window" + XUL_NS + "><box id=\"|\"/></window>"), caret).length);
	}
}
