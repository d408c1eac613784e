/* Stand-in for the maker's platform library (not available here): display names of types. */
package com.lanronia.talon.core.support;

public final class ETMessages
{
	private ETMessages()
	{
	}

	/** The display name of an element type: "TABLE" gives "Table". */
	public static String getStringByFiled(String typeName)
	{
		if (typeName == null || typeName.isEmpty())
			return typeName;
		return typeName.substring(0, 1).toUpperCase() + typeName.substring(1).toLowerCase();
	}
}
