/* Stand-in for the maker's database-object library (not available here): the object types. */
package com.lanronia.dbobject.generic;

public enum EnumObjectType
{
	TABLE, VIEW, FUNCTION, PROCEDURE
}
