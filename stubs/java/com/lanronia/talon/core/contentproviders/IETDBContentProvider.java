/* Stand-in for the maker's platform library (not available here): a database's content. */
package com.lanronia.talon.core.contentproviders;

import com.lanronia.common.datasource.core.support.ETElementTypeEnum;
import com.lanronia.dbconnection.ServerIdentifier;
import com.lanronia.dbobject.facilities.objectpopulation.framework.filters.Filter;
import com.lanronia.talon.core.support.IETContentProvider;

import java.util.Collection;

public interface IETDBContentProvider extends IETContentProvider
{
	String[] getCachedCatalogNames(boolean refresh);

	ServerIdentifier getNativeDatasource();

	Collection<Filter> getFiltersFromFilterManager(ETElementTypeEnum elementType);

	void setCurrentCatalog(String catalog);
}
