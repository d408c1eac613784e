/* Stand-in for the maker's database-object library (not available here): makes object roots. */
package com.lanronia.dbobject.generic;

public final class FactoryObjectRoot
{
	private FactoryObjectRoot()
	{
	}

	public static ObjectRoot create(ObjectIdentifier objectIdentifier)
	{
		return new ObjectRoot(objectIdentifier);
	}
}
