// Stand-in for the maker's com.rallemex.xml plug-in: the parsed model of an editor's document.
package com.rallemex.xml;

import com.rallemex.buffer.BufferChangedEvent;
import com.rallemex.buffer.BufferManager;

import org.apache.xerces.util.SymbolTable;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.jface.text.DocumentEvent;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.IDocumentListener;
import org.eclipse.jface.text.templates.Template;
import org.eclipse.jface.text.templates.TemplateContextType;
import org.eclipse.swt.graphics.Image;

public class XMLModel implements IDocumentListener
{
	private IDocument fText;
	private IPath fPath;
	private XMLDocument fDocument;

	/** Follows document (null to let go), parsing it now and after each change; path is the file's workspace path. */
	public void connect(IDocument document, IPath path)
	{
		if (fText != null)
			fText.removeDocumentListener(this);
		fText = document;
		fPath = path;
		fDocument = null;
		if (document != null)
		{
			document.addDocumentListener(this);
			parse();
		}
	}

	private void parse()
	{
		XMLModelParser parser = new XMLModelParser(getSymbolTable());
		parser.parse(BufferManager.createBuffer(fText.get()));
		fDocument = parser.getDocument();
		parser.dispose();
	}

	public XMLDocument getXMLDocument()
	{
		return fDocument;
	}

	public IPath getPath()
	{
		return fPath;
	}

	public IProject getProject()
	{
		return fPath == null || fPath.segmentCount() < 2 ? null : ResourcesPlugin.getWorkspace().getRoot().getProject(fPath.segment(0));
	}

	public SymbolTable getSymbolTable()
	{
		return new SymbolTable();
	}

	protected void onBufferAboutToBeChanged(BufferChangedEvent event)
	{
	}

	public void documentAboutToBeChanged(DocumentEvent event)
	{
		onBufferAboutToBeChanged(new BufferChangedEvent());
	}

	public void documentChanged(DocumentEvent event)
	{
		parse();
	}

	/** The icon of a node in outlines; none here. */
	public Image getImage(Object value)
	{
		return null;
	}

	public Template[] getTemplates(String contextTypeId)
	{
		return new Template[0];
	}

	public TemplateContextType getContextType(PositionInfo info)
	{
		return null;
	}
}
