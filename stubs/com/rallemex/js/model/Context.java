// Stand-in for the maker's com.rallemex.js plug-in: a JavaScript profile (its global objects), registered by key.
package com.rallemex.js.model;

import java.util.HashMap;
import java.util.Map;

public class Context
{
	private static final Map gContexts = new HashMap();
	private JSObject fGlobal;

	protected Context(String key)
	{
		gContexts.put(key, this);
	}

	public static Context getContext(String key)
	{
		return (Context) gContexts.get(key);
	}

	/** Builds the global scope once. */
	public synchronized void initialize()
	{
		if (fGlobal == null)
		{
			fGlobal = new ObjectImpl("Global");
			initGlobal(fGlobal);
		}
	}

	protected void initGlobal(JSObject global)
	{
	}

	public JSObject getGlobalForEdit()
	{
		initialize();
		return fGlobal;
	}
}
