/* Stand-in for the maker's platform library (not available here): a datasource's content. */
package com.lanronia.talon.core.support;

public interface IETContentProvider
{
	void addModelChangeListener(IETModelChangeListener listener);

	void removeModelChangeListener(IETModelChangeListener listener);
}
