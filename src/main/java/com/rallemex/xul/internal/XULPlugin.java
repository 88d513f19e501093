/*
 * Plugin activator that shares its one instance through a static field, which the constructor sets
 * and stop clears, and offers static logging helpers that write through that instance's log. Text
 * tools, the xul/xbl template context registry and the template store are each built on first
 * request. The store is built from the registry and the preference store, and stop detaches it
 * from preference changes.
 */
package com.rallemex.xul.internal;

import com.rallemex.ui.text.TextTools;
import com.rallemex.xul.text.XULTextTools;

import java.io.IOException;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.text.templates.ContextTypeRegistry;
import org.eclipse.jface.text.templates.persistence.TemplateStore;
import org.eclipse.ui.editors.text.templates.ContributionContextTypeRegistry;
import org.eclipse.ui.editors.text.templates.ContributionTemplateStore;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * The main plugin class to be used in the desktop.
 */
public class XULPlugin extends AbstractUIPlugin
{
	public static final String PLUGIN_ID = "com.rallemex.xul";
	private static final String TEMPLATES_KEY = PLUGIN_ID + "tmpl";
	private static XULPlugin plugin;
	private TextTools fTextTools;
	private TemplateStore fTemplateStore;
	private ContextTypeRegistry fContextTypeRegistry;
	public static XULPlugin getDefault()
	{
		return plugin;
	}
	public static void log(IStatus status)
	{
		plugin.getLog().log(status);
	}
	public static void log(Throwable e)
	{
		// Wraps the throwable in an ERROR status with the message "Internal"; like every log
		// helper here it needs a live instance, since plugin is null before construction and after
		// stop.
		log(new Status(Status.ERROR, PLUGIN_ID, Status.OK, "Internal", e));
	}
	public static void logErrorMessage(String message)
	{
		log(new Status(IStatus.ERROR, PLUGIN_ID, IStatus.OK, message, null));
	}
	public XULPlugin()
	{
		plugin = this;
	}
	/**
	 * This method is called upon plug-in termination
	 */
	public void stop(BundleContext context) throws Exception
	{
		// The static instance is cleared first, then the template store stops following preference
		// changes, before the superclass stop runs.
		plugin = null;
		if(fTemplateStore != null)
		{
			fTemplateStore.stopListeningForPreferenceChanges();
			fTemplateStore = null;
		}
		super.stop(context);
	}
	public synchronized TextTools getTextTools()
	{
		if(fTextTools == null)
			fTextTools = new XULTextTools(getPreferenceStore());
		return fTextTools;
	}
	public ContextTypeRegistry getTemplateContextRegistry()
	{
		if(fContextTypeRegistry == null)
		{
			ContributionContextTypeRegistry registry = new ContributionContextTypeRegistry();
			fContextTypeRegistry = registry;
			registry.addContextType("xbl");
			registry.addContextType("xul");
		}
		return fContextTypeRegistry;
	}
	public TemplateStore getTemplateStore()
	{
		if(fTemplateStore == null)
		{
			IPreferenceStore store = getPreferenceStore();
			fTemplateStore = new ContributionTemplateStore(getTemplateContextRegistry(), store, TEMPLATES_KEY);
			try{
				fTemplateStore.load();
			}catch(IOException e){
				log(e);
			}
			fTemplateStore.startListeningForPreferenceChanges();
		}
		return fTemplateStore;
	}
}
