// Stand-in for the maker's com.rallemex.js plug-in: receives the members that code completion finds.
package com.rallemex.js.model;

public interface ICompletionRequestor
{
	void accept(String name, JSObject value);
}
