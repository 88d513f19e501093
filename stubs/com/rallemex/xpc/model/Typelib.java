// Stand-in for the maker's com.rallemex.xpc plug-in: a JavaScript profile built from a table of XPCOM interfaces.
package com.rallemex.xpc.model;

import com.rallemex.js.model.Context;
import com.rallemex.js.model.JSFunction;
import com.rallemex.js.model.JSObject;
import com.rallemex.js.model.ObjectImpl;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class Typelib extends Context
{
	private Map fInterfaces = new TreeMap();
	private Map fLines = new HashMap();
	private Map fTypes = new HashMap();

	protected Typelib(String key)
	{
		super(key);
	}

	/**
	 * Adds a type from one line: "name[:base] member ...", a member being "method(arg,...)" or "attribute:type".
	 * An interface is listed by getInterfaces and given by getComponent; another type (a DOM class) only by getType.
	 */
	protected void define(String line, boolean isInterface)
	{
		String header = line.substring(0, line.indexOf(' ') < 0 ? line.length() : line.indexOf(' '));
		String name = header.indexOf(':') < 0 ? header : header.substring(0, header.indexOf(':'));
		fLines.put(name, line);
		if (isInterface)
			fInterfaces.put(name, line.substring(header.length()).trim());
	}

	/** The type's constructor, its "prototype" holding the type's members, that of its base type as prototype; null for an unknown name. */
	protected synchronized JSFunction getType(String name)
	{
		JSFunction ctor = (JSFunction) fTypes.get(name);
		String line = (String) fLines.get(name);
		if (ctor != null || line == null)
			return ctor;
		String[] tokens = line.trim().split("\\s+");
		ObjectImpl proto = new ObjectImpl(name);
		ctor = new JSFunction(name, new String[0]);
		ctor.setProperty("prototype", proto);
		fTypes.put(name, ctor); // before the members, which may name this type
		int colon = tokens[0].indexOf(':');
		JSFunction base = colon < 0 ? null : getType(tokens[0].substring(colon + 1));
		if (base != null)
			proto.setPrototype(base.getProperty("prototype"));
		for (int i = 1; i < tokens.length; i++)
		{
			String member = tokens[i];
			int paren = member.indexOf('(');
			if (paren > 0)
			{
				String args = member.substring(paren + 1, member.length() - 1);
				String memberName = member.substring(0, paren);
				proto.setProperty(memberName, new JSFunction(memberName, args.length() == 0 ? new String[0] : args.split(",")));
			}
			else
			{
				colon = member.indexOf(':');
				String type = member.substring(colon + 1);
				ObjectImpl value = new ObjectImpl(type);
				JSFunction typeCtor = getType(type);
				if (typeCtor != null)
					value.setPrototype(typeCtor.getProperty("prototype"));
				proto.setProperty(member.substring(0, colon), value);
			}
		}
		return ctor;
	}

	/** The interfaces by name, each with its members as written in its line. */
	public Map getInterfaces()
	{
		return Collections.unmodifiableMap(fInterfaces);
	}

	/** A JSFunction whose objects have the interface's methods (JSFunctions with their parameter names) and attributes; null for an unknown name. */
	public JSObject getComponent(String name)
	{
		return fInterfaces.containsKey(name) ? getType(name) : null;
	}
}
