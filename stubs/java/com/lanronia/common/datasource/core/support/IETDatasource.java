/* Stand-in for the maker's common library (not available here): a configured datasource. */
package com.lanronia.common.datasource.core.support;

import com.lanronia.dbconnection.EnumServerType;

public interface IETDatasource
{
	EnumServerType getServerType();

	String getUniqueIdentifier();

	String getAlias();

	/** The datasource's ServerIdentifier. */
	Object getData();
}
