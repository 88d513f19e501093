// Stand-in for the maker's com.rallemex.mime plug-in: the partition types of markup that holds script.
package com.rallemex.mime.text;

import org.eclipse.jface.text.IDocument;

public class MIMEPartitions
{
	public static final String TAG = "__mime_tag";
	public static final String COMMENT = "__mime_comment";
	public static final String SCRIPT = "__mime_script";
	/** Every type the partition scanner yields; text between tags is the default type. */
	public static final String[] TYPES = { IDocument.DEFAULT_CONTENT_TYPE, TAG, COMMENT, SCRIPT };
}
