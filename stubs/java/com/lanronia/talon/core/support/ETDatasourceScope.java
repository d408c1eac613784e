/* Stand-in for the maker's platform library (not available here): one datasource to search. */
package com.lanronia.talon.core.support;

import com.lanronia.common.datasource.core.support.ETElementTypeEnum;
import com.lanronia.common.datasource.core.support.IETDatasource;
import com.lanronia.dbconnection.EnumServerType;

public class ETDatasourceScope implements IETDatasourceScope
{
	private final IETDatasource datasource;
	private ETElementTypeEnum[] objectTypes = new ETElementTypeEnum[0];

	public ETDatasourceScope(IETDatasource datasource)
	{
		this.datasource = datasource;
	}

	public String getDatasourceID()
	{
		return datasource.getUniqueIdentifier();
	}

	public String getDatasourceAlias()
	{
		return datasource.getAlias();
	}

	public EnumServerType getServerType()
	{
		return datasource.getServerType();
	}

	public ETElementTypeEnum[] getObjectTypes()
	{
		return objectTypes;
	}

	public void setObjectTypes(ETElementTypeEnum[] objectTypes)
	{
		this.objectTypes = objectTypes;
	}
}
