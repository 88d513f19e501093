/*
 * Shows a quick outline popup listing the bindings of the current XBL document, each with its
 * implementation members and event handlers. setInput builds the tree from the node's document
 * through createBindings and createBinding. findItem then picks the deepest entry whose data is an
 * ancestor of the node, so the popup opens on the caret's context. open maps a chosen entry back
 * to its XML node and moves the caret there.
 */
package com.rallemex.xul.internal.text;

import com.rallemex.js.internal.JSImages;
import com.rallemex.ui.UIElement;
import com.rallemex.ui.text.TreeInformationControl;
import com.rallemex.util.StringUtils;
import com.rallemex.xml.INodeRegion;
import com.rallemex.xml.XMLDocument;
import com.rallemex.xml.XMLElement;
import com.rallemex.xml.XMLNode;
import com.rallemex.xml.XMLUtils;
import com.rallemex.xul.internal.XULImages;
import com.rallemex.xul.internal.XULPlugin;
import com.rallemex.xul.model.XULHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.texteditor.ITextEditor;

public class XBLOutlineInformationControl extends TreeInformationControl {

	public XBLOutlineInformationControl(Shell parent, int shellStyle, int treeStyle) {
		super(parent, shellStyle, treeStyle);
	}

	/**
	 * Input that is not a node clears the tree.
	 */
	public void setInput(Object element) {
		if (element instanceof XMLNode) {
			XMLNode node = (XMLNode) element;
			XMLDocument doc = node.getDocument();
			UIElement root = createBindings(doc);
			UIElement item = findItem(root, node);
			inputChanged(root, item);
		} else {
			inputChanged(null, null);
		}
	}

	protected String getId() {
		return "com.rallemex.xul.internal.text.XBLQuickOutline";
	}

