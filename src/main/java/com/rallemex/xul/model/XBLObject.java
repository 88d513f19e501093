/*
 * Represents a binding instance as a script object that also exposes the interfaces named by the
 * implementation element's implements attribute. prepare builds those interface objects once from
 * the Typelib context. getSlot, getLocalSlot, createProperty and codeComplete each call it first
 * and then consult the interface objects in list order alongside the object's own members.
 */
package com.rallemex.xul.model;

import com.rallemex.js.model.Context;
import com.rallemex.js.model.ICompletionRequestor;
import com.rallemex.js.model.ISlot;
import com.rallemex.js.model.JSFunction;
import com.rallemex.js.model.JSObject;
import com.rallemex.js.model.ObjectImpl;
import com.rallemex.util.StringUtils;
import com.rallemex.xml.XMLElement;
import com.rallemex.xml.XMLUtils;
import com.rallemex.xpc.model.Typelib;

import java.util.ArrayList;
import java.util.List;

public class XBLObject extends ObjectImpl {

	private Context context;
	private XMLElement binding;
	/**
	 * Built by prepare and never null after it runs, falling back to NO_CHILDREN.
	 */
	private JSObject[] impls;

	public XBLObject(Context context, XMLElement binding) {
		super();
		this.context = context;
		this.binding = binding;
		this.clsName = XMLUtils.getAttrValue(binding, "id");
	}

	public ISlot getSlot(String name) {
		this.prepare();
		// Interface objects take precedence over the object's own slots, and the first one that
		// answers is used.
		for (int i = 0; i < impls.length; ++i) {
			ISlot slot = impls[i].getSlot(name);
			if (slot != null) {
				return slot;
			}
		}
		return super.getSlot(name);
	}

	public ISlot getLocalSlot(String name) {
		this.prepare();
		for (int i = 0; i < impls.length; ++i) {
			ISlot slot = impls[i].getSlot(name);
			if (slot != null) {
				return slot;
			}
		}
		return super.getLocalSlot(name);
	}

	public JSObject createProperty(JSObject context, String name) {
		// Here the order is reversed: own properties come first, and interface objects are asked
		// only when that yields null.
		JSObject prop = super.createProperty(context, name);
		if (prop == null) {
			this.prepare();
			int length = impls.length;
			if (length > 0) {
				for (int i = 0; i < length; ++i) {
					prop = impls[i].createProperty(context, name);
					if (prop != null) {
						return prop;
					}
				}
			}
		}
		return prop;
	}

	protected void prepare() {
		if (impls != null) {
			return;
		}
		// Without a Typelib context or a binding, no interfaces can be resolved.
		if (binding != null && context instanceof Typelib) {
			Typelib tlb = (Typelib) context;
			XMLElement impl = XMLUtils.getElement(binding, "implementation");
			if (impl != null) {
				// For example, implements="nsIA,nsIB" gives two names; each is looked up as a
				// component and constructed in this object's parent scope. Names that are not
				// constructors, or that construct to null, are dropped.
				String[] _impls = StringUtils.split(XMLUtils.getAttrValue(impl,
						"implements"), ',', false);
				if (_impls.length > 0) {
					List list = new ArrayList(_impls.length);
					for (int i = 0; i < _impls.length; ++i) {
						JSObject obj = tlb.getComponent(_impls[i]);
						if (obj instanceof JSFunction) {
							obj = ((JSFunction) obj).construct(context, this
									.getParentScope(), null);
							if (obj != null) {
								list.add(obj);
							}
						}
					}
					if (list.size() > 0) {
						impls = new JSObject[list.size()];
						list.toArray(impls);
					}
				}
			}
		}
		if (impls == null) {
			impls = NO_CHILDREN;
		}
	}

	public void codeComplete(ICompletionRequestor requestor, int filter) {
		this.prepare();
		for (int i = 0; i < impls.length; ++i) {
			impls[i].codeComplete(requestor, filter);
		}
		super.codeComplete(requestor, filter);
	}

}
