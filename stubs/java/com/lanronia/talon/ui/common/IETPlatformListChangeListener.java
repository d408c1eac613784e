/* Stand-in for the maker's platform library (not available here). */
package com.lanronia.talon.ui.common;

import com.lanronia.dbconnection.EnumServerType;

public interface IETPlatformListChangeListener
{
	/** The server types of the checked datasources. */
	void onPlatformListChange(EnumServerType[] platforms);
}
