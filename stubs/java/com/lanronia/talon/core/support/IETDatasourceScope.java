/* Stand-in for the maker's platform library (not available here): one datasource to search. */
package com.lanronia.talon.core.support;

import com.lanronia.common.datasource.core.support.ETElementTypeEnum;
import com.lanronia.dbconnection.EnumServerType;

public interface IETDatasourceScope
{
	String getDatasourceID();

	String getDatasourceAlias();

	EnumServerType getServerType();

	ETElementTypeEnum[] getObjectTypes();

	void setObjectTypes(ETElementTypeEnum[] objectTypes);
}
