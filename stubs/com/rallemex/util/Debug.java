// Stand-in for the maker's com.rallemex.util plug-in: logs problems to the platform log.
package com.rallemex.util;

import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public class Debug
{
	public static void debug(Throwable e)
	{
		log(IStatus.INFO, e);
	}

	public static void warn(Throwable e)
	{
		log(IStatus.WARNING, e);
	}

	private static void log(int severity, Throwable e)
	{
		ILog.of(Debug.class).log(new Status(severity, "com.rallemex.util", String.valueOf(e.getMessage()), e));
	}
}
