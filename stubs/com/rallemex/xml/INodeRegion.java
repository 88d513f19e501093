// Stand-in for the maker's com.rallemex.xml plug-in: a range of offsets, end exclusive.
package com.rallemex.xml;

public interface INodeRegion
{
	int getStart();

	int getEnd();
}
