/* Stand-in for the maker's database-object library (not available here): makes identifiers. */
package com.lanronia.dbobject.generic;

public class GenericFactory
{
	public static final GenericFactory eINSTANCE = new GenericFactory();

	public ObjectIdentifier createObjectIdentifier()
	{
		return new ObjectIdentifier();
	}
}
