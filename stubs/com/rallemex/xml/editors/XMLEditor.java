// Stand-in for the maker's com.rallemex.xml plug-in: a text editor over a parsed markup model, with an outline of its elements.
package com.rallemex.xml.editors;

import com.rallemex.ui.editors.PlainTextEditor;
import com.rallemex.xml.XMLElement;
import com.rallemex.xml.XMLModel;
import com.rallemex.xml.XMLNode;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.text.DocumentEvent;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.IDocumentListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.views.contentoutline.ContentOutlinePage;
import org.eclipse.ui.views.contentoutline.IContentOutlinePage;

public abstract class XMLEditor extends PlainTextEditor
{
	private XMLModel fModel;

	protected abstract XMLModel createModel();

	/** The model of the input, made by createModel when the input is first set. */
	public XMLModel getModel()
	{
		return fModel;
	}

	protected void setModel(XMLModel model)
	{
		fModel = model;
	}

	public <T> T getAdapter(Class<T> adapter)
	{
		if (adapter.isInstance(fModel))
			return adapter.cast(fModel);
		if (adapter == IContentOutlinePage.class && fModel != null)
			return adapter.cast(createOutlinePage());
		return super.getAdapter(adapter);
	}

	/** The element tree by tag name, with the model's icons, rebuilt as the document changes; choosing an element selects its start. */
	private IContentOutlinePage createOutlinePage()
	{
		final IDocument document = getDocumentProvider().getDocument(getEditorInput());
		return new ContentOutlinePage() {
			private IDocumentListener fListener;

			public void createControl(Composite parent)
			{
				super.createControl(parent);
				final TreeViewer viewer = getTreeViewer();
				viewer.setContentProvider(new ITreeContentProvider() {
					public Object[] getElements(Object input)
					{
						return getChildren(input);
					}

					public Object[] getChildren(Object node)
					{
						List elements = new ArrayList();
						XMLNode[] children = ((XMLNode) node).getChildren();
						for (int i = 0; i < ((XMLNode) node).getChildrenCount(); i++)
							if (children[i] instanceof XMLElement)
								elements.add(children[i]);
						return elements.toArray();
					}

					public Object getParent(Object node)
					{
						return ((XMLNode) node).getParent();
					}

					public boolean hasChildren(Object node)
					{
						return getChildren(node).length > 0;
					}
				});
				viewer.setLabelProvider(new LabelProvider() {
					public String getText(Object node)
					{
						return ((XMLNode) node).getLocalName();
					}

					public Image getImage(Object node)
					{
						return fModel.getImage(node);
					}
				});
				viewer.addSelectionChangedListener(event -> {
					Object node = ((IStructuredSelection) event.getSelection()).getFirstElement();
					if (node instanceof XMLElement && viewer.getControl().isFocusControl())
						selectAndReveal(((XMLElement) node).getStartTagRegion().getStart(), 0);
				});
				fListener = new IDocumentListener() {
					public void documentAboutToBeChanged(DocumentEvent event)
					{
					}

					public void documentChanged(DocumentEvent event)
					{
						viewer.getControl().getDisplay().asyncExec(() -> update(viewer));
					}
				};
				document.addDocumentListener(fListener);
				update(viewer);
			}

			private void update(TreeViewer viewer)
			{
				if (!viewer.getControl().isDisposed() && fModel.getXMLDocument() != null)
				{
					viewer.setInput(fModel.getXMLDocument());
					viewer.expandAll();
				}
			}

			public void dispose()
			{
				document.removeDocumentListener(fListener);
				super.dispose();
			}
		};
	}
}