	protected void open(Object selectedElement) {
		ITextEditor editor = getEditor();
		if (editor == null) {
			return;
		}
		
		if (selectedElement instanceof UIElement) {
			selectedElement = ((UIElement) selectedElement).getData();
		}
		
		if (selectedElement instanceof XMLNode) {
			INodeRegion region = null;
			XMLNode node = (XMLNode) selectedElement;
			// Elements jump to the start of their start tag; other nodes jump to the start of
			// their own region.
			if (node.getNodeType() == 1) {
				region = ((XMLElement) node).getStartTagRegion();
			} else {
				region = node.getRegion();
			}
			if (region != null) {
				editor.selectAndReveal(region.getStart(), 0);
			}
		}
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

	/**
	 * Returns null when the tree is empty or the node lies outside every listed entry.
	 */
	protected UIElement findItem(UIElement eleRoot, XMLNode ele) {
		if (eleRoot == null || ele == null || eleRoot.hasChildren() == false) {
			return null;
		}
		// collect the element ancestors of the node
		Set contents = new HashSet();
		do {
			if (1 == ele.getNodeType()) {
				contents.add(ele);
			}
			ele = ele.getParent();
		} while (ele != null);

		// descend the tree as deep as the ancestors match
		Object[] elements;
		UIElement current = eleRoot;
		UIElement result = null;
		// Example: for a caret inside a method element under the implementation of binding "b",
		// the set holds the method, the implementation, the binding and the root. "b" matches at
		// the first level and the method entry at the next, so the method entry is returned. The
		// implementation element has no entry of its own, but that does not block the match.
		while (current != null) {
			if (current.hasChildren() == false) {
				break;
			}
			elements = current.getChildren();
			current = null;
			for (int i = 0; i < elements.length; i++) {
				Object child = elements[i];
				if (child instanceof UIElement) {
					if (contents.contains(((UIElement)child).getData())) {
						result = (UIElement) child;
						current = result;
						break;
					}
				}
			}
		}
		return result;
	}

	/**
	 * Returns null only when there is no document or root element. A document without bindings
	 * gives a root with no children.
	 */
	protected UIElement createBindings(XMLDocument doc) {
		if (doc == null) {
			return null;
		}
		
		XMLElement root = doc.getDocumentElement();
		if (root == null) {
			return null;
		}
		
		UIElement objRoot = new UIElement();
		int count = root.getChildrenCount();
		if (count > 0) {
			int index = 0;
			XMLElement ele;
			XMLNode[] nodes = root.getChildren();
			UIElement[] children = new UIElement[count];
			for (int i = 0; i < count; i++) {
				XMLNode node = nodes[i];
				// Only direct children of the root element named "binding" count; createBinding
				// also drops bindings that have no id.
				if (1 != node.getNodeType() ||
						"binding".equals(node.getLocalName()) == false) {
					continue;
				}
				ele = (XMLElement) node;
				UIElement objEle = createBinding(ele);
				if (objEle != null) {
					objEle.setParent(objRoot);
					children[index++] = objEle;
				}
			}
			UIElement[] objChildren = null;
			// The array is sized for every child and then trimmed. For example, 5 children holding
			// 2 usable bindings give a copy of length 2; when all children qualify, the array is
			// used as is.
			if (index == count) {
				objChildren = children;
			} else if (index > 0) {
				objChildren = new UIElement[index];
				System.arraycopy(children, 0, objChildren, 0, index);
			}
			if (objChildren != null) {
				// Entries are ordered by UIElement's natural ordering, not by their position in
				// the document.
				Arrays.sort(objChildren);
				objRoot.setChildren(objChildren);
			}
		}
		
		return objRoot;
	}

	protected UIElement createBinding(XMLElement ele) {
		// A missing or empty id excludes the binding from the outline.
		String name = StringUtils.makeNullIfEmpty(XMLUtils.getAttrValue(ele, "id"));
		if (name == null) {
			return null;
		}
		
		UIElement objEle = new UIElement(name, ele);
		objEle.setImage(XULImages.get("binding"));
		
		if (ele.getChildrenCount() > 0) {
			List children = new ArrayList();
			
			XMLElement implement = XMLUtils.getElement(ele, "implementation");
			
			int count;
			if (implement != null && (count = implement.getChildrenCount()) > 0) {
				XMLNode node;
				XMLNode[] nodes = implement.getChildren();
				for (int i = 0; i < count; i++) {
					node = nodes[i];
					if (1 != node.getNodeType()) {
						continue;
					}
					UIElement obj = null;
					// tag ids as returned by XULHelper.getTagId
					switch (XULHelper.getTagId(node.getLocalName())) {
					case 29:
						name = StringUtils.makeNullIfEmpty(XMLUtils.getAttrValue((XMLElement) node, "name"));
						if (name != null) {
							obj = new UIElement(name, node);
							obj.setImage(JSImages.get("c.s.js.field_private_obj.gif"));
						}
						break;
					case 21:
						obj = new UIElement("constructor", node);
						obj.setImage(JSImages.get("c.s.js.class_obj.gif"));
						break;
					case 69:
						name = StringUtils.makeNullIfEmpty(XMLUtils.getAttrValue((XMLElement) node, "name"));
						if (name != null) {
							obj = new UIElement(name, node);
							obj.setImage(JSImages.get("c.s.js.field_public_obj.gif"));
						}
						break;
					case 57:
						name = StringUtils.makeNullIfEmpty(XMLUtils.getAttrValue((XMLElement) node, "name"));
						if (name != null) {
							obj = new UIElement(name, node);
							obj.setImage(JSImages.get("c.s.js.function_obj.gif"));
						}
						break;
					}
					if (obj != null) {
						obj.setParent(objEle);
						children.add(obj);
					}
				}
			}
			
			// ele is reused here and again for each handler. The handlers' child array is captured
			// before the loop, so reassigning ele does not disturb the iteration.
			ele = XMLUtils.getElement(ele, "handlers");
			if (ele != null && (count = ele.getChildrenCount()) > 0) {
				XMLNode node;
				UIElement obj;
				XMLNode[] nodes = ele.getChildren();
				for (int i = 0; i < count; i++) {
					node = nodes[i];
					if (1 != node.getNodeType() || "handler".equals(node.getLocalName()) == false) {
						continue;
					}
					ele = (XMLElement) node;
					// Handlers are labelled by their event attribute; handlers without one are
					// left out.
					name = StringUtils.makeNullIfEmpty(XMLUtils.getAttrValue(ele, "event"));
					if (name != null) {
						obj = new UIElement(name, ele);
						obj.setParent(objEle);
						obj.setImage(JSImages.get("c.s.js.event_obj.gif"));
						children.add(obj);
					}
				}
			}
			
			if (children.size() > 0) {
				// Members and handlers are sorted together into one list under the binding.
				Collections.sort(children);
				objEle.setChildren(children.toArray());
			}
		}
		
		return objEle;
	}
	
}
