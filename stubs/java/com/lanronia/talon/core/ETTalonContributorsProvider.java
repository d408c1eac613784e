/*
 * Stand-in for the maker's platform library (not available here): hands out the object cache and
 * names the datasource explorer view. The cache is filled once, on first use, with the objects of
 * every PostgreSQL datasource, read through the population with the datasource's SQL filters.
 */
package com.lanronia.talon.core;

import com.lanronia.common.datasource.core.support.ETElementTypeEnum;
import com.lanronia.dbconnection.EnumServerType;
import com.lanronia.dbobject.core.ExecutableCollection;
import com.lanronia.dbobject.facilities.objectpopulation.PopulationManager;
import com.lanronia.dbobject.generic.EnumObjectType;
import com.lanronia.dbobject.generic.EnumPopulationType;
import com.lanronia.dbobject.generic.ObjectRoot;
import com.lanronia.objectindex.ObjectIdentifierRecord;
import com.lanronia.objectindex.ObjectSelector;
import com.lanronia.talon.core.contentproviders.ETDBContentProvider;
import com.lanronia.talon.core.support.ETConfigurationManager;
import com.lanronia.talon.core.support.ETDatasource;
import com.lanronia.talon.core.support.thunderbolt.ETTypeTranslator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class ETTalonContributorsProvider
{
	/** Holds the object cache. */
	public final class CacheManager
	{
		private final ObjectSelector selector = new ObjectSelector(this::getRecords);
		private List<ObjectIdentifierRecord> records;

		public ObjectSelector getObjectSelector()
		{
			return selector;
		}

		private synchronized Collection<ObjectIdentifierRecord> getRecords()
		{
			if (records == null)
			{
				List<ObjectIdentifierRecord> read = new ArrayList<ObjectIdentifierRecord>();
				for (ETDatasource datasource : ETConfigurationManager.getDatasources())
				{
					if (datasource.getServerType() != EnumServerType.POSTGRESQL)
						continue;
					ETDBContentProvider provider = (ETDBContentProvider) ETConfigurationManager
							.getContentProviderforDatasource(datasource.getUniqueIdentifier());
					for (EnumObjectType type : EnumObjectType.values())
					{
						ETElementTypeEnum elementType = ETTypeTranslator.toETElementTypeEnum(type, datasource.getServerType());
						ExecutableCollection population = PopulationManager.getDBPopulation(provider.getNativeDatasource(), type)
								.populate(new ArrayList<>(provider.getFiltersFromFilterManager(elementType)), EnumPopulationType.IDENTIFIERS);
						for (Object root : population.executeCollection())
							read.add(new ObjectIdentifierRecord(((ObjectRoot) root).getObjectIdentifier(), datasource.getAlias()));
					}
				}
				records = read;
			}
			return records;
		}
	}

	/** Names the datasource explorer view. */
	public static final class DatasourceExplorer
	{
		public String getExplorerViewId()
		{
			return "com.lanronia.talon.ui.explorer.ETDatasourceExplorerView";
		}
	}

	private static final ETTalonContributorsProvider INSTANCE = new ETTalonContributorsProvider();

	private final CacheManager cacheManager = new CacheManager();
	private final DatasourceExplorer explorer = new DatasourceExplorer();

	private ETTalonContributorsProvider()
	{
	}

	public static ETTalonContributorsProvider getContributorsProvider()
	{
		return INSTANCE;
	}

	public CacheManager getCacheManager()
	{
		return cacheManager;
	}

	public DatasourceExplorer getDatasourceExporer()
	{
		return explorer;
	}
}
