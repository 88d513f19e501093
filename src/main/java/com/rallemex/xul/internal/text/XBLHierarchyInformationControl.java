/*
 * Shows a quick hierarchy popup listing the chain of XBL bindings that the binding at the caret
 * extends. setInput walks up from the node to its enclosing binding element, create looks up that
 * binding by id, and resolveHierarchy follows each "extends" attribute. Other files are read
 * through the shared BufferManager, and each parsed document is cached per path in documents for
 * the length of one setInput call. The linked Binding chain then becomes a single-branch UIElement
 * tree topped by two XULElement nodes. open jumps to the start tag of a chosen binding.
 */
package com.rallemex.xul.internal.text;

import com.rallemex.buffer.BufferManager;
import com.rallemex.buffer.IBuffer;
import com.rallemex.js.internal.JSImages;
import com.rallemex.ui.UIElement;
import com.rallemex.ui.editors.PlainTextEditor;
import com.rallemex.ui.text.DefaultHyperlink;
import com.rallemex.ui.text.TreeInformationControl;
import com.rallemex.util.StringUtils;
import com.rallemex.xml.INodeRegion;
import com.rallemex.xml.XMLDocument;
import com.rallemex.xml.XMLElement;
import com.rallemex.xml.XMLModelParser;
import com.rallemex.xml.XMLNode;
import com.rallemex.xml.XMLUtils;
import com.rallemex.xul.internal.XULImages;
import com.rallemex.xul.internal.XULPlugin;
import com.rallemex.xul.model.XULModel;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.texteditor.ITextEditor;

public class XBLHierarchyInformationControl extends TreeInformationControl {

	/**
	 * One link of the hierarchy. element stays null when the binding could not be found, and open
	 * then ignores the entry. url is set only when "extends" names a file before '#'. parent
	 * points to the binding this one extends.
	 */
	private static final class Binding {
		
		public String name;
		public String url;
		public IPath path;
		public XMLElement element;
		public Binding parent;
		
	}

	/**
	 * Shared by all instances; resolves relative paths and supplies the buffers that get parsed.
	 */
	private static BufferManager gManager = BufferManager.getDefault();
	
	// parsed documents by path; Boolean.FALSE marks a path that could not be parsed; "path#id" marks
	// a binding already met, so an "extends" cycle ends there
	private Map documents = new HashMap();


	public XBLHierarchyInformationControl(Shell parent, int shellStyle, int treeStyle) {
		super(parent, shellStyle, treeStyle);
	}

	protected String getId() {
		return "com.rallemex.xul.internal.text.XBLQuickHierarchy";
	}

	/**
	 * Uses a section per popup id, created on first use, so each popup keeps its own stored
	 * settings.
	 */
	protected IDialogSettings getDialogSettings() {
		String id = getId();
		IDialogSettings master = XULPlugin.getDefault().getDialogSettings();
		IDialogSettings settings = master.getSection(id);
		if (settings == null) {
			settings = master.addNewSection(id);
		}
		return settings;
	}

	public void setInput(Object input) {
		// The cache is cleared before and after the build, so every setInput parses fresh and no
		// parsed documents are kept between popups.
		if (documents.size() > 0) {
			documents.clear();
		}
		
		Binding binding = null;
		if (input instanceof XMLNode) {
			binding = create((XMLNode) input);
			if (documents.size() > 0) {
				documents.clear();
			}
		}
		
		if (binding == null) {
			inputChanged(null, null);
		} else {
			Image image = XULImages.get("binding");
			UIElement root = null;
			UIElement child, parent = null;
			child = new UIElement();
			root = child;
			// Each pass wraps the current node in a new parent, so the original binding ends up as
			// the deepest leaf. Example: if A extends B and B extends C, the tree is XULElement,
			// XULElement, C, B, A, with A passed as the selection.
			do {
				if (binding.url == null) {
					child.setName(binding.name);
				} else {
					child.setName(new StringBuffer()
							.append(binding.name)
							.append(" - ")
							.append(binding.url)
							.toString());
				}
				child.setData(binding);
				child.setImage(image);
				parent = new UIElement();
				child.setParent(parent);
				parent.setChildren(new UIElement[] { child });
				child = parent;
				binding = binding.parent;
			} while (binding != null);
			// The loop always leaves one unnamed node above the last binding; it becomes the inner
			// XULElement node.
			child.setName("XULElement");
			child.setImage(JSImages.get("c.s.js.class_obj.gif"));
			
			parent = new UIElement();
			child.setParent(parent);
			parent.setName("XULElement");
			parent.setChildren(new UIElement[] { child });
			
			inputChanged(parent, root);
		}
	}

