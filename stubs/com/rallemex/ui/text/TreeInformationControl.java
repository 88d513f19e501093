// Stand-in for the maker's com.rallemex.ui plug-in: a popup that shows a tree of UIElement and opens the chosen entry.
package com.rallemex.ui.text;

import com.rallemex.ui.UIElement;

import org.eclipse.core.runtime.Adapters;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.text.IInformationControl;
import org.eclipse.jface.text.IInformationControlExtension;
import org.eclipse.jface.text.IInformationControlExtension2;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.texteditor.ITextEditor;

public abstract class TreeInformationControl implements IInformationControl, IInformationControlExtension, IInformationControlExtension2
{
	private static final String WIDTH = "width";
	private static final String HEIGHT = "height";

	private Shell fShell;
	private TreeViewer fViewer;
	private Object fRoot;
	/** Whether the popup has been shown, so that its size is worth keeping. */
	private boolean fShown;

	public TreeInformationControl(Shell parent, int shellStyle, int treeStyle)
	{
		fShell = new Shell(parent, shellStyle | SWT.ON_TOP | SWT.TOOL);
		FillLayout layout = new FillLayout();
		layout.marginWidth = 1;
		layout.marginHeight = 1;
		fShell.setLayout(layout);
		fShell.addListener(SWT.Dispose, event -> storeSize());
		fViewer = new TreeViewer(fShell, treeStyle | SWT.SINGLE);
		fViewer.setContentProvider(new ITreeContentProvider() {
			public Object[] getElements(Object input)
			{
				return (Object[]) input;
			}

			public Object[] getChildren(Object element)
			{
				return element instanceof UIElement ? ((UIElement) element).getChildren() : new Object[0];
			}

			public Object getParent(Object element)
			{
				return element instanceof UIElement ? ((UIElement) element).getParent() : null;
			}

			public boolean hasChildren(Object element)
			{
				return element instanceof UIElement && ((UIElement) element).hasChildren();
			}
		});
		fViewer.setLabelProvider(new LabelProvider() {
			public String getText(Object element)
			{
				String name = ((UIElement) element).getName();
				return name == null ? "" : name;
			}

			public Image getImage(Object element)
			{
				return ((UIElement) element).getImage();
			}
		});
		final Tree tree = fViewer.getTree();
		// Enter, or a double-click; Escape closes the shell
		tree.addListener(SWT.DefaultSelection, event -> {
			Object[] selection = fViewer.getStructuredSelection().toArray();
			if (selection.length > 0)
			{
				dispose();
				open(selection[0]);
			}
		});
	}

	/**
	 * Shows the tree under root (a UIElement, null for none) with selection selected. A root without a name only holds
	 * the entries shown at the top; a named root is the one entry at the top.
	 */
	protected void inputChanged(Object root, Object selection)
	{
		fRoot = root;
		UIElement element = root instanceof UIElement ? (UIElement) root : null;
		Object[] top = element == null ? new Object[0] : element.getName() != null ? new Object[] { element } : element.getChildren();
		fViewer.setInput(top);
		fViewer.expandAll();
		if (selection == null && top.length > 0)
			selection = top[0];
		if (selection != null)
			fViewer.setSelection(new StructuredSelection(selection), true);
	}

	/** Called with the chosen entry (a UIElement) when the user picks one; the popup then closes. */
	protected abstract void open(Object element);

	/** The active text editor. */
	protected ITextEditor getEditor()
	{
		IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		IWorkbenchPage page = window == null ? null : window.getActivePage();
		IEditorPart editor = page == null ? null : page.getActiveEditor();
		return editor == null ? null : Adapters.adapt(editor, ITextEditor.class);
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

	/** The size the popup had last time, else the size of the whole tree. */
	public Point computeSizeHint()
	{
		IDialogSettings settings = getDialogSettings();
		if (settings != null && settings.get(WIDTH) != null)
			return new Point(Integer.parseInt(settings.get(WIDTH)), Integer.parseInt(settings.get(HEIGHT)));
		return fShell.computeSize(SWT.DEFAULT, SWT.DEFAULT, true);
	}

	public void setVisible(boolean visible)
	{
		if (visible)
			fShown = true;
		else
			storeSize();
		fShell.setVisible(visible);
	}

	public void setSize(int width, int height)
	{
		fShell.setSize(width, height);
	}

	public void setLocation(Point location)
	{
		fShell.setLocation(location);
	}

	/** Closes the popup; its size is kept in getDialogSettings(). */
	public void dispose()
	{
		fShell.dispose();
	}

	private void storeSize()
	{
		IDialogSettings settings = getDialogSettings();
		if (fShown && settings != null)
		{
			Point size = fShell.getSize();
			settings.put(WIDTH, size.x);
			settings.put(HEIGHT, size.y);
		}
	}

	public void addDisposeListener(DisposeListener listener)
	{
		fShell.addDisposeListener(listener);
	}

	public void removeDisposeListener(DisposeListener listener)
	{
		fShell.removeDisposeListener(listener);
	}

	public void setForegroundColor(Color foreground)
	{
		fViewer.getTree().setForeground(foreground);
	}

	public void setBackgroundColor(Color background)
	{
		fViewer.getTree().setBackground(background);
	}

	public boolean isFocusControl()
	{
		return fViewer.getTree().isFocusControl();
	}

	public void setFocus()
	{
		fShell.forceFocus();
		fViewer.getTree().setFocus();
	}

	public void addFocusListener(FocusListener listener)
	{
		fViewer.getTree().addFocusListener(listener);
	}

	public void removeFocusListener(FocusListener listener)
	{
		fViewer.getTree().removeFocusListener(listener);
	}

	public boolean hasContents()
	{
		return fRoot instanceof UIElement && ((UIElement) fRoot).hasChildren();
	}

	/** Subclasses turn input into a tree and call inputChanged. */
	public void setInput(Object input)
	{
	}
}
