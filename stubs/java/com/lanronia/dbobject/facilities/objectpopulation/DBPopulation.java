/*
 * Stand-in for the maker's database-object library (not available here): reads the objects of
 * one type from the server's catalog through JDBC; values are passed as parameters.
 */
package com.lanronia.dbobject.facilities.objectpopulation;

import com.lanronia.dbconnection.ServerIdentifier;
import com.lanronia.dbobject.core.ExecutableCollection;
import com.lanronia.dbobject.facilities.objectpopulation.framework.filters.Filter;
import com.lanronia.dbobject.generic.EnumObjectType;
import com.lanronia.dbobject.generic.EnumPopulationType;
import com.lanronia.dbobject.generic.FactoryObjectRoot;
import com.lanronia.dbobject.generic.ObjectIdentifier;
import com.lanronia.dbobject.generic.ObjectRoot;
import com.lanronia.dbobject.translator.FactoryTranslator;
import com.lanronia.dbobject.translator.Translator;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class DBPopulation
{
	/** The relations (through their rewrite rules) and routines that depend on an object. */
	private static final String USED_BY_QUERY = "SELECT n.nspname, c.relname,"
			+ " CASE WHEN c.relkind IN ('v', 'm') THEN 'VIEW' ELSE 'TABLE' END"
			+ " FROM pg_depend d JOIN pg_rewrite r ON d.classid = 'pg_rewrite'::regclass AND d.objid = r.oid"
			+ " JOIN pg_class c ON c.oid = r.ev_class JOIN pg_namespace n ON n.oid = c.relnamespace"
			+ " WHERE d.refclassid = ?::oid AND d.refobjid = ?::oid AND c.oid <> d.refobjid"
			+ " UNION SELECT n.nspname, p.proname, CASE p.prokind WHEN 'p' THEN 'PROCEDURE' ELSE 'FUNCTION' END"
			+ " FROM pg_depend d JOIN pg_proc p ON d.classid = 'pg_proc'::regclass AND d.objid = p.oid"
			+ " JOIN pg_namespace n ON n.oid = p.pronamespace WHERE d.refclassid = ?::oid AND d.refobjid = ?::oid"
			+ " ORDER BY 1, 2";

	private final ServerIdentifier server;
	private final EnumObjectType objectType;
	private Translator translator;

	DBPopulation(ServerIdentifier server, EnumObjectType objectType)
	{
		this.server = server;
		this.objectType = objectType;
		this.translator = FactoryTranslator.create(server.getServerType(), null, objectType);
	}

	public void setTranslator(Translator translator)
	{
		this.translator = translator;
	}

	/** Builds the population; it runs when the returned collection is executed. */
	public ExecutableCollection populate(List<Filter> filters, EnumPopulationType populationType)
	{
		return new ExecutableCollection(() -> read(filters, populationType));
	}

	private Collection<?> read(List<Filter> filters, EnumPopulationType populationType) throws SQLException
	{
		if (translator == null)
			throw new ObjectNotFoundRuntimeException("No catalog query for " + objectType);
		StringBuilder sql = new StringBuilder("SELECT schema_name, object_name, oid, class_id, catalog_name FROM"
				+ " (SELECT q.*, current_database() AS catalog_name FROM (").append(translator.getCatalogQuery())
				.append(") q) o WHERE schema_name NOT IN ('pg_catalog', 'information_schema') AND schema_name NOT LIKE 'pg\\_%'");
		List<String> parameters = new ArrayList<String>();
		for (Filter filter : filters)
			filter.appendSql(sql, parameters);
		sql.append(" ORDER BY schema_name, object_name");
		List<ObjectRoot> roots = new ArrayList<ObjectRoot>();
		try (Connection connection = server.openConnection();
				PreparedStatement statement = connection.prepareStatement(sql.toString()))
		{
			for (int i = 0; i < parameters.size(); i++)
				statement.setString(i + 1, parameters.get(i));
			try (ResultSet rs = statement.executeQuery())
			{
				while (rs.next())
				{
					ObjectRoot root = FactoryObjectRoot.create(
							identifier(rs.getString(5), rs.getString(1), rs.getString(2), objectType));
					if (populationType == EnumPopulationType.USED_BY)
						readUsedBy(connection, rs.getLong(4), rs.getLong(3), root);
					roots.add(root);
				}
			}
		}
		return roots;
	}

	private static void readUsedBy(Connection connection, long classId, long oid, ObjectRoot root) throws SQLException
	{
		try (PreparedStatement statement = connection.prepareStatement(USED_BY_QUERY))
		{
			statement.setLong(1, classId);
			statement.setLong(2, oid);
			statement.setLong(3, classId);
			statement.setLong(4, oid);
			try (ResultSet rs = statement.executeQuery())
			{
				while (rs.next())
				{
					root.getUsedBy().getAllObjects().add(FactoryObjectRoot.create(identifier(
							root.getObjectIdentifier().getCatalog(), rs.getString(1), rs.getString(2),
							EnumObjectType.valueOf(rs.getString(3)))));
				}
			}
		}
	}

	private static ObjectIdentifier identifier(String catalog, String schema, String name, EnumObjectType type)
	{
		ObjectIdentifier id = new ObjectIdentifier();
		id.setCatalog(catalog);
		id.setSchema(schema);
		id.setName(name);
		id.setType_(type);
		return id;
	}
}
