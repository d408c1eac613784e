/* Stand-in for the maker's database-object library (not available here): what a population reads. */
package com.lanronia.dbobject.generic;

public enum EnumPopulationType
{
	/** The matching objects only. */
	IDENTIFIERS,
	/** The matching objects, each with the objects that use it. */
	USED_BY
}
