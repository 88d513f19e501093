/*
 * Tests the QuickOutline and QuickHierarchy popups of XBL files. popup runs an action and returns
 * the tree of the first visible shell whose first child is a Tree, or null if there is none.
 * choose fires DefaultSelection to jump to the selected item, and caret reads an editor's
 * selection offset.
 */
package com.rallemex.xul.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.rallemex.xul.internal.editors.XULEditor;

import org.eclipse.jface.text.ITextSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.IEditorPart;
import org.junit.Test;

public class PopupTest extends TestUtil
{
	/**
	 * Binding b extends a binding in other.xbl and c extends #b; the caret is inside c's method n.
	 */
	static final String XBL = "<bindings xmlns=\"http://www.mozilla.org/xbl\">\n"
			+ "<binding id=\"b\" extends=\"other.xbl#base\"><implementation><field name=\"f\"/><constructor/>"
			+ "<property name=\"p\"/><method name=\"m\"><body>x</body></method></implementation>"
			+ "<handlers><handler event=\"click\"/></handlers></binding>\n"
			+ "<binding id=\"c\" extends=\"#b\"><implementation><method name=\"n\"><body>|</body></method></implementation></binding>\n</bindings>";

	private static Tree popup(XULEditor editor, String action)
	{
		editor.getAction(action).run();
		dispatch();
		Shell[] shells = Display.getCurrent().getShells();
		for (int i = 0; i < shells.length; i++)
			if (shells[i].isVisible() && shells[i].getChildren().length > 0 && shells[i].getChildren()[0] instanceof Tree)
				return (Tree) shells[i].getChildren()[0];
		return null;
	}

	private static String path(TreeItem item)
	{
		// Joins item texts from the root down with '/', e.g. "c/n".
		return (item.getParentItem() == null ? "" : path(item.getParentItem()) + "/") + item.getText();
	}

	private static void choose(Tree tree)
	{
		tree.notifyListeners(SWT.DefaultSelection, null);
		dispatch();
	}

	private static int caret(IEditorPart editor)
	{
		return ((ITextSelection) ((XULEditor) editor).getSelectionProvider().getSelection()).getOffset();
	}

	@Test
	public void quickOutlineListsBindingsAndMovesTheCaret() throws Exception
	{
		XULEditor editor = open("a.xbl", XBL);
		Tree tree = popup(editor, "QuickOutline");
		assertEquals(2, tree.getItemCount());
		assertEquals("b", tree.getItem(0).getText());
		// Members appear as click, constructor, f, m, p, which is not their order in the source;
		// the handler is shown by its event.
		String[] members = { "click", "constructor", "f", "m", "p" };
		for (int i = 0; i < members.length; i++)
			assertEquals(members[i], tree.getItem(0).getItem(i).getText());
		// The popup opens with the member at the caret selected.
		assertEquals("c/n", path(tree.getSelection()[0]));
		tree.setSelection(tree.getItem(0).getItem(3));
		choose(tree);
		// Choosing m moves the caret to the start of its method tag.
		assertEquals(XBL.indexOf("<method name=\"m\""), caret(editor));
	}

	@Test
	public void quickHierarchyFollowsExtendsIntoOtherFiles() throws Exception
	{
		String base = "<bindings xmlns=\"http://www.mozilla.org/xbl\">\n<binding id=\"base\"/></bindings>";
		file("other.xbl", base);
		XULEditor editor = open("a.xbl", XBL);
		Tree tree = popup(editor, "QuickHierarchy");
		// The chain runs from the root, with XULElement twice, then base labelled with its file,
		// then b, and the caret's binding c selected last.
		assertEquals("XULElement/XULElement/base - other.xbl/b/c", path(tree.getSelection()[0]));
		tree.setSelection(tree.getSelection()[0].getParentItem());
		choose(tree);
		assertEquals(XBL.indexOf("<binding id=\"b\""), caret(editor));
		// The caret is now in b, so its parent base is chosen; that opens other.xbl as the active
		// editor with the caret on its binding.
		tree = popup(editor, "QuickHierarchy");
		tree.setSelection(tree.getSelection()[0].getParentItem());
		choose(tree);
		IEditorPart other = page().getActiveEditor();
		assertEquals("other.xbl", other.getEditorInput().getName());
		assertEquals(base.indexOf("<binding id"), caret(other));
	}

	@Test
	public void quickHierarchyEndsWhereExtendsComesBack() throws Exception
	{
		XULEditor editor = open("loop.xbl", "<bindings xmlns=\"http://www.mozilla.org/xbl\">"
				+ "<binding id=\"a\" extends=\"#b\">|</binding><binding id=\"b\" extends=\"#a\"/></bindings>");
		// a extends b extends a; the chain stops once a repeats, so a appears twice.
		assertEquals("XULElement/XULElement/a/b/a", path(popup(editor, "QuickHierarchy").getSelection()[0]));
	}

	@Test
	public void noPopupInXulDocuments() throws Exception
	{
		XULEditor editor = open("p.xul", "<window xmlns=\"http://www.mozilla.org/keymaster/gatekeeper/there.is.only.xul\"><box>|</box></window>");
		// In a XUL document neither action opens a popup.
		assertNull(popup(editor, "QuickOutline"));
		assertNull(popup(editor, "QuickHierarchy"));
	}
}
