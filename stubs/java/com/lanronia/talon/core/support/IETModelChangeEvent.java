/* Stand-in for the maker's platform library (not available here). */
package com.lanronia.talon.core.support;

public interface IETModelChangeEvent
{
	Object getSource();
}
