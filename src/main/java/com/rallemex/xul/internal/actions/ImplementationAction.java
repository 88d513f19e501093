/*
 * Runs in the XUL editor to add missing interface members to an XBL binding. run climbs from the
 * caret to the enclosing binding element and collects the members of each interface named in its
 * implementation's implements attribute. It keeps them in an insertion-ordered map from name to JS
 * value and drops names that are already declared. select shows the remaining names in a check
 * list, and insert writes the checked ones with a single document replace. The action is enabled
 * only while the editor can be modified.
 */
package com.rallemex.xul.internal.actions;

import com.rallemex.js.model.ICompletionRequestor;
import com.rallemex.js.model.JSFunction;
import com.rallemex.js.model.JSObject;
import com.rallemex.util.StringUtils;
import com.rallemex.xml.XMLElement;
import com.rallemex.xml.XMLModel;
import com.rallemex.xml.XMLNode;
import com.rallemex.xml.XMLUtils;
import com.rallemex.xpc.model.Typelib;
import com.rallemex.xul.internal.XULPlugin;
import com.rallemex.xul.internal.editors.XULEditor;
import com.rallemex.xul.model.XULModel;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.ResourceBundle;

import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.ITextSelection;
import org.eclipse.jface.text.TextUtilities;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.window.Window;
import org.eclipse.ui.dialogs.ListSelectionDialog;
import org.eclipse.ui.texteditor.TextEditorAction;

/**
 * Adds to the <implementation> of the XBL binding at the caret a <method> or <property> for each member,
 * chosen in a dialog, of the interfaces it implements that it doesn't have yet.
 */
public class ImplementationAction extends TextEditorAction
{
	public ImplementationAction(XULEditor editor)
	{
		// label, tooltip and description: the ImplementAction_* keys of ActionMessages' bundle
		super(ResourceBundle.getBundle("com.rallemex.xul.internal.actions.messages"), "ImplementAction_", editor);
	}

	public void update()
	{
		setEnabled(canModifyEditor());
	}

	public void run()
	{
		XULEditor editor = (XULEditor) getTextEditor();
		XMLModel model = editor.getModel();
		if (model == null)
			return;
		int offset = ((ITextSelection) editor.getSelectionProvider().getSelection()).getOffset();
		// Climbs from the node at the caret to the nearest element (node type 1) named binding; a
		// caret outside every binding leaves node null, and the action returns.
		XMLNode node = XMLUtils.findNode(model, offset, null);
		while (node != null && !(node.getNodeType() == 1 && "binding".equals(node.getLocalName())))
			node = node.getParent();
		XMLElement impl = node == null ? null : XMLUtils.getElement((XMLElement) node, "implementation");
		// An implementation with neither a self-closing tag nor an end tag region has no place to
		// insert, so nothing happens; the model's context must also be a Typelib for interfaces to
		// be looked up.
		if (impl == null || !(impl.isEmptyTag() || impl.getEndTagRegion() != null) || !(XULModel.getContext(model) instanceof Typelib))
			return;
		Typelib typelib = (Typelib) XULModel.getContext(model);
		// Insertion order fixes both the dialog order and the insertion order; when two interfaces
		// offer the same name, the first one's value is kept.
		final Map members = new LinkedHashMap();
		String[] interfaces = StringUtils.split(XMLUtils.getAttrValue(impl, "implements"), ',', false);
		for (int i = 0; i < interfaces.length; i++)
		{
			JSObject component = typelib.getComponent(interfaces[i]);
			// Only a component that is a JSFunction is constructed against the library's global,
			// and its instance's completions supply the member names and values.
			if (component instanceof JSFunction)
				((JSFunction) component).construct(typelib, typelib.getGlobalForEdit(), null).codeComplete(new ICompletionRequestor() {
					public void accept(String name, JSObject value)
					{
						if (!members.containsKey(name))
							members.put(name, value);
					}
				}, 0);
		}
		XMLNode[] children = impl.getChildren();
		// Removes every name already declared by a method, property or field child; with
		// implements nsITimer and an existing method cancel, cancel is never offered.
		for (int i = 0; i < impl.getChildrenCount(); i++)
			if (children[i].getNodeType() == 1 && children[i].getLocalName().matches("method|property|field"))
				members.remove(XMLUtils.getAttrValue((XMLElement) children[i], "name"));
		if (members.isEmpty())
			return;
		Object[] chosen = select(members);
		// A cancelled dialog gives null; checking nothing gives an empty array, and both leave the
		// document untouched.
		if (chosen == null || chosen.length == 0)
			return;
		insert(editor.getDocumentProvider().getDocument(editor.getEditorInput()), impl, members, chosen);
	}

