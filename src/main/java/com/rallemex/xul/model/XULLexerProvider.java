/*
 * Supplies the script environment for JavaScript in a XUL document: a global with a document
 * object, the script elements that precede the cursor, the this object for event attributes, and
 * whether the cursor is in code. getScripts and getEventAttr work from the parsed XML model and
 * the cursor offset fOffset. External src files are resolved through a shared buffer manager.
 */
package com.rallemex.xul.model;

import com.rallemex.as.internal.compiler.parser.BufferedScanner;
import com.rallemex.buffer.BufferManager;
import com.rallemex.js.model.Context;
import com.rallemex.js.model.JSFunction;
import com.rallemex.js.model.JSObject;
import com.rallemex.js.model.ObjectImpl;
import com.rallemex.js.parser.ScriptManager;
import com.rallemex.mime.text.LexerProvider;
import com.rallemex.xml.INodeRegion;
import com.rallemex.xml.PositionInfo;
import com.rallemex.xml.XMLAttr;
import com.rallemex.xml.XMLDocument;
import com.rallemex.xml.XMLElement;
import com.rallemex.xml.XMLNode;
import com.rallemex.xml.XMLUtils;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;

public class XULLexerProvider extends LexerProvider {

	/**
	 * A single default buffer manager shared by all instances, used for src paths that carry a
	 * device.
	 */
	private static BufferManager gBufferManager = BufferManager.getDefault();

	static XMLAttr getEventAttr(XMLNode node, int offset) {
		if (node != null && node.getNodeType() == 1) {
			XMLElement elem = (XMLElement) node;
			int attrCount = elem.getAttrCount();
			if (attrCount > 0) {
				// Value regions are measured from the start of the start tag, so the offset is
				// made relative: a tag starting at 100 with the cursor at 112 gives 12, which
				// falls inside a value region from 8 to 15.
				int _offset = offset - elem.getStartTagRegion().getStart();
				XMLAttr[] attrs = elem.getAttrs();
				for (int i = 0; i < attrCount; ++i) {
					XMLAttr attr = attrs[i];
					INodeRegion area = attr.getValueRegion();
					if (area != null) {
						// The scan relies on attributes being in source order, so once a value
						// starts past the cursor no later one can contain it. The start is
						// inclusive and the end exclusive.
						if (area.getStart() > _offset) {
							break;
						}
						if (area.getEnd() > _offset
								&& XULHelper.isEventAttribute(attr
										.getLocalName())) {
							return attr;
						}
					}
				}
			}
		}
		return null;
	}

	public XULLexerProvider(XULModel model, int offset) {
		super(model, offset);
	}

	public Context getContext() {
		return XULModel.getContext(this.fModel);
	}

	public JSObject getGlobalForEdit() {
		Context context = this.getContext();
		JSObject scope = context.getGlobalForEdit();
		JSObject ctor = scope.getProperty("XULDocument");
		if (ctor instanceof JSFunction) {
			JSObject doc = ((JSFunction) ctor).construct(context, scope, null);
			if (doc != null) {
				JSObject newScope = new ObjectImpl(scope.getClassName());
				newScope.setParentScope(scope.getParentScope());
				newScope.setPrototype(scope);
				newScope.setProperty("document", doc);
				scope = newScope;
			}
		}
		return scope;
	}

	public String[] getIncludes() {
		return null;
	}

	public BufferedScanner[] getScripts() {
		if (this.fModel != null) {
			XMLElement root = null;
			XMLDocument xmlDoc = this.fModel.getXMLDocument();
			if (xmlDoc != null) {
				root = xmlDoc.getDocumentElement();
			}
			if (root != null) {
				List list = null;
				ScriptManager manager = this.getManager();
				int length = root.getChildrenCount();
				XMLNode[] children = root.getChildren();
				for (int i = 0; i < length; ++i) {
					XMLNode node = children[i];
					if (1 == node.getNodeType()
							&& "script".equals(node.getLocalName())) {
						BufferedScanner sc = null;
						XMLElement elem = (XMLElement) node;
						INodeRegion tagRegion = elem.getStartTagRegion();
						if (tagRegion != null) {
							// A script that starts after the cursor ends the scan, so only scripts
							// before the cursor are collected.
							if (tagRegion.getStart() > this.fOffset) {
								break;
							}
							String src = XMLUtils.getAttrValue(elem, "src");
							if (src == null) {
								if (!elem.isEmptyTag()) {
									tagRegion = elem.getEndTagRegion();
									// An inline script with no end tag, or one that ends past the
									// cursor, also stops the scan.
									if (tagRegion == null
											|| tagRegion.getEnd() > this.fOffset) {
										break;
									}
									// An element with no children gets a lexer of kind 3 over
									// itself; otherwise only a first child of node type 4 is
									// lexed.
									if (elem.getChildrenCount() == 0) {
										sc = this.getLexer(3, elem);
									} else {
										node = elem.getChildren()[0];
										if (4 == node.getNodeType()) {
											sc = this.getLexer(4, node);
										}
									}
								}
							} else {
								// src is parsed as a Windows-style path. Without a device it is
								// joined to this document's path when relative; with a device it
								// goes through the buffer manager. A null result is skipped.
								IPath path = Path.forWindows(src);
								if (path.getDevice() == null) {
									if (path.isAbsolute() == false) {
										path = this.getPath().append(path)
												.makeAbsolute();
									}
								} else {
									path = XULLexerProvider.gBufferManager
											.resolve(path, this.getPath(), null);
								}
								if (path != null) {
									sc = manager.getLexer(path);
								}
							}
							if (sc != null) {
								if (list == null) {
									list = new ArrayList();
								}
								list.add(sc);
							}
						}
					}
				}
				// Returns null, not an empty array, when no script was found.
				if (list != null) {
					BufferedScanner[] result = new BufferedScanner[list.size()];
					list.toArray(result);
					return result;
				}
			}
		}
		return null;
	}

	public JSObject getThisScope(JSObject scope) {
		// Only inside an attribute value does this become a fresh XULElement instance; everywhere
		// else it is the given scope.
		if (this.getPosition().nodeType == 100) {
			JSObject proto = scope.getProperty("XULElement");
			if (proto instanceof JSFunction) {
				Context context = this.getContext();
				JSObject pto = ((JSFunction) proto).construct(context, scope,
						null);
				if (pto != null) {
					return pto;
				}
			}
		}
		return scope;
	}

	protected boolean isScript() {
		PositionInfo pi = this.getPosition();
		switch (pi.nodeType) {
		case 100: // attr-value
			return XULLexerProvider.getEventAttr(pi.node, this.fOffset) != null;
		case 3: // textContent;
		case 4: // script.#data;
			XMLNode node = pi.node;
			if (node.getNodeType() != 1) {
				node = node.getParent();
			}
			if (node.getNodeType() == 1) {
				// Unlike the XBL provider, only text inside script elements counts as code here.
				if ("script".equals(node.getLocalName())) {
					return true;
				}
			}
			break;
		}
		return false;
	}

}
