/*
 * Serves as the information provider for both XUL popups, answering with the XML node at an
 * offset, but only when the document's root element is in the XBL namespace. getSubject turns the
 * caret into a zero-length region. getInformation2 resolves that region against the editor's
 * model, and the presenter passes the resulting node to the tree controls.
 */
package com.rallemex.xul.internal.text;

import com.rallemex.xml.XMLDocument;
import com.rallemex.xml.XMLElement;
import com.rallemex.xml.XMLModel;
import com.rallemex.xml.XMLNode;
import com.rallemex.xml.XMLUtils;
import com.rallemex.xul.internal.editors.XULEditor;

import org.eclipse.jface.text.IRegion;
import org.eclipse.jface.text.ITextViewer;
import org.eclipse.jface.text.Region;
import org.eclipse.jface.text.information.IInformationProvider;
import org.eclipse.jface.text.information.IInformationProviderExtension;

public class XBLClassProvider implements IInformationProvider, IInformationProviderExtension {

	private XULEditor fEditor;

	public XBLClassProvider(XULEditor editor) {
		fEditor = editor;
	}

	/**
	 * Returns the XMLNode itself rather than text. It returns null when there is no editor or
	 * model, when no node is found at the offset, or when the root element has a different
	 * namespace.
	 */
	public Object getInformation2(ITextViewer viewer, IRegion subject) {
		if (fEditor == null) {
			return null;
		}
		
		XMLModel model = fEditor.getModel();
		if (model == null) {
			return null;
		}
		
		// Only the start offset of the subject region is used to find the node.
		XMLNode node = XMLUtils.findNode(model, subject.getOffset(), null);
		if (node != null) {
			XMLDocument doc = node.getDocument();
			if (doc != null) {
				XMLElement ele = doc.getDocumentElement();
				// only offer information inside XBL documents
				if (ele != null && "http://www.mozilla.org/xbl".equals(ele.getNamespace())) {
					return node;
				}
			}
		}
		return null;
	}


	/**
	 * Offers a text fallback built from the node's toString, with null passed through unchanged.
	 */
	public String getInformation(ITextViewer viewer, IRegion subject) {
		Object info = getInformation2(viewer, subject);
		return info == null ? null : info.toString();
	}

	/**
	 * A zero-length region at the caret is enough, because getInformation2 reads only the offset.
	 */
	public IRegion getSubject(ITextViewer viewer, int offset) {
		if (viewer != null && fEditor != null) {
			return new Region(offset, 0);
		}
		return null;
	}

}
