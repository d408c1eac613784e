/* Stand-in for the maker's object-index library (not available here): records of one server. */
package com.lanronia.objectindex.selections;

import com.lanronia.common.datasource.core.support.IETDatasource;
import com.lanronia.dbconnection.ServerIdentifier;
import com.lanronia.objectindex.ObjectIdentifierRecord;
import com.lanronia.talon.core.support.ETConfigurationManager;

public class ServerIdentifierSelection extends Selection
{
	private final ServerIdentifier server;

	/**
	 * @param includeLinked kept for the callers' signature: the index holds no linked servers
	 */
	public ServerIdentifierSelection(ServerIdentifier server, boolean includeLinked)
	{
		this.server = server;
	}

	public boolean matches(ObjectIdentifierRecord record)
	{
		IETDatasource datasource = ETConfigurationManager.getServerManager().getServer(record.getServerName());
		return datasource != null && datasource.getData() == server;
	}
}
