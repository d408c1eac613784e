/* Stand-in for the maker's platform library (not available here): the object types of a filter. */
package com.lanronia.talon.core.support;

import com.lanronia.common.datasource.core.support.IETConfigurationElement;

import java.util.Collection;

public interface IETContentFilter
{
	Collection<IETConfigurationElement> values();
}
