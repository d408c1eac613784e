/* Stand-in for the maker's platform library (not available here): element type <-> object type. */
package com.lanronia.talon.core.support.thunderbolt;

import com.lanronia.common.datasource.core.support.ETElementTypeEnum;
import com.lanronia.dbconnection.EnumServerType;
import com.lanronia.dbobject.generic.EnumObjectType;

public final class ETTypeTranslator
{
	private ETTypeTranslator()
	{
	}

	public static ETElementTypeEnum toETElementTypeEnum(EnumObjectType objectType, EnumServerType serverType)
	{
		return ETElementTypeEnum.getEnum(objectType.name());
	}

	public static EnumObjectType toEnumObjectType(ETElementTypeEnum elementType)
	{
		return EnumObjectType.valueOf(elementType.getName());
	}
}
