/*
 * Stand-in for the maker's database-object library (not available here): the server's own
 * catalog query for one object type, with the columns schema_name, object_name, oid, class_id.
 */
package com.lanronia.dbobject.translator;

public class Translator
{
	private final String catalogQuery;

	Translator(String catalogQuery)
	{
		this.catalogQuery = catalogQuery;
	}

	public String getCatalogQuery()
	{
		return catalogQuery;
	}
}
