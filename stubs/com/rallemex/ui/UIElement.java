// Stand-in for the maker's com.rallemex.ui plug-in: a named node of a tree shown in popups, sorted by name.
package com.rallemex.ui;

import org.eclipse.swt.graphics.Image;

public class UIElement implements Comparable
{
	private static final Object[] NO_CHILDREN = new Object[0];
	private String fName;
	private Object fData;
	private Image fImage;
	private UIElement fParent;
	private Object[] fChildren = NO_CHILDREN;

	public UIElement()
	{
	}

	public UIElement(String name, Object data)
	{
		fName = name;
		fData = data;
	}

	public String getName()
	{
		return fName;
	}

	public void setName(String name)
	{
		fName = name;
	}

	public Object getData()
	{
		return fData;
	}

	public void setData(Object data)
	{
		fData = data;
	}

	public Image getImage()
	{
		return fImage;
	}

	public void setImage(Image image)
	{
		fImage = image;
	}

	public UIElement getParent()
	{
		return fParent;
	}

	public void setParent(UIElement parent)
	{
		fParent = parent;
	}

	public Object[] getChildren()
	{
		return fChildren;
	}

	public void setChildren(Object[] children)
	{
		fChildren = children == null ? NO_CHILDREN : children;
	}

	public boolean hasChildren()
	{
		return fChildren.length > 0;
	}

	public int compareTo(Object o)
	{
		String other = ((UIElement) o).fName;
		return fName == null ? (other == null ? 0 : -1) : other == null ? 1 : fName.compareToIgnoreCase(other);
	}

	public String toString()
	{
		return fName;
	}
}
