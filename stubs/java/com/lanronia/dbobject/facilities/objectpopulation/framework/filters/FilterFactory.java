/* Stand-in for the maker's database-object library (not available here): makes filters. */
package com.lanronia.dbobject.facilities.objectpopulation.framework.filters;

import com.lanronia.dbobject.generic.ObjectIdentifier;

public final class FilterFactory
{
	private FilterFactory()
	{
	}

	public static Filter create(ObjectIdentifier pattern, Filter.EnumFilterType type)
	{
		return new Filter(pattern, type);
	}
}
