/*
 * Holds the actions' localized strings; the static initializer has NLS fill each public static
 * field from the messages bundle, matching field names to keys.
 */
package com.rallemex.xul.internal.actions;

import org.eclipse.osgi.util.NLS;

public class ActionMessages extends NLS
{
	public static String ImplementAction_label;
	public static String ImplementAction_description;
	public static String ImplementAction_tooltip;
	public static String ImplementDialog_title;
	private static final String BUNDLE_NAME = "com.rallemex.xul.internal.actions.messages";
	static
	{
		NLS.initializeMessages(BUNDLE_NAME, ActionMessages.class);
	}
	private ActionMessages()
	{
	}
}
