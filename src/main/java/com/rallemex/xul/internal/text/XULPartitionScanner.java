/*
 * Decides, for the partition scanner, whether the tag name starting at an offset belongs to an
 * element whose content is script, by reading the name and checking its XUL tag id against a fixed
 * set.
 */
package com.rallemex.xul.internal.text;

import com.rallemex.mime.text.MIMEPartitionScanner;
import com.rallemex.xml.XMLUtils;
import com.rallemex.xul.model.XULHelper;

public class XULPartitionScanner extends MIMEPartitionScanner {
	
	public XULPartitionScanner(String systemId) {
		super(systemId);
	}	
	
	
	protected boolean isScriptTag(int offset) {
		// Cheap first check: names that do not start with one of these letters are rejected before
		// any further reading.
		int value = fScanner.getChar(offset++);
		switch(value) {
			case 'b':
			case 'c':
			case 'd':
			case 'f':
			case 's':
			case 'h':
			case 'g':
				break;
			default:
				return false;
		}
		int length = 0;
		fNameBuffer[length++] = (char) value;
		// The name ends at '>' or whitespace; any invalid name character, or a name longer than 12
		// characters, means it is not a script tag.
		while (true) {
			value = fScanner.getChar(offset++);
			if (value == '>' || XMLUtils.isSpace(value)) {
				break;
			}
			if (XMLUtils.isValidNameChar(value)) {
				fNameBuffer[length++] = (char) value;
				if (length > 12) {
					return false;
				}
			}
			else {
				return false;
			}
		}
		int tagId = XULHelper.getTagId(new String(fNameBuffer, 0, length));
		// ids of the tags whose content is script
		switch (tagId) {
			case 6:
			case 21:
			case 25:
			case 29:
			case 30:
			case 34:
			case 79:
			case 84:
				return true;
			default:
				return false;
		}
	}
	
}