	protected void open(Object element) {
		ITextEditor editor = getEditor();
		if (editor == null) {
			return;
		}
		if (element instanceof UIElement) {
			// The XULElement nodes carry no Binding as data, so selecting them does nothing.
			element = ((UIElement) element).getData();
		}
		if (element instanceof Binding) {
			Binding binding = (Binding) element;
			if (binding.element != null) {
				IPath path = binding.path;
				// Bindings are built only when the editor is a PlainTextEditor, which is why this
				// cast holds for any Binding produced by setInput.
				PlainTextEditor mimeEditor = (PlainTextEditor) editor;
				IPath editorPath = mimeEditor.getPath();
				if (path != null && path.equals(editorPath)) {
					// A null path makes the hyperlink target the current editor instead of opening
					// the same file again.
					path = null;
				}
				DefaultHyperlink link = new DefaultHyperlink(editor, path);
				INodeRegion region = binding.element.getStartTagRegion();
				if (region != null) {
					// Puts a zero-length selection at the start of the binding's start tag.
					link.setSelection(region.getStart(), 0);
				}
				link.setSameContentType(true);
				link.open();
			}
		}
	}

	protected void resolveHierarchy(Binding binding, IPath origPath) {
		// Cases handled: "f.xml#b" gives url "f.xml", id "b" and a path resolved relative to
		// origPath; "#b" gives the same file with no url; "b" gives the same file. Only the last
		// '#' splits the value.
		String extendsAttr = StringUtils.makeNullIfEmpty(XMLUtils.getAttrValue(binding.element, "extends"));
		if (extendsAttr == null) {
			return;
		}
		int poundIndex = extendsAttr.lastIndexOf('#');
		IPath path = null;
		String url = null;
		if (poundIndex != -1) {
			if (poundIndex > 0) {
				url = extendsAttr.substring(0, poundIndex);
				IPath p = new Path(url);
				if (origPath.equals(p)) {
					path = origPath;
				} else {
					path = gManager.resolve(p, origPath, null);
					// A resolved path equal to the original is replaced by origPath, so cache
					// lookups share one key.
					if (path != null && origPath.equals(path)) {
						path = origPath;
					}
				}
			}
			extendsAttr = extendsAttr.substring(poundIndex + 1);
		}

		if (path == null) {
			path = origPath;
		}

		Object value = null;
		XMLDocument doc = null;
		IBuffer buffer = null;
		
		value = documents.get(path);
		
		// A missing entry means the path has not been tried yet. Boolean.FALSE means parsing
		// failed before, so doc stays null and the path is not reparsed.
		if (value == null) {
			buffer = gManager.getBuffer(path);
			if (buffer != null) {
				XMLModelParser parser = new XMLModelParser(XULModel.gSymbolTable);
				parser.parse(buffer);
				doc = parser.getDocument();
				// The parser is disposed once its document has been taken.
				parser.dispose();
			}
			if (doc == null) {
				documents.put(path, Boolean.FALSE);
			} else {
				documents.put(path, doc);
			}
		} else if (value instanceof XMLDocument) {
			doc = (XMLDocument) value;
		}
		
		if (doc == null) {
			// An unreadable target still gets a named parent, but with no element, so the chain
			// ends there.
			binding.parent = new Binding();
			binding.parent.name = extendsAttr;
		} else {
			// Recurses through create, which calls resolveHierarchy again for the parent's own
			// "extends".
			binding.parent = create(doc, extendsAttr, path, url);
		}
	}

	protected Binding create(XMLNode node) {
		// Returns null when the editor is not a PlainTextEditor, has no path, the node has no
		// enclosing binding element, or that binding has no id.
		ITextEditor editor = getEditor();
		if ((editor instanceof PlainTextEditor) == false) {
			return null;
		}
		IPath path = ((PlainTextEditor) editor).getPath();
		if (path == null) {
			return null;
		}
		
		XMLElement binding = null;
		while (node != null) {
			// Only element nodes (type 1, cast to XMLElement) are tested. The nearest ancestor
			// named "binding", or the node itself, is the one used.
			if (1 == node.getNodeType()) {
				if ("binding".equals(node.getLocalName())) {
					binding = (XMLElement) node;
					break;
				}
			}
			node = node.getParent();
		}
		
		if (binding != null) {
			String id = XMLUtils.getAttrValue(binding, "id");
			if (id != null) {
				XMLDocument doc = binding.getDocument();
				return create(doc, id, path, null);
			}
		}
		return null;
	}

	/**
	 * Always returns a Binding carrying the name. element and the parent chain are filled in only
	 * when a matching binding is found.
	 */
	protected Binding create(XMLDocument doc, String bindingId, IPath path, String url) {
		Binding binding = new Binding();
		binding.name = bindingId;
		binding.path = path;
		binding.url = url;
		
		if (doc == null) {
			return binding;
		}
		XMLElement root = doc.getDocumentElement();
		if (root == null) {
			return binding;
		}
		
		int count = root.getChildrenCount();
		if (count > 0) {
			XMLElement ele;
			XMLNode[] nodes = root.getChildren();
			// Only direct children of the root element are searched. The first "binding" whose id
			// matches wins and triggers resolution of its parent, unless it was met before.
			for (int i = 0; i < count; i++) {
				XMLNode node = nodes[i];
				if (1 != node.getNodeType() ||
						"binding".equals(node.getLocalName()) == false) {
					continue;
				}
				ele = (XMLElement) node;
				String attr = XMLUtils.getAttrValue(ele, "id");
				if (bindingId.equals(attr)) {
					binding.element = ele;
					if (documents.put(path + "#" + bindingId, binding) == null) {
						resolveHierarchy(binding, path);
					}
					break;
				}
			}
		}
		
		return binding;
	}

}
