// Stand-in for the maker's com.rallemex.buffer plug-in: tells a model that its buffer is about to change.
package com.rallemex.buffer;

import org.eclipse.jface.text.DocumentEvent;

public class BufferChangedEvent
{
	public final DocumentEvent event;

	public BufferChangedEvent(DocumentEvent event)
	{
		this.event = event;
	}
}
