/*
 * Stand-in for the maker's platform library (not available here): one datasource read from the
 * datasources settings file.
 */
package com.lanronia.talon.core.support;

import com.lanronia.common.datasource.core.support.IETDatasource;
import com.lanronia.dbconnection.EnumServerType;
import com.lanronia.dbconnection.ServerIdentifier;

import java.util.List;

public class ETDatasource implements IETDatasource
{
	private final String id;
	private final String alias;
	private final String group;
	private final ServerIdentifier server;
	private final List<String> excludedSchemas;

	public ETDatasource(String id, String alias, String group, ServerIdentifier server, List<String> excludedSchemas)
	{
		this.id = id;
		this.alias = alias;
		this.group = group;
		this.server = server;
		this.excludedSchemas = excludedSchemas;
	}

	public EnumServerType getServerType()
	{
		return server.getServerType();
	}

	public String getUniqueIdentifier()
	{
		return id;
	}

	public String getAlias()
	{
		return alias;
	}

	public String getGroup()
	{
		return group;
	}

	/** The schemas that the SQL filters leave out. */
	public List<String> getExcludedSchemas()
	{
		return excludedSchemas;
	}

	public Object getData()
	{
		return server;
	}
}