	/** The names that the user checks among members. */
	private Object[] select(final Map members)
	{
		ListSelectionDialog dialog = new ListSelectionDialog(getTextEditor().getSite().getShell(), members.keySet().toArray(),
				ArrayContentProvider.getInstance(), new LabelProvider() {
					public String getText(Object name)
					{
						Object value = members.get(name);
						// The dialog's items are the map keys, so getResult returns names;
						// functions are labelled with their parameters, e.g.
						// initWithCallback(aCallback, aDelay, aType).
						return value instanceof JSFunction ? name + "(" + String.join(", ", ((JSFunction) value).getParameterNames()) + ")" : (String) name;
					}
				}, ActionMessages.ImplementAction_description);
		dialog.setTitle(ActionMessages.ImplementDialog_title);
		return dialog.open() == Window.OK ? dialog.getResult() : null;
	}

	private void insert(IDocument document, XMLElement impl, Map members, Object[] chosen)
	{
		try
		{
			String delim = TextUtilities.getDefaultLineDelimiter(document);
			int start = impl.getStartTagRegion().getStart();
			int lineStart = document.getLineOffset(document.getLineOfOffset(start));
			// Turns every non-whitespace character before the start tag into a space: a line "  x
			// <implementation" gives an indent of four spaces, which then lines up with the tag.
			String indent = document.get(lineStart, start - lineStart).replaceAll("\\S", " ");
			// Each member starts one tab deeper than the implementation tag, and parameters and
			// body go one tab deeper still.
			String next = delim + indent + "\t";
			StringBuffer text = new StringBuffer();
			for (int i = 0; i < chosen.length; i++)
			{
				Object value = members.get(chosen[i]);
				if (value instanceof JSFunction)
				{
					text.append("<method name=\"").append(chosen[i]).append("\">");
					String[] params = ((JSFunction) value).getParameterNames();
					for (int j = 0; j < params.length; j++)
						text.append(next).append("\t<parameter name=\"").append(params[j]).append("\"/>");
					text.append(next).append("\t<body></body>").append(next).append("</method>");
				}
				else
					text.append("<property name=\"").append(chosen[i]).append("\"/>");
				// Members are separated by next; the last one is followed by a line break and the
				// implementation's indent, so the closing tag that comes after lines up with the
				// start tag.
				text.append(i + 1 < chosen.length ? next : delim + indent);
			}
			if (impl.isEmptyTag())
				document.replace(impl.getStartTagRegion().getEnd() - 2, 2, ">" + next + text + "</implementation>");
			else
			{
				int end = impl.getEndTagRegion().getStart();
				// If only whitespace precedes the end tag on its line, that whitespace is
				// replaced. With "\t</implementation>", the text starts at "\t\t" and ends with
				// "\n\t", so the end tag keeps its single tab. Otherwise the text is inserted
				// right before the end tag.
				boolean ownLine = document.get(lineStart = document.getLineOffset(document.getLineOfOffset(end)), end - lineStart).trim().length() == 0;
				document.replace(ownLine ? lineStart : end, ownLine ? end - lineStart : 0, indent + "\t" + text);
			}
		}
		catch (BadLocationException e)
		{
			// A BadLocationException is only logged through the plug-in.
			XULPlugin.log(e);
		}
	}
}
