/*
 * Stand-in for the maker's platform library (not available here): the content of one PostgreSQL
 * datasource: its database as the one catalog, its server, and its SQL filters.
 */
package com.lanronia.talon.core.contentproviders;

import com.lanronia.common.datasource.core.support.ETElementTypeEnum;
import com.lanronia.dbconnection.ServerIdentifier;
import com.lanronia.dbobject.facilities.objectpopulation.framework.filters.Filter;
import com.lanronia.dbobject.facilities.objectpopulation.framework.filters.FilterFactory;
import com.lanronia.dbobject.generic.ObjectIdentifier;
import com.lanronia.talon.core.support.ETDatasource;
import com.lanronia.talon.core.support.IETModelChangeListener;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ETDBContentProvider implements IETDBContentProvider
{
	private final ETDatasource datasource;
	private final List<IETModelChangeListener> listeners = new CopyOnWriteArrayList<IETModelChangeListener>();
	private String[] catalogs;
	private String currentCatalog;

	public ETDBContentProvider(ETDatasource datasource)
	{
		this.datasource = datasource;
	}

	public synchronized String[] getCachedCatalogNames(boolean refresh)
	{
		if (catalogs == null || refresh)
		{
			try (Connection connection = getNativeDatasource().openConnection();
					Statement statement = connection.createStatement();
					ResultSet rs = statement.executeQuery("SELECT current_database()"))
			{
				rs.next();
				catalogs = new String[] { rs.getString(1) };
			}
			catch (SQLException e)
			{
				return new String[0];
			}
		}
		return catalogs.clone();
	}

	public ServerIdentifier getNativeDatasource()
	{
		return (ServerIdentifier) datasource.getData();
	}

	/** One filter per schema that the datasource's settings leave out. */
	public Collection<Filter> getFiltersFromFilterManager(ETElementTypeEnum elementType)
	{
		List<Filter> filters = new ArrayList<Filter>();
		for (String schema : datasource.getExcludedSchemas())
		{
			ObjectIdentifier pattern = new ObjectIdentifier();
			pattern.setSchema(schema);
			filters.add(FilterFactory.create(pattern, Filter.EnumFilterType.NOT_LIKE));
		}
		return filters;
	}

	public void setCurrentCatalog(String catalog)
	{
		currentCatalog = catalog;
	}

	public void addModelChangeListener(IETModelChangeListener listener)
	{
		listeners.add(listener);
	}

	public void removeModelChangeListener(IETModelChangeListener listener)
	{
		listeners.remove(listener);
	}
}
