/*
 * Text tools for XUL files that give each content type a XULPartitionScanner, with constants
 * naming the two template context types that XULModel chooses between.
 */
package com.rallemex.xul.text;

import com.rallemex.mime.text.MIMETextTools;
import com.rallemex.xul.internal.text.XULPartitionScanner;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.text.rules.IPartitionTokenScanner;

/**
 * xul text tools, used to partition the xul file.
 * 
 */
public class XULTextTools extends MIMETextTools
{
	/**
	 * context type
	 */
	public static final String ContextType_XUL = "xul";
	
	/**
	 * Chosen by XULModel.getContextType when the position is not in the XUL namespace.
	 */
	public static final String ContextType_XBL = "xbl";

	public XULTextTools(IPreferenceStore preferenceStore)
	{
		super(preferenceStore);
	}

	@Override
	protected IPartitionTokenScanner createPartitionScanner(String contenttype)
	{
		return new XULPartitionScanner(contenttype);
	}

}
