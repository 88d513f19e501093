// Stand-in for the maker's com.rallemex.js plug-in: its icons, which are not to be had; no image is given.
package com.rallemex.js.internal;

import org.eclipse.swt.graphics.Image;

public class JSImages
{
	public static Image get(String key)
	{
		return null;
	}
}
