/*
 * Stand-in for the maker's object-index library (not available here): selects records from the
 * object cache in the background. The cache holds identifiers only, so the flags (which kind of
 * occurrence is asked for) do not change what is selected.
 */
package com.lanronia.objectindex;

import com.lanronia.objectindex.selections.Selection;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.Supplier;

public class ObjectSelector
{
	private final Supplier<Collection<ObjectIdentifierRecord>> index;

	public ObjectSelector(Supplier<Collection<ObjectIdentifierRecord>> index)
	{
		this.index = index;
	}

	public Request select(Selection selection, int flags, ObjectSelectorRequestCallback callback)
	{
		Request[] request = new Request[1];
		request[0] = new Request(() -> {
			callback.onBegin(request[0]);
			try
			{
				List<ObjectIdentifierRecord> selected = new ArrayList<ObjectIdentifierRecord>();
				for (ObjectIdentifierRecord record : index.get())
					if (selection.matches(record))
						selected.add(record);
				callback.onSelect(request[0], selected);
			}
			catch (RuntimeException e)
			{
				callback.onThrow(request[0], e);
			}
			callback.onEnd(request[0]);
		});
		request[0].start();
		return request[0];
	}
}
