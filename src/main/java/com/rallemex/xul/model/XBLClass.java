/*
 * Models an XBL binding element as a DOM class named by the binding's id attribute, with its
 * members gathered lazily. prepare scans the first implementation child of the binding and passes
 * each field element to createField. Once prepare has run, locals holds a map, which is empty when
 * nothing was collected, so later calls return at once.
 */
package com.rallemex.xul.model;

import com.rallemex.js.model.DOMClass;
import com.rallemex.js.model.JSObject;
import com.rallemex.xml.XMLElement;
import com.rallemex.xml.XMLNode;
import com.rallemex.xml.XMLUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class XBLClass extends DOMClass {

	private XMLElement binding;
	/**
	 * Null until prepare runs, and never null afterwards.
	 */
	private Map locals;

	public XBLClass(XMLElement binding) {
		super("XULElement");
		this.binding = binding;
		// The class name is taken from the binding's id attribute.
		this.clsName = XMLUtils.getAttrValue(binding, "id");
	}

	protected void prepare() {
		if (locals != null) {
			return;
		}
		int childrenCount = 0;
		XMLNode implementation = this.getImplementation();
		if (implementation != null) {
			childrenCount = implementation.getChildrenCount();
		}
		if (childrenCount > 0) {
			locals = new HashMap(childrenCount);

			XMLNode[] children = implementation.getChildren();
			for (int i = 0; i < childrenCount; ++i) {
				XMLNode node = children[i];
				if (1 != node.getNodeType()) {
					continue;
				}
				JSObject prop = null;
				// Tag ids are 1-based positions in XULHelper's tag list, so "field" maps to 29.
				switch (XULHelper.getTagId(node.getLocalName())) {
				case 29: // field
					prop = this.createField((XMLElement) node);
					break;
				}
			}
		}
		if ((locals == null) || (locals.size() == 0)) {
			locals = Collections.EMPTY_MAP;
		}
	}

	protected String getComment(XMLNode[] children, int index) {
		if (index > 0) {
			XMLNode node = children[index - 1];
			if (5 == node.getNodeType()) {

			}
		}
		return null;
	}

	protected JSObject createField(XMLElement node) {
		return null;
	}

	/**
	 * Only direct children are searched, and the first element named implementation wins.
	 */
	private XMLNode getImplementation() {
		int count = binding.getChildrenCount();
		if (count > 0) {
			XMLNode[] children = binding.getChildren();
			for (int i = 0; i < count; ++i) {
				XMLNode node = children[i];
				if (1 == node.getNodeType()
						&& "implementation".equals(node.getLocalName())) {
					return node;
				}
			}
		}
		return null;
	}

}
