// Stand-in for the maker's com.rallemex.js plug-in: an object standing for a DOM class by name.
package com.rallemex.js.model;

public class DOMClass extends ObjectImpl
{
	public DOMClass(String clsName)
	{
		super(clsName);
	}
}
