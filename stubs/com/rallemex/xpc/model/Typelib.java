// Stand-in for the maker's com.rallemex.xpc plug-in: a JavaScript profile built from a table of XPCOM interfaces.
package com.rallemex.xpc.model;

import com.rallemex.js.model.Context;
import com.rallemex.js.model.JSObject;

import java.util.Map;

public class Typelib extends Context
{
	protected Typelib(String key)
	{
		super(key);
	}

	/** The interfaces by name. */
	public Map getInterfaces()
	{
		throw new UnsupportedOperationException("TODO");
	}

	/** A JSFunction whose objects have the interface's methods (JSFunctions with their parameter names) and attributes; null for an unknown name. */
	public JSObject getComponent(String name)
	{
		throw new UnsupportedOperationException("TODO");
	}
}
