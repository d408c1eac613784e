/* Stand-in for the maker's database-object library (not available here): a deferred population. */
package com.lanronia.dbobject.core;

import com.lanronia.dbobject.generic.ObjectRuntimeException;

import java.util.Collection;
import java.util.concurrent.Callable;

public class ExecutableCollection
{
	private final Callable<Collection<?>> work;

	public ExecutableCollection(Callable<Collection<?>> work)
	{
		this.work = work;
	}

	/** Runs the population; blocks until the database answered. */
	public Collection executeCollection()
	{
		try
		{
			return work.call();
		}
		catch (Exception e)
		{
			throw new ObjectRuntimeException(e.getMessage(), e);
		}
	}
}
