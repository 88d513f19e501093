/*
 * Task scanner that treats XUL elements with certain tag ids as script, using the same id set as
 * XULModel.isScript.
 */
package com.rallemex.xul.text;

import com.rallemex.mime.text.MIMETaskScanner;
import com.rallemex.xml.XMLElement;
import com.rallemex.xul.model.XULHelper;

public class XULTaskScanner extends MIMETaskScanner
{
	protected boolean isScript(XMLElement elem)
	{
		String name = elem.getLocalName();
		// tag ids of elements holding script
		switch (XULHelper.getTagId(name))
		{
			case 6:
			case 21:
			case 25:
			case 29:
			case 30:
			case 34:
			case 79:
			case 84:
				return true;
		}
		return false;
	}
	
}
