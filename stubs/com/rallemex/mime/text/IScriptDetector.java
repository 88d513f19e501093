// Stand-in for the maker's com.rallemex.mime plug-in: tells which elements hold script.
package com.rallemex.mime.text;

import com.rallemex.xml.XMLElement;

public interface IScriptDetector
{
	boolean isScript(XMLElement elem);
}
