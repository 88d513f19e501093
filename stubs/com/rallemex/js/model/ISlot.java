// Stand-in for the maker's com.rallemex.js plug-in: a property of a JavaScript object.
package com.rallemex.js.model;

public interface ISlot
{
	JSObject getValue();
}
