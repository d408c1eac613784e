/*
 * Stand-in for the maker's connection library (not available here): identifies one server and
 * opens JDBC connections to it.
 */
package com.lanronia.dbconnection;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Properties;

public class ServerIdentifier
{
	private final EnumServerType serverType;
	private final String url;
	private final Properties credentials = new Properties();
	private String serverVersion;

	public ServerIdentifier(EnumServerType serverType, String url, String user, String password)
	{
		this.serverType = serverType;
		this.url = url;
		credentials.setProperty("user", user == null ? "" : user);
		credentials.setProperty("password", password == null ? "" : password);
	}

	public EnumServerType getServerType()
	{
		return serverType;
	}

	/** Read from the server on first use. */
	public synchronized String getServerVersion()
	{
		if (serverVersion == null)
		{
			try (Connection connection = openConnection())
			{
				serverVersion = connection.getMetaData().getDatabaseProductVersion();
			}
			catch (SQLException e)
			{
				throw new IllegalStateException(e.getMessage(), e);
			}
		}
		return serverVersion;
	}

	public Connection openConnection() throws SQLException
	{
		if (serverType != EnumServerType.POSTGRESQL)
		{
			throw new SQLException("No driver for " + serverType);
		}
		Connection connection = new org.postgresql.Driver().connect(url, credentials);
		if (connection == null)
		{
			throw new SQLException("Not a PostgreSQL URL: " + url);
		}
		return connection;
	}
}
