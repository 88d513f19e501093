/*
 * XML model for XUL and XBL files. Every instance shares one symbol table, filled once when the
 * class loads. The model caches a lexer provider that covers a range of lines and drops it when
 * the buffer is about to change. It picks template context types from the namespace of the nearest
 * element. It marks script-holding elements by their tag id. The static getContext picks the
 * JavaScript type library from the project's settings.
 */
package com.rallemex.xul.model;

import com.rallemex.buffer.BufferChangedEvent;
import com.rallemex.js.model.Context;
import com.rallemex.js.model.ILexerContext;
import com.rallemex.js.model.ILexerProvider;
import com.rallemex.mime.text.IScriptDetector;
import com.rallemex.mime.text.LexerProvider;
import com.rallemex.xml.PositionInfo;
import com.rallemex.xml.XMLDocument;
import com.rallemex.xml.XMLElement;
import com.rallemex.xml.XMLModel;
import com.rallemex.xml.XMLNode;
import com.rallemex.xpc.model.Typelib;
import com.rallemex.xpc.model.Typelib15;
import com.rallemex.xul.internal.XULImages;
import com.rallemex.xul.internal.XULPlugin;
import com.rallemex.xul.text.XULTextTools;

import org.apache.xerces.util.SymbolTable;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ProjectScope;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.jface.text.templates.Template;
import org.eclipse.jface.text.templates.TemplateContextType;
import org.eclipse.swt.graphics.Image;

// xul model
public class XULModel extends XMLModel implements ILexerContext, IScriptDetector
{
	/**
	 * Symbol table with the name of tags, attributes, etc.
	 */
	public static SymbolTable gSymbolTable = new SymbolTable();
	/**
	 * Runs once, at class load, so every model and getSymbolTable caller sees the same filled
	 * table.
	 */
	static
	{
		XULHelper.initSymbolTable(gSymbolTable); 
	}
	
	/**
	 * Returns the context named by the project's "js.profile" setting only if it is a Typelib;
	 * with no project, no key, or a key naming another kind of context, the result is Typelib15.
	 */
	public static Context getContext(XMLModel model)
	{
		String key = null;
		
		IProject project = model.getProject();
		if (project != null)
		{
			//use project scope here!!!
			ProjectScope ps = new ProjectScope(project);
			// Project scope keeps the profile per project rather than workspace-wide.
			IEclipsePreferences node = ps.getNode("com.rallemex.js");
			if (node != null)
			{
				key = node.get("js.profile", null);
			}
		}
		
		if (key != null)
		{
			Context result = Context.getContext(key);
			if (result instanceof Typelib)
				return result;
		}
		
		return Typelib15.getInstance();
	}
	
	
	/**
	 * lexer provider
	 */
	private LexerProvider  fProvider;

	public XULModel()
	{
	}
	
	@Override
	public SymbolTable getSymbolTable()
	{
		return gSymbolTable;
	}

	/**
	 * get the icon of tag
	 * @param value the tag
	 * @return the icon
	 */
	public Image getImage(Object value)
	{		
		if (value instanceof  XMLElement) 
		{
			String name = ((XMLElement)value).getLocalName();
			if(name != null)
			{
				return XULImages.get(name);
			}
		}
		return null;
	}

	public ILexerProvider getLexerProvider(int line)
	{
		// The cached provider is reused while the requested line falls within its start and end.
		// If there is no document or root element, the cache stays null and null is returned.
		if (fProvider == null || line < fProvider.getStart() || line > fProvider.getEnd())
		{
			fProvider = null;
			XMLDocument doc = getXMLDocument();
			if (doc != null)
			{
				XMLElement root = doc.getDocumentElement();
				if (root != null)
				{
					// A root in the XUL namespace gets the XUL lexer; any other namespace, null
					// included, gets the XBL lexer.
					if ("http://www.mozilla.org/keymaster/gatekeeper/there.is.only.xul".equals(root.getNamespace()))
					{
						fProvider = new XULLexerProvider(this, line);
					}
					else
					{
						fProvider = new XBLLexerProvider(this, line);
					}
				}
			}
		}
		return fProvider;
	}

	protected void onBufferAboutToBeChanged(BufferChangedEvent event)
	{
		// Edits can shift the cached provider's line range, so it is cleared before the change and
		// rebuilt on the next request.
		fProvider = null;
		super.onBufferAboutToBeChanged(event);
	}
	
	public Template[] getTemplates(String region)
	{
		// The region is ignored; the whole template store is returned.
		return XULPlugin.getDefault().getTemplateStore().getTemplates();
	}

	public TemplateContextType getContextType(PositionInfo info)
	{
		//get the namespace of current position
		String namespace = null;
		// Walks from the node at the caret up through its parents to the first element (node type
		// 1) and takes that element's namespace.
		XMLNode cursor = info.node;
		while(cursor != null)
		{
			// element node
			if(1 == cursor.getNodeType())
			{
				namespace = cursor.getNamespace();
				break;
			}
			cursor = cursor.getParent();
		}
		
		boolean xul = false;
		// With no element namespace, the file extension decides: for example "a.xul" gives XUL,
		// while "a.xml" or no path gives XBL.
		if(namespace == null)
		{
			IPath path = getPath();
			xul = path != null && "xul".equals(path.getFileExtension());
		}
		else
		{
			xul = "http://www.mozilla.org/keymaster/gatekeeper/there.is.only.xul".equals(namespace);
		}
		
		return XULPlugin.getDefault().getTemplateContextRegistry().getContextType(xul ? XULTextTools.ContextType_XUL : XULTextTools.ContextType_XBL);
	}

	public boolean isScript(XMLElement elem)
	{
		// XULTaskScanner.isScript tests the same eight tag ids; keep both lists in step.
		String name = elem.getLocalName();
		// tag ids of elements holding script
		switch (XULHelper.getTagId(name))
		{
			case 6:
			case 21:
			case 25:
			case 29:
			case 30:
			case 34:
			case 84:
			case 79:
				return true;
		}
		return false;
	}
}
