/* Stand-in for the maker's connection library (not available here): the server platforms. */
package com.lanronia.dbconnection;

public enum EnumServerType
{
	JDBC, POSTGRESQL
}
