/*
 * Builds the template preference page from the XUL plug-in's shared preference store, template
 * store and context type registry, and turns off the formatter setting.
 */
package com.rallemex.xul.internal;

import org.eclipse.ui.texteditor.templates.TemplatePreferencePage;

/**
 * The templates of the XUL editor (com.rallemex.xul.pref.template).
 */
public class XULTemplatePreferencePage extends TemplatePreferencePage
{
	public XULTemplatePreferencePage()
	{
		XULPlugin plugin = XULPlugin.getDefault();
		setPreferenceStore(plugin.getPreferenceStore());
		setTemplateStore(plugin.getTemplateStore());
		setContextTypeRegistry(plugin.getTemplateContextRegistry());
	}

	protected boolean isShowFormatterSetting()
	{
		return false;
	}
}
