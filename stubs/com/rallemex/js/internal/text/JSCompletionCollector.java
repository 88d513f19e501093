// Stand-in for the maker's com.rallemex.js plug-in: turns reported members into completion proposals.
package com.rallemex.js.internal.text;

import com.rallemex.js.model.ICompletionRequestor;
import com.rallemex.js.model.JSObject;

import org.eclipse.jface.text.contentassist.ICompletionProposal;

public class JSCompletionCollector implements ICompletionRequestor
{
	/** offset: the caret; length: the name characters after it, replaced too. */
	public JSCompletionCollector(int offset, int length)
	{
		throw new UnsupportedOperationException("TODO");
	}

	/** The typed part of the name before the caret: members must start with it, proposals replace it. */
	public void setPrefix(String prefix)
	{
		throw new UnsupportedOperationException("TODO");
	}

	public void accept(String name, JSObject value)
	{
		throw new UnsupportedOperationException("TODO");
	}

	public ICompletionProposal[] getCompletionProposals()
	{
		throw new UnsupportedOperationException("TODO");
	}
}
