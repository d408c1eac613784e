/*
 * Stand-in for the maker's database-object library (not available here): a populated object and
 * the objects that use it.
 */
package com.lanronia.dbobject.generic;

import java.util.ArrayList;
import java.util.Collection;

public class ObjectRoot
{
	/** The objects that use one object. */
	public static class UsedBy
	{
		private final Collection<ObjectRoot> objects = new ArrayList<ObjectRoot>();

		public Collection<ObjectRoot> getAllObjects()
		{
			return objects;
		}
	}

	private final ObjectIdentifier objectIdentifier;
	private final UsedBy usedBy = new UsedBy();

	ObjectRoot(ObjectIdentifier objectIdentifier)
	{
		this.objectIdentifier = objectIdentifier;
	}

	public ObjectIdentifier getObjectIdentifier()
	{
		return objectIdentifier;
	}

	public UsedBy getUsedBy()
	{
		return usedBy;
	}
}
