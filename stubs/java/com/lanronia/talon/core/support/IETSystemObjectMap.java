/* Stand-in for the maker's platform library (not available here): a platform's presentation. */
package com.lanronia.talon.core.support;

public interface IETSystemObjectMap
{
	IETContentFilter getContentFilter(String configuration, String filterName);
}
