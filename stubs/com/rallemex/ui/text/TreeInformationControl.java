// Stand-in for the maker's com.rallemex.ui plug-in: a popup that shows a tree of UIElement and opens the chosen entry.
package com.rallemex.ui.text;

import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.text.IInformationControl;
import org.eclipse.jface.text.IInformationControlExtension;
import org.eclipse.jface.text.IInformationControlExtension2;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.texteditor.ITextEditor;

public abstract class TreeInformationControl implements IInformationControl, IInformationControlExtension, IInformationControlExtension2
{
	public TreeInformationControl(Shell parent, int shellStyle, int treeStyle)
	{
		throw new UnsupportedOperationException("TODO");
	}

	/** Shows the tree under root (a UIElement, null for none) with selection selected. */
	protected void inputChanged(Object root, Object selection)
	{
		throw new UnsupportedOperationException("TODO");
	}

	/** Called with the chosen entry (a UIElement) when the user picks one; the popup then closes. */
	protected abstract void open(Object element);

	/** The active text editor. */
	protected ITextEditor getEditor()
	{
		throw new UnsupportedOperationException("TODO");
	}

	protected abstract String getId();

	/** Where the popup keeps its size. */
	protected abstract IDialogSettings getDialogSettings();

	public void setInformation(String information)
	{
	}

	public void setSizeConstraints(int maxWidth, int maxHeight)
	{
	}

	public org.eclipse.swt.graphics.Point computeSizeHint()
	{
		throw new UnsupportedOperationException("TODO");
	}

	public void setVisible(boolean visible)
	{
		throw new UnsupportedOperationException("TODO");
	}

	public void setSize(int width, int height)
	{
		throw new UnsupportedOperationException("TODO");
	}

	public void setLocation(org.eclipse.swt.graphics.Point location)
	{
		throw new UnsupportedOperationException("TODO");
	}

	public void dispose()
	{
		throw new UnsupportedOperationException("TODO");
	}

	public void addDisposeListener(org.eclipse.swt.events.DisposeListener listener)
	{
		throw new UnsupportedOperationException("TODO");
	}

	public void removeDisposeListener(org.eclipse.swt.events.DisposeListener listener)
	{
		throw new UnsupportedOperationException("TODO");
	}

	public void setForegroundColor(org.eclipse.swt.graphics.Color foreground)
	{
	}

	public void setBackgroundColor(org.eclipse.swt.graphics.Color background)
	{
	}

	public boolean isFocusControl()
	{
		throw new UnsupportedOperationException("TODO");
	}

	public void setFocus()
	{
		throw new UnsupportedOperationException("TODO");
	}

	public void addFocusListener(org.eclipse.swt.events.FocusListener listener)
	{
		throw new UnsupportedOperationException("TODO");
	}

	public void removeFocusListener(org.eclipse.swt.events.FocusListener listener)
	{
		throw new UnsupportedOperationException("TODO");
	}

	public boolean hasContents()
	{
		throw new UnsupportedOperationException("TODO");
	}

	/** Subclasses turn input into a tree and call inputChanged. */
	public void setInput(Object input)
	{
	}
}
