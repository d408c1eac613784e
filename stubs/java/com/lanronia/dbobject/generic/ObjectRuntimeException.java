/* Stand-in for the maker's database-object library (not available here): a population failure. */
package com.lanronia.dbobject.generic;

public class ObjectRuntimeException extends RuntimeException
{
	private static final long serialVersionUID = 1L;

	public ObjectRuntimeException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
