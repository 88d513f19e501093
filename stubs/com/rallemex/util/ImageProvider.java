// Stand-in for the maker's com.rallemex.util plug-in: a source of named images.
package com.rallemex.util;

import org.eclipse.swt.graphics.Image;

public interface ImageProvider
{
	String[] getImages();

	Image getImage(String name);
}
