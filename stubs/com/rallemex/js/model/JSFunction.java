// Stand-in for the maker's com.rallemex.js plug-in: a function; as a constructor it makes objects whose prototype is its "prototype".
package com.rallemex.js.model;

public class JSFunction extends ObjectImpl
{
	private String fName;
	private String[] fParameters;

	public JSFunction(String name, String[] parameters)
	{
		super("Function");
		fName = name;
		fParameters = parameters;
	}

	public String[] getParameterNames()
	{
		return fParameters;
	}

	/** A new object of this constructor, its prototype this function's "prototype" property. */
	public JSObject construct(Context context, JSObject scope, Object[] args)
	{
		JSObject prototype = getProperty("prototype");
		ObjectImpl obj = new ObjectImpl(fName);
		obj.setPrototype(prototype);
		obj.setParentScope(scope);
		return obj;
	}
}
