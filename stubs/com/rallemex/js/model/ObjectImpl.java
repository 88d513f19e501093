// Stand-in for the maker's com.rallemex.js plug-in: a plain JavaScript object with its own properties.
package com.rallemex.js.model;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class ObjectImpl implements JSObject
{
	public static final JSObject[] NO_CHILDREN = new JSObject[0];
	protected String clsName;
	private Map fProperties = new LinkedHashMap();
	private JSObject fPrototype;
	private JSObject fParentScope;

	public ObjectImpl()
	{
		this("Object");
	}

	public ObjectImpl(String clsName)
	{
		this.clsName = clsName;
	}

	public JSObject getProperty(String name)
	{
		ISlot slot = getSlot(name);
		return slot == null ? null : slot.getValue();
	}

	public void setProperty(String name, final JSObject value)
	{
		fProperties.put(name, new ISlot() {
			public JSObject getValue()
			{
				return value;
			}
		});
	}

	public void setPrototype(JSObject prototype)
	{
		fPrototype = prototype;
	}

	public JSObject getParentScope()
	{
		return fParentScope;
	}

	public void setParentScope(JSObject scope)
	{
		fParentScope = scope;
	}

	public String getClassName()
	{
		return clsName;
	}

	/** The slot among this object's own properties only. */
	public ISlot getLocalSlot(String name)
	{
		return (ISlot) fProperties.get(name);
	}

	public ISlot getSlot(String name)
	{
		ISlot slot = getLocalSlot(name);
		if (slot == null && fPrototype != null)
			slot = fPrototype.getSlot(name);
		return slot;
	}

	public JSObject createProperty(JSObject context, String name)
	{
		ISlot slot = getLocalSlot(name);
		return slot == null ? null : slot.getValue();
	}

	public void codeComplete(ICompletionRequestor requestor, int filter)
	{
		for (Iterator it = fProperties.entrySet().iterator(); it.hasNext();)
		{
			Map.Entry entry = (Map.Entry) it.next();
			requestor.accept((String) entry.getKey(), ((ISlot) entry.getValue()).getValue());
		}
		if (fPrototype != null)
			fPrototype.codeComplete(requestor, filter);
	}
}
