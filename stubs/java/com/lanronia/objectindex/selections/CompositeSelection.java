/* Stand-in for the maker's object-index library (not available here): selections combined. */
package com.lanronia.objectindex.selections;

import com.lanronia.objectindex.ObjectIdentifierRecord;

import java.util.ArrayList;
import java.util.List;

public abstract class CompositeSelection extends Selection
{
	/** Matches when any part matches. */
	public static class Or extends CompositeSelection
	{
		public boolean matches(ObjectIdentifierRecord record)
		{
			return parts.stream().anyMatch(part -> part.matches(record));
		}
	}

	private static class And extends CompositeSelection
	{
		public boolean matches(ObjectIdentifierRecord record)
		{
			return parts.stream().allMatch(part -> part.matches(record));
		}
	}

	protected final List<Selection> parts = new ArrayList<Selection>();

	public void add(Selection part)
	{
		parts.add(part);
	}

	/** Matches when every part matches, also those added later. */
	public static CompositeSelection and(Selection first, Selection second)
	{
		CompositeSelection and = new And();
		and.add(first);
		and.add(second);
		return and;
	}
}
