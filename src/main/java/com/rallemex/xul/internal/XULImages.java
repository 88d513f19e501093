/*
 * Scans the plugin bundle's icons/full/obj16 folder once, on first use, and registers each icon
 * under the tag name its file name maps to. getImages and get both start that scan, so fgNames and
 * fgImageRegistry are filled together before either is read.
 */
package com.rallemex.xul.internal;

import com.rallemex.xul.model.XULHelper;

import java.net.URL;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.swt.graphics.Image;
import org.osgi.framework.Bundle;

public class XULImages
{
	/** Internal name for the Icons folder */
	public static final IPath ICONS_PATH = new Path("icons/full");
	/**
	 * The prefix path for national language-specific resources
	 */
	private static final String NL = "$nl$/";
	private static final String T_OBJ = "obj16";
	/** Tag names that have an image registered. */
	private static Set fgNames;
	private static ImageRegistry fgImageRegistry;
	static ImageRegistry getImageRegistry()
	{
		if(fgImageRegistry == null)
		{
			fgNames = new HashSet();
			fgImageRegistry = new ImageRegistry();
			Bundle bundle = XULPlugin.getDefault().getBundle();
			Enumeration en = bundle.getEntryPaths(ICONS_PATH.append(T_OBJ).toString());
			String string;
			int index;
			int end;
			if(en != null)
				while(en.hasMoreElements())
				{
					string = (String)en.nextElement();
					index = string.lastIndexOf('/');
					// index > 0 skips paths with no slash or a slash only at the start, and end >
					// index demands a dot in the last segment, so "icons/full/obj16/window.gif"
					// passes "window" on.
					if(index > 0)
					{
						end = string.lastIndexOf('.');
						if(end > index)
						{
							// the file name (without extension) names the tag the image belongs to
							String tagName = XULHelper.getTagName(XULHelper.getTagId(string.substring(index + 1, end)));
							if(tagName != null)
							{
								// The $nl$ prefix lets FileLocator pick a language-specific
								// variant; a path it cannot resolve is left out of both the name
								// set and the registry.
								URL url = FileLocator.find(bundle, new Path(NL + string), null);
								if(url != null)
								{
									fgNames.add(tagName);
									fgImageRegistry.put(tagName, ImageDescriptor.createFromURL(url));
								}
							}
						}
					}
				}
		}
		return fgImageRegistry;
	}
	public static String[] getImages()
	{
		// fgNames is only created inside getImageRegistry, so the scan must run before its size is
		// read.
		if(fgNames == null)
			getImageRegistry();
		String[] array = new String[fgNames.size()];
		fgNames.toArray(array);
		return array;
	}
	public static Image get(String key)
	{
		return getImageRegistry().get(key);
	}
}
