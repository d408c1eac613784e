/* Stand-in for the maker's database-object library (not available here): makes translators. */
package com.lanronia.dbobject.translator;

import com.lanronia.dbconnection.EnumServerType;
import com.lanronia.dbobject.generic.EnumObjectType;

public final class FactoryTranslator
{
	private static final String RELATIONS = "SELECT n.nspname AS schema_name, c.relname AS object_name, c.oid AS oid,"
			+ " 'pg_class'::regclass::oid AS class_id FROM pg_class c JOIN pg_namespace n ON n.oid = c.relnamespace"
			+ " WHERE c.relkind IN ";
	private static final String ROUTINES = "SELECT n.nspname AS schema_name, p.proname AS object_name, p.oid AS oid,"
			+ " 'pg_proc'::regclass::oid AS class_id FROM pg_proc p JOIN pg_namespace n ON n.oid = p.pronamespace"
			+ " WHERE p.prokind = ";

	private FactoryTranslator()
	{
	}

	/** Null where the server type has no translator (only PostgreSQL has one). */
	public static Translator create(EnumServerType serverType, String serverVersion, EnumObjectType objectType)
	{
		if (serverType != EnumServerType.POSTGRESQL || objectType == null)
			return null;
		switch (objectType)
		{
			case TABLE:
				return new Translator(RELATIONS + "('r', 'p')");
			case VIEW:
				return new Translator(RELATIONS + "('v', 'm')");
			case FUNCTION:
				return new Translator(ROUTINES + "'f'");
			default:
				return new Translator(ROUTINES + "'p'");
		}
	}
}
