/*
 * Supplies the script environment for editing JavaScript inside an XBL document. getGlobalForEdit
 * layers a document object over the editing global. getThisScope turns the enclosing binding into
 * the this object. isScript decides from the cursor position whether the text there is code.
 */
package com.rallemex.xul.model;

import com.rallemex.as.internal.compiler.parser.BufferedScanner;
import com.rallemex.js.model.Context;
import com.rallemex.js.model.JSFunction;
import com.rallemex.js.model.JSObject;
import com.rallemex.js.model.ObjectImpl;
import com.rallemex.mime.text.LexerProvider;
import com.rallemex.util.StringUtils;
import com.rallemex.xml.PositionInfo;
import com.rallemex.xml.XMLElement;
import com.rallemex.xml.XMLNode;

public class XBLLexerProvider extends LexerProvider {

	public XBLLexerProvider(XULModel model, int offset) {
		super(model, offset);
	}

	@Override
	public Context getContext() {
		return XULModel.getContext(this.fModel);
	}

	@Override
	public JSObject getGlobalForEdit() {
		Context context = this.getContext();
		// The global itself is not changed: a new object with the global as prototype shadows it
		// with a document property built from the XULDocument constructor, so all other lookups
		// still fall through to the global. If that constructor is missing or yields null, the
		// plain global is returned.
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
		return StringUtils.EMPTY_STRINGS;
	}

	public BufferedScanner[] getScripts() {
		return null;
	}

	/**
	 * Walks up from the node at the cursor to the nearest binding element; if the walk ends
	 * without one, the given scope is returned unchanged.
	 */
	public JSObject getThisScope(JSObject scope) {
		XMLNode node = this.getPosition().node;
		for (; node != null; node = node.getParent()) {
			short type = node.getNodeType();
			if (type == 1) {
				if ("binding".equals(node.getLocalName())) {
					Context context = this.getContext();
					XBLObject xblObj = new XBLObject(context,
							(XMLElement) node);
					xblObj.setParentScope(scope);
					// The binding object inherits from a fresh XULElement instance when that
					// constructor exists, so element members are found through this.
					JSObject proto = scope.getProperty("XULElement");
					if (proto instanceof JSFunction) {
						JSObject pto = ((JSFunction) proto).construct(context,
								scope, null);
						if (pto != null) {
							xblObj.setPrototype(pto);
						}
					}
					scope = xblObj;
					break;
				}
			} else if (type == 0) {
				break;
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
			// For text or data positions the owning element is checked, and its tag id must be one
			// of the XBL elements whose content is code.
			XMLNode node = pi.node;
			if (node.getNodeType() != 1) {
				node = node.getParent();
			}
			if (node.getNodeType() == 1) {
				switch (XULHelper.getTagId(node.getLocalName())) {
				case 6: // body
				case 21: // constructor
				case 25: // destructor
				case 29: // field
				case 30: // getter
				case 34: // handler
				case 84: // setter
					return true;
				}
			}
			break;
		}
		return false;
	}

}
