/* Stand-in for the maker's common library (not available here): hands on to commons-logging. */
package com.lanronia.common.datasource.logging;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.core.runtime.Plugin;

public final class ETLogFactory
{
	private ETLogFactory()
	{
	}

	/** The plug-in may be null: loggers are made in static initializers. */
	public static Log getLog(Plugin plugin, Class<?> clazz)
	{
		return LogFactory.getLog(clazz);
	}
}
