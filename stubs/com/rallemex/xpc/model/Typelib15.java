// Stand-in for the maker's com.rallemex.xpc plug-in: Mozilla 1.5's type library, a small table of real interfaces.
package com.rallemex.xpc.model;

public class Typelib15 extends Typelib
{
	private static Typelib15 fgInstance;

	private Typelib15()
	{
		super("mozilla1.5");
	}

	public static synchronized Typelib15 getInstance()
	{
		if (fgInstance == null)
			fgInstance = new Typelib15();
		return fgInstance;
	}
}
