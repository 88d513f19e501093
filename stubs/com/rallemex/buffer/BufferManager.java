// Stand-in for the maker's com.rallemex.buffer plug-in: resolves paths and gives the text of workspace files.
package com.rallemex.buffer;

import java.io.IOException;
import java.io.InputStream;

import org.eclipse.core.filebuffers.FileBuffers;
import org.eclipse.core.filebuffers.ITextFileBuffer;
import org.eclipse.core.filebuffers.LocationKind;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;

public class BufferManager
{
	private static final BufferManager fgDefault = new BufferManager();

	public static BufferManager getDefault()
	{
		return fgDefault;
	}

	/**
	 * The workspace path that path names: relative to the file base, or a chrome://pkg/{content,locale,skin}/...
	 * URL mapped through the chrome.manifest of project (of base's project when null). Null when it can't be mapped.
	 * A manifest line maps as Mozilla reads it: "content pkg folder/", "locale pkg name folder/" or
	 * "skin pkg name folder/", folder relative to the manifest; the first line for the URL's package and kind wins.
	 */
	public IPath resolve(IPath path, IPath base, IProject project)
	{
		if (path == null)
			return null;
		String device = path.getDevice();
		// off Windows, Path reads "chrome://pkg/..." as the segments "chrome:", "pkg", ... without a device
		if (device == null && path.segmentCount() > 0 && "chrome:".equalsIgnoreCase(path.segment(0)))
			path = path.removeFirstSegments(1).setDevice(device = "chrome:");
		if (device == null)
		{
			if (path.isAbsolute())
				return path;
			return base == null ? null : base.removeLastSegments(1).append(path);
		}
		if (!"chrome:".equalsIgnoreCase(device) || path.segmentCount() < 2)
			return null;
		if (project == null)
		{
			if (base == null || base.segmentCount() == 0)
				return null;
			project = ResourcesPlugin.getWorkspace().getRoot().getProject(base.segment(0));
		}
		String pkg = path.segment(0);
		String kind = path.segment(1);
		int folderField = "content".equals(kind) ? 2 : "locale".equals(kind) || "skin".equals(kind) ? 3 : -1;
		IBuffer manifest = folderField < 0 ? null : getBuffer(project.getFullPath().append("chrome.manifest"));
		if (manifest == null)
			return null;
		StringBuilder text = new StringBuilder(manifest.getLength());
		for (int i = 0; i < manifest.getLength(); i++)
			text.append(manifest.get(i));
		for (String line : text.toString().split("[\r\n]+"))
		{
			String[] words = line.trim().split("\\s+");
			if (words.length > folderField && kind.equals(words[0]) && pkg.equals(words[1]))
			{
				String folder = words[folderField];
				if (folder.indexOf(':') >= 0)
					return null; // jar:, resource:, file: ... lie outside the workspace
				return project.getFullPath().append(folder).append(path.removeFirstSegments(2).setDevice(null));
			}
		}
		return null;
	}

	/** The text of the workspace file at path (the open editor's document where there is one); null if it can't be read. */
	public IBuffer getBuffer(IPath path)
	{
		if (path == null || path.segmentCount() < 2)
			return null;
		ITextFileBuffer open = FileBuffers.getTextFileBufferManager().getTextFileBuffer(path, LocationKind.IFILE);
		if (open != null)
			return createBuffer(open.getDocument().get());
		IFile file = ResourcesPlugin.getWorkspace().getRoot().getFile(path);
		if (!file.exists())
			return null;
		try (InputStream in = file.getContents(true))
		{
			return createBuffer(new String(in.readAllBytes(), file.getCharset()));
		}
		catch (CoreException | IOException e)
		{
			return null;
		}
	}

	/** A buffer over text. */
	public static IBuffer createBuffer(final String text)
	{
		return new IBuffer() {
			public char get(int offset)
			{
				return offset >= 0 && offset < text.length() ? text.charAt(offset) : 0;
			}

			public int getLength()
			{
				return text.length();
			}
		};
	}
}
