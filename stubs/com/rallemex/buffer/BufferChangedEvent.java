// Stand-in for the maker's com.rallemex.buffer plug-in: tells a model that its buffer is about to change.
package com.rallemex.buffer;

public class BufferChangedEvent
{
}
