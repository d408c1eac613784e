/* Stand-in for the maker's object-index library (not available here): a condition on records. */
package com.lanronia.objectindex.selections;

import com.lanronia.objectindex.ObjectIdentifierRecord;

public abstract class Selection
{
	public abstract boolean matches(ObjectIdentifierRecord record);
}
