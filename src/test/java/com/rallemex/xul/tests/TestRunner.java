/*
 * Hooks into workbench startup and does nothing unless the system property xul.test.result is set.
 * The whole run is posted to the UI thread because the tests drive editors and SWT widgets.
 * testClasses finds the test classes by scanning the bundle's class files.
 */
package com.rallemex.xul.tests;

import java.io.FileWriter;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import org.eclipse.core.runtime.Platform;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IStartup;
import org.eclipse.ui.PlatformUI;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * Runs every *Test class of this fragment on the UI thread once the workbench is up, prints
 * "N passed, N failed", writes it to the file named by xul.test.result and closes the workbench.
 */
public class TestRunner implements IStartup
{
	public void earlyStartup()
	{
		final String resultFile = System.getProperty("xul.test.result");
		if (resultFile == null)
			return;
		Display.getDefault().asyncExec(() -> {
			String line;
			try
			{
				Result result = new JUnitCore().run(testClasses());
				for (Failure failure : result.getFailures())
					System.out.println("FAILED " + failure.getTestHeader() + ": " + failure.getTrace());
				line = (result.getRunCount() - result.getFailureCount()) + " passed, " + result.getFailureCount() + " failed";
			}
			catch (Throwable e)
			{
				e.printStackTrace();
				// Any throwable from class loading or the run counts as one failure, so a summary
				// line is still written.
				line = "0 passed, 1 failed";
			}
			System.out.println(line);
			try (FileWriter writer = new FileWriter(resultFile))
			{
				writer.write(line + "\n");
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
			// The workbench is closed even when writing the file fails.
			PlatformUI.getWorkbench().close();
		});
	}

	private static Class[] testClasses() throws ClassNotFoundException
	{
		List classes = new ArrayList();
		// Matches class files ending in Test under com in this bundle, searching recursively;
		// TestUtil and TestRunner don't match.
		Enumeration entries = Platform.getBundle("com.rallemex.xul.tests").findEntries("com", "*Test.class", true);
		while (entries != null && entries.hasMoreElements())
		{
			String path = ((URL) entries.nextElement()).getPath();
			// "/com/rallemex/xul/tests/EditorTest.class" loses its leading slash and its
			// 6-character ".class" suffix, and its slashes become dots.
			classes.add(Class.forName(path.substring(1, path.length() - 6).replace('/', '.')));
		}
		return (Class[]) classes.toArray(new Class[0]);
	}
}
