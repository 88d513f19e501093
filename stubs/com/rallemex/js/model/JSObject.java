// Stand-in for the maker's com.rallemex.js plug-in: a JavaScript object of the code model.
package com.rallemex.js.model;

public interface JSObject
{
	/** The value of name here or along the prototype chain; null when there is none. */
	JSObject getProperty(String name);

	void setProperty(String name, JSObject value);

	void setPrototype(JSObject prototype);

	JSObject getParentScope();

	void setParentScope(JSObject scope);

	String getClassName();

	/** The slot of name here or along the prototype chain. */
	ISlot getSlot(String name);

	/** The value that name takes when it is read on this object from context; null when it has none. */
	JSObject createProperty(JSObject context, String name);

	/** Reports each member, own and inherited, to requestor; filter is reserved (0). */
	void codeComplete(ICompletionRequestor requestor, int filter);
}
