/* Stand-in for the maker's database-object library (not available here): no such object type. */
package com.lanronia.dbobject.facilities.objectpopulation;

import com.lanronia.dbobject.generic.ObjectRuntimeException;

public class ObjectNotFoundRuntimeException extends ObjectRuntimeException
{
	private static final long serialVersionUID = 1L;

	public ObjectNotFoundRuntimeException(String message)
	{
		super(message, null);
	}
}
