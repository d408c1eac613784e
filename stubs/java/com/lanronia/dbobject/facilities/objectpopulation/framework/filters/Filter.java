/*
 * Stand-in for the maker's database-object library (not available here): a condition on the
 * name, schema and catalog of the populated objects, as SQL with parameters.
 */
package com.lanronia.dbobject.facilities.objectpopulation.framework.filters;

import com.lanronia.dbobject.generic.ObjectIdentifier;

import java.util.List;

public class Filter
{
	public enum EnumFilterType
	{
		LIKE, NOT_LIKE
	}

	private final ObjectIdentifier pattern;
	private final EnumFilterType type;
	private boolean caseSensitive = true;

	Filter(ObjectIdentifier pattern, EnumFilterType type)
	{
		this.pattern = pattern;
		this.type = type;
	}

	public void setCaseSensitive(boolean caseSensitive)
	{
		this.caseSensitive = caseSensitive;
	}

	/**
	 * Appends " AND column [NOT] LIKE ?" for each field the pattern sets, over the columns
	 * object_name, schema_name and catalog_name, and adds the values to parameters.
	 */
	public void appendSql(StringBuilder sql, List<String> parameters)
	{
		append(sql, parameters, "object_name", pattern.getName());
		append(sql, parameters, "schema_name", pattern.getSchema());
		append(sql, parameters, "catalog_name", pattern.getCatalog());
	}

	private void append(StringBuilder sql, List<String> parameters, String column, String value)
	{
		if (value == null)
			return;
		String operator = type == EnumFilterType.LIKE ? " LIKE " : " NOT LIKE ";
		if (caseSensitive)
			sql.append(" AND ").append(column).append(operator).append('?');
		else
			sql.append(" AND lower(").append(column).append(')').append(operator).append("lower(?)");
		parameters.add(value);
	}
}
