// Stand-in for the maker's com.rallemex.mime plug-in: turns TODO and FIXME in script comments into task markers.
package com.rallemex.mime.text;

import com.rallemex.buffer.IBuffer;
import com.rallemex.util.Debug;
import com.rallemex.xml.XMLDocument;
import com.rallemex.xml.XMLElement;
import com.rallemex.xml.XMLNode;
import com.rallemex.xml.XMLUtils;

import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;

public class MIMETaskScanner
{
	/** Where scanners are registered: class, and the file extensions they scan (comma separated). */
	public static final String EXTENSION_POINT = "com.rallemex.mime.taskScanners";
	private static final Pattern COMMENT = Pattern.compile("//[^\\n]*|/\\*.*?\\*/", Pattern.DOTALL);
	private static final Pattern TASK = Pattern.compile("\\b(TODO|FIXME)\\b[^\\n]*?(?=\\*/|\\r?\\n|$)");

	/** Whether elem's content is script. */
	protected boolean isScript(XMLElement elem)
	{
		return false;
	}

	/** Runs the scanners registered for file's extension over doc, the file's saved text. */
	public static void scan(IFile file, XMLDocument doc)
	{
		IConfigurationElement[] elements = Platform.getExtensionRegistry().getConfigurationElementsFor(EXTENSION_POINT);
		for (int i = 0; i < elements.length; i++)
			if (doc != null && Arrays.asList(elements[i].getAttribute("extensions").split(",")).contains(file.getFileExtension()))
				try
				{
					((MIMETaskScanner) elements[i].createExecutableExtension("class")).scanFile(file, doc);
				}
				catch (CoreException e)
				{
					Debug.warn(e);
				}
	}

	private void scanFile(IFile file, XMLDocument doc) throws CoreException
	{
		IMarker[] markers = file.findMarkers(IMarker.TASK, false, IResource.DEPTH_ZERO);
		for (int i = 0; i < markers.length; i++)
			if (!markers[i].getAttribute(IMarker.USER_EDITABLE, true))
				markers[i].delete();
		IBuffer buffer = XMLUtils.getBuffer(doc);
		StringBuilder text = new StringBuilder(buffer.getLength());
		for (int i = 0; i < buffer.getLength(); i++)
			text.append(buffer.get(i));
		scanNode(file, doc, text.toString());
	}

	private void scanNode(IFile file, XMLNode node, String text) throws CoreException
	{
		for (int i = 0; i < node.getChildrenCount(); i++)
		{
			XMLNode child = node.getChildren()[i];
			if (child instanceof XMLElement && isScript((XMLElement) child) && ((XMLElement) child).getEndTagRegion() != null)
			{
				int start = ((XMLElement) child).getStartTagRegion().getEnd();
				Matcher comment = COMMENT.matcher(text).region(start, ((XMLElement) child).getEndTagRegion().getStart());
				while (comment.find())
				{
					Matcher task = TASK.matcher(text).region(comment.start(), comment.end());
					while (task.find())
					{
						IMarker marker = file.createMarker(IMarker.TASK);
						marker.setAttribute(IMarker.MESSAGE, task.group().trim());
						marker.setAttribute(IMarker.LINE_NUMBER, text.substring(0, task.start()).split("\n", -1).length);
						marker.setAttribute(IMarker.CHAR_START, task.start());
						marker.setAttribute(IMarker.CHAR_END, task.end());
						marker.setAttribute(IMarker.PRIORITY, task.group(1).equals("FIXME") ? IMarker.PRIORITY_HIGH : IMarker.PRIORITY_NORMAL);
						marker.setAttribute(IMarker.USER_EDITABLE, false);
					}
				}
			}
			else
				scanNode(file, child, text);
		}
	}
}
