package com.rallemex.xul.internal.actions;

import org.eclipse.osgi.util.NLS;

public class ActionMessages extends NLS
{
	public static String ImplementAction_label;
	public static String ImplementAction_description;
	public static String ImplementAction_tooltip;
	public static String ImplementDialog_title;
	private static final String BUNDLE_NAME = "com.rallemex.xul.internal.actions.messages";
	static Class actionMessagesClass;
	static
	{
		NLS.initializeMessages(BUNDLE_NAME, actionMessagesClass == null ? (actionMessagesClass = classForName("com.rallemex.xul.internal.actions.ActionMessages")) : actionMessagesClass);
	}
	private ActionMessages()
	{
	}
	static Class classForName(String name)
	{
		try
		{
			return Class.forName(name);
		}
		catch(ClassNotFoundException ex)
		{
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}
}
