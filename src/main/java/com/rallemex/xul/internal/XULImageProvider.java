/*
 * Exposes the tag images of XULImages through the ImageProvider interface, passing both the list
 * of image names and lookup by name straight through.
 */
package com.rallemex.xul.internal;

import com.rallemex.util.ImageProvider;

import org.eclipse.swt.graphics.Image;

public class XULImageProvider implements ImageProvider
{
	/* (non-Javadoc)
	 * @see com.rallemex.util.ImageProvider#getImages()
	 */
	public String[] getImages()
	{
		return XULImages.getImages();
	}

	/* (non-Javadoc)
	 * @see com.rallemex.util.ImageProvider#getImage(java.lang.String)
	 */
	public Image getImage(String name)
	{
		return XULImages.get(name);
	}
}
