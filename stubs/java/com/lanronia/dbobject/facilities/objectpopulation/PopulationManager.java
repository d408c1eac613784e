/* Stand-in for the maker's database-object library (not available here): hands out populations. */
package com.lanronia.dbobject.facilities.objectpopulation;

import com.lanronia.dbconnection.ServerIdentifier;
import com.lanronia.dbobject.generic.EnumObjectType;

public final class PopulationManager
{
	private PopulationManager()
	{
	}

	public static DBPopulation getDBPopulation(ServerIdentifier server, EnumObjectType objectType)
	{
		return new DBPopulation(server, objectType);
	}
}
