/*
 * Stand-in for the maker's platform library (not available here): the datasources, read from a
 * properties file named by the system property com.lanronia.datasources (default
 * datasources.properties in the working directory), and each platform's object types. Per
 * datasource id listed in "datasources": id.alias, id.group, id.serverType (JDBC or POSTGRESQL),
 * id.url, id.user, id.password and id.excludeSchemas (comma-separated, for the SQL filters).
 */
package com.lanronia.talon.core.support;

import com.lanronia.common.datasource.core.support.ETElementTypeEnum;
import com.lanronia.common.datasource.core.support.IETConfigurationElement;
import com.lanronia.common.datasource.core.support.IETDatasource;
import com.lanronia.dbconnection.EnumServerType;
import com.lanronia.dbconnection.ServerIdentifier;
import com.lanronia.talon.core.contentproviders.ETDBContentProvider;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public final class ETConfigurationManager
{
	public static final String SETTINGS_PROPERTY = "com.lanronia.datasources";

	/** Answers datasources by alias. */
	public static final class ServerManager
	{
		public IETDatasource getServer(String alias)
		{
			for (ETDatasource datasource : getDatasources())
				if (datasource.getAlias().equals(alias))
					return datasource;
			return null;
		}
	}

	private record ObjectTypeConfig(ETElementTypeEnum getElementType, String getImageID, String getIsSearchable)
			implements IETConfigurationElement
	{
	}

	private static Map<String, ETDatasource> datasources;
	private static final Map<String, IETContentProvider> contentProviders = new HashMap<String, IETContentProvider>();
	private static IETContentProvider currentContentProvider;

	private ETConfigurationManager()
	{
	}

	public static synchronized Collection<ETDatasource> getDatasources()
	{
		if (datasources == null)
			datasources = load();
		return datasources.values();
	}

	private static Map<String, ETDatasource> load()
	{
		Map<String, ETDatasource> result = new LinkedHashMap<String, ETDatasource>();
		Properties settings = new Properties();
		try (InputStream in = Files.newInputStream(Paths.get(System.getProperty(SETTINGS_PROPERTY, "datasources.properties"))))
		{
			settings.load(in);
		}
		catch (IOException e)
		{
			return result;
		}
		for (String id : settings.getProperty("datasources", "").split(","))
		{
			id = id.trim();
			if (id.isEmpty())
				continue;
			ServerIdentifier server = new ServerIdentifier(
					EnumServerType.valueOf(settings.getProperty(id + ".serverType", "JDBC").trim()),
					settings.getProperty(id + ".url"), settings.getProperty(id + ".user"),
					settings.getProperty(id + ".password"));
			List<String> excluded = new ArrayList<String>();
			for (String schema : settings.getProperty(id + ".excludeSchemas", "").split(","))
				if (!schema.isBlank())
					excluded.add(schema.trim());
			result.put(id, new ETDatasource(id, settings.getProperty(id + ".alias", id),
					settings.getProperty(id + ".group", ""), server, excluded));
		}
		return result;
	}

	public static IETDatasource getDatasourcebyID(String id)
	{
		getDatasources();
		return datasources.get(id);
	}

	public static ServerManager getServerManager()
	{
		return new ServerManager();
	}

	public static EnumServerType[] getRegisteredPlatforms()
	{
		return EnumServerType.values();
	}

	/** Both content filters of configuration "default" list the platform's searchable types. */
	public static IETSystemObjectMap getServerPresentationConfig(EnumServerType serverType)
	{
		List<ETElementTypeEnum> types = serverType == EnumServerType.POSTGRESQL
				? Arrays.asList(ETElementTypeEnum.TABLE, ETElementTypeEnum.VIEW, ETElementTypeEnum.FUNCTION, ETElementTypeEnum.PROCEDURE)
				: Arrays.asList(ETElementTypeEnum.TABLE, ETElementTypeEnum.VIEW);
		List<IETConfigurationElement> elements = new ArrayList<IETConfigurationElement>();
		for (ETElementTypeEnum type : types)
			elements.add(new ObjectTypeConfig(type, type.getName(), "true"));
		return (configuration, filterName) -> "default".equals(configuration)
				&& ("_organize_by_object_type".equals(filterName) || "_search_filter".equals(filterName))
						? () -> Collections.unmodifiableList(elements)
						: null;
	}

	/** A DB content provider for PostgreSQL datasources; null for the others. */
	public static synchronized IETContentProvider getContentProviderforDatasource(String id)
	{
		IETDatasource datasource = id == null ? null : getDatasourcebyID(id);
		if (datasource == null || datasource.getServerType() != EnumServerType.POSTGRESQL)
			return null;
		return contentProviders.computeIfAbsent(id, key -> new ETDBContentProvider((ETDatasource) datasource));
	}

	public static synchronized void setCurrentContentProvider(IETContentProvider provider)
	{
		currentContentProvider = provider;
	}
}
