// Stand-in for the maker's com.rallemex.js plug-in: turns reported members into completion proposals.
package com.rallemex.js.internal.text;

import com.rallemex.js.model.ICompletionRequestor;
import com.rallemex.js.model.JSFunction;
import com.rallemex.js.model.JSObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.jface.text.contentassist.CompletionProposal;
import org.eclipse.jface.text.contentassist.ICompletionProposal;

public class JSCompletionCollector implements ICompletionRequestor
{
	private int fOffset;
	private int fLength;
	private String fPrefix = "";
	private Map fMembers = new LinkedHashMap();

	/** offset: the caret; length: the name characters after it, replaced too. */
	public JSCompletionCollector(int offset, int length)
	{
		fOffset = offset;
		fLength = length;
	}

	/** The typed part of the name before the caret: members must start with it, proposals replace it. */
	public void setPrefix(String prefix)
	{
		fPrefix = prefix == null ? "" : prefix;
	}

	/** Keeps the first member reported under a name (own members come before inherited ones). */
	public void accept(String name, JSObject value)
	{
		if (name.startsWith(fPrefix) && !"prototype".equals(name) && !fMembers.containsKey(name))
			fMembers.put(name, value);
	}

	public ICompletionProposal[] getCompletionProposals()
	{
		List names = new ArrayList(fMembers.keySet());
		Collections.sort(names, String.CASE_INSENSITIVE_ORDER);
		ICompletionProposal[] result = new ICompletionProposal[names.size()];
		int start = fOffset - fPrefix.length();
		int length = fPrefix.length() + fLength;
		for (int i = 0; i < result.length; i++)
		{
			String name = (String) names.get(i);
			Object value = fMembers.get(name);
			// a method; a constructor (a function with its own "prototype") is proposed by name
			if (value instanceof JSFunction && ((JSFunction) value).getLocalSlot("prototype") == null)
			{
				String[] params = ((JSFunction) value).getParameterNames();
				boolean hasParams = params != null && params.length > 0;
				String display = name + "(" + (hasParams ? String.join(", ", params) : "") + ")";
				result[i] = new CompletionProposal(name + "()", start, length, name.length() + (hasParams ? 1 : 2), null,
					display, null, null);
			}
			else
				result[i] = new CompletionProposal(name, start, length, name.length(), null, name, null, null);
		}
		return result;
	}
}
