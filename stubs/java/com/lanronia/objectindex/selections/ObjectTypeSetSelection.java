/* Stand-in for the maker's object-index library (not available here): records of some types. */
package com.lanronia.objectindex.selections;

import com.lanronia.dbobject.generic.EnumObjectType;
import com.lanronia.objectindex.ObjectIdentifierRecord;

import java.util.Arrays;
import java.util.EnumSet;
import java.util.Set;

public class ObjectTypeSetSelection extends Selection
{
	private final Set<EnumObjectType> types;

	public ObjectTypeSetSelection(EnumObjectType... types)
	{
		this.types = EnumSet.copyOf(Arrays.asList(types));
	}

	public boolean matches(ObjectIdentifierRecord record)
	{
		return types.contains(record.getObjectIdentifier().getType_());
	}
}
