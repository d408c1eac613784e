/*
 * Stand-in for the maker's common library (not available here): the element types that the
 * search and its stand-ins use.
 */
package com.lanronia.common.datasource.core.support;

import com.lanronia.common.datasource.commons.support.ValuedEnum;

public final class ETElementTypeEnum extends ValuedEnum
{
	private static final long serialVersionUID = 1L;

	public static final ETElementTypeEnum TABLE = new ETElementTypeEnum("TABLE", 70);
	public static final ETElementTypeEnum VIEW = new ETElementTypeEnum("VIEW", 78);
	public static final ETElementTypeEnum PROCEDURE = new ETElementTypeEnum("PROCEDURE", 62);
	public static final ETElementTypeEnum FUNCTION = new ETElementTypeEnum("FUNCTION", 47);
	public static final ETElementTypeEnum SCHEMA = new ETElementTypeEnum("SCHEMA", 84);
	public static final ETElementTypeEnum DATASOURCEGROUP = new ETElementTypeEnum("DATASOURCEGROUP", 2000);
	public static final ETElementTypeEnum DATASOURCE = new ETElementTypeEnum("DATASOURCE", 2001);

	private ETElementTypeEnum(String name, int value)
	{
		super(name, value);
	}

	public static ETElementTypeEnum getEnum(String name)
	{
		return (ETElementTypeEnum) getEnum(ETElementTypeEnum.class, name);
	}
}
