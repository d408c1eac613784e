/* Stand-in for the maker's object-index library (not available here): one cached object. */
package com.lanronia.objectindex;

import com.lanronia.dbobject.generic.ObjectIdentifier;

public class ObjectIdentifierRecord
{
	private final ObjectIdentifier objectIdentifier;
	private final String serverName;

	public ObjectIdentifierRecord(ObjectIdentifier objectIdentifier, String serverName)
	{
		this.objectIdentifier = objectIdentifier;
		this.serverName = serverName;
	}

	public ObjectIdentifier getObjectIdentifier()
	{
		return objectIdentifier;
	}

	/** The alias of the datasource that holds the object. */
	public String getServerName()
	{
		return serverName;
	}
}
