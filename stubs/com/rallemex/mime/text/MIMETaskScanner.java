// Stand-in for the maker's com.rallemex.mime plug-in: turns TODO and FIXME in script comments into task markers.
package com.rallemex.mime.text;

import com.rallemex.xml.XMLElement;

public class MIMETaskScanner
{
	/** Whether elem's content is script. */
	protected boolean isScript(XMLElement elem)
	{
		return false;
	}
}
