// Stand-in for the maker's com.rallemex.xml plug-in: a text editor over a parsed markup model.
package com.rallemex.xml.editors;

import com.rallemex.ui.editors.PlainTextEditor;
import com.rallemex.xml.XMLModel;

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
		return super.getAdapter(adapter);
	}
}
