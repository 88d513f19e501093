package com.rallemex.xul.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.rallemex.xul.internal.XULImageProvider;
import com.rallemex.xul.internal.editors.XULEditor;
import com.rallemex.xul.model.XULSymbolProvider;

import java.util.Arrays;
import java.util.HashSet;

import org.apache.xerces.util.SymbolTable;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IResource;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.views.contentoutline.ContentOutline;
import org.junit.Test;

public class FrameworkTest extends TestUtil
{
	static final String XUL = "<window xmlns=\"http://www.mozilla.org/keymaster/gatekeeper/there.is.only.xul\">\n"
			+ "<script>\n// TODO fix this\nvar a; /* FIXME later */</script>\n<box><label value=\"// TODO not a task\"/></box>\n"
			+ "<description>// TODO not a task</description>\n</window>";

	@Test
	public void outlineShowsTheElementTreeWithTagIcons() throws Exception
	{
		XULEditor editor = open("o.xul", XUL);
		// The outline is shown and the editor activated so the outline page is the editor's, and
		// dispatch lets the tree be filled.
		ContentOutline outline = (ContentOutline) page().showView(IPageLayout.ID_OUTLINE);
		page().activate(editor);
		dispatch();
		Tree tree = (Tree) outline.getCurrentPage().getControl();
		TreeItem window = tree.getItem(0);
		assertEquals("window", window.getText());
		assertNotNull(window.getImage());
		assertEquals("box", window.getItem(1).getText());
		// The window's second child box has no icon, matching the image provider, which has no
		// image for box.
		assertNull(window.getItem(1).getImage());
		document(editor).replace(XUL.indexOf("<box>"), 0, "<button/>");
		dispatch();
		// Inserting a button before box makes it the second child, so the outline follows document
		// edits.
		assertEquals("button", tree.getItem(0).getItem(1).getText());
	}

	@Test
	public void savingMarksTasksInScriptComments() throws Exception
	{
		XULEditor editor = open("task.xul", "");
		// The file starts empty and the text is set in the editor, so only saving can produce the
		// markers.
		document(editor).set(XUL);
		editor.doSave(null);
		IMarker[] markers = editor.getEditorInput().getAdapter(IResource.class).findMarkers(IMarker.TASK, false, 0);
		HashSet tasks = new HashSet();
		for (int i = 0; i < markers.length; i++)
			tasks.add(markers[i].getAttribute(IMarker.MESSAGE) + "@" + markers[i].getAttribute(IMarker.LINE_NUMBER));
		assertEquals(new HashSet(Arrays.asList("TODO fix this@3", "FIXME later@4")), tasks);
	}

	@Test
	public void imageAndSymbolProvidersForTheFramework()
	{
		XULImageProvider images = new XULImageProvider();
		assertEquals(new HashSet(Arrays.asList("binding", "button", "label", "script", "window")), new HashSet(Arrays.asList(images.getImages())));
		assertNotNull(images.getImage("binding"));
		// getImage gives null for a tag outside the provider's name set.
		assertNull(images.getImage("box"));
		SymbolTable symbols = new SymbolTable();
		new XULSymbolProvider().initialize(symbols);
		String[] names = { "http://www.mozilla.org/xbl", "http://www.w3.org/1999/xhtml",
				"http://www.mozilla.org/keymaster/gatekeeper/there.is.only.xul", "window", "oncommand" };
		for (int i = 0; i < names.length; i++)
			assertTrue(names[i], symbols.containsSymbol(names[i]));
	}
}
