/*
 * Tests the action that implements interface members on an XBL binding whose implementation
 * implements nsITimer and already has a cancel method. run answers the dialog from a runnable
 * queued with asyncExec before the action runs. The dialog blocks in its own event loop, which
 * then runs the runnable; it records the title and items, checks the wanted ones and presses OK.
 */
package com.rallemex.xul.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.rallemex.xul.internal.editors.XULEditor;

import java.util.Arrays;
import java.util.function.Consumer;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.ui.texteditor.ITextEditorActionConstants;
import org.junit.Test;

public class ImplementationTest extends TestUtil
{
	static final String XBL = "<bindings xmlns=\"http://www.mozilla.org/xbl\">\n<binding id=\"b\">\n"
			+ "\t<implementation implements=\"nsITimer\">\n\t\t<method name=\"cancel\"><body/></method>|\n\t</implementation>\n</binding>\n</bindings>";

	/** Runs the editor's action; a dialog that opens gets the given items checked and OK pressed; gives its title and items. */
	private static String run(XULEditor editor, String... check)
	{
		StringBuilder dialog = new StringBuilder();
		Display.getCurrent().asyncExec(() -> {
			Shell shell = null;
			// Takes the last visible shell whose data is a JFace Dialog; if none is open when the
			// runnable runs, the result stays empty.
			for (Shell open : Display.getCurrent().getShells())
				if (open.isVisible() && open.getData() instanceof Dialog)
					shell = open;
			if (shell == null)
				return;
			dialog.append(shell.getText());
			visit(shell, control -> {
				if (control instanceof Table)
					for (TableItem item : ((Table) control).getItems())
					{
						dialog.append(',').append(item.getText());
						// Items are matched by their display text, and any item not listed is
						// unchecked.
						item.setChecked(Arrays.asList(check).contains(item.getText()));
					}
			});
			visit(shell, control -> {
				// Pressing OK is simulated by sending a Selection event to the button labelled OK.
				if (control instanceof Button && ((Button) control).getText().equals("OK"))
					control.notifyListeners(SWT.Selection, null);
			});
		});
		editor.getAction("ImplementationAction").run();
		dispatch();
		return dialog.toString();
	}

	private static void visit(Control control, Consumer<Control> visitor)
	{
		// Visits the control before its children, depth first.
		visitor.accept(control);
		if (control instanceof Composite)
			for (Control child : ((Composite) control).getChildren())
				visit(child, visitor);
	}

	@Test
	public void insertsCheckedMethodsAndAttributesAsOneEdit() throws Exception
	{
		XULEditor editor = open("impl.xbl", XBL);
		// The method is checked by its label, which includes its parameters.
		String dialog = run(editor, "initWithCallback(aCallback, aDelay, aType)", "delay");
		assertEquals("Implement Interface Members", dialog.substring(0, dialog.indexOf(',')));
		assertFalse(dialog.contains("cancel"));
		// The new members follow cancel at two tabs, parameters and body sit at three, and the end
		// tag keeps its single tab.
		assertEquals(XBL.replace("|", "").replace("</method>\n", "</method>\n\t\t<method name=\"initWithCallback\">\n"
				+ "\t\t\t<parameter name=\"aCallback\"/>\n\t\t\t<parameter name=\"aDelay\"/>\n\t\t\t<parameter name=\"aType\"/>\n"
				+ "\t\t\t<body></body>\n\t\t</method>\n\t\t<property name=\"delay\"/>\n"), document(editor).get());
		// The implementation now has three children (cancel, initWithCallback, delay), so the
		// model was reparsed.
		assertEquals(3, editor.getModel().getXMLDocument().getDocumentElement().getChildren()[0].getChildren()[0].getChildrenCount());
		editor.getAction(ITextEditorActionConstants.UNDO).run();
		// A single undo restores the original text, so the insertion is one edit.
		assertEquals(XBL.replace("|", ""), document(editor).get());
	}

	@Test
	public void nothingToImplementShowsNoDialog() throws Exception
	{
		// One text puts the caret before the binding, and the other has no implements attribute;
		// neither has anything to offer, so no dialog opens and the text stays the same.
		String[] texts = { XBL.replace("|", "").replace("<binding", "|<binding"), XBL.replace(" implements=\"nsITimer\"", "") };
		for (int i = 0; i < texts.length; i++)
		{
			XULEditor editor = open("none.xbl", texts[i]);
			assertEquals("", run(editor));
			assertEquals(texts[i].replace("|", ""), document(editor).get());
		}
	}
}
