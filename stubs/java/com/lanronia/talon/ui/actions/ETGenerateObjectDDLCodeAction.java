/*
 * Stand-in for the maker's platform library (not available here): reads each object's DDL from
 * its PostgreSQL database and opens it in the SQL editor, marked with the extract mode.
 */
package com.lanronia.talon.ui.actions;

import com.lanronia.dbobject.generic.ObjectIdentifier;
import com.lanronia.dbobject.generic.ObjectRoot;
import com.lanronia.talon.core.contentproviders.IETDBContentProvider;
import com.lanronia.talon.ui.editors.DDLEditorInput;
import com.lanronia.talon.ui.editors.SQLEditor;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;

public class ETGenerateObjectDDLCodeAction extends Action
{
	private static final String COLUMNS = "SELECT a.attname, format_type(a.atttypid, a.atttypmod), a.attnotnull"
			+ " FROM pg_attribute a WHERE a.attrelid = format('%I.%I', ?, ?)::regclass AND a.attnum > 0"
			+ " AND NOT a.attisdropped ORDER BY a.attnum";
	private static final String VIEW = "SELECT pg_get_viewdef(format('%I.%I', ?, ?)::regclass, true)";
	private static final String ROUTINE = "SELECT pg_get_functiondef(p.oid) FROM pg_proc p"
			+ " JOIN pg_namespace n ON n.oid = p.pronamespace WHERE n.nspname = ? AND p.proname = ? ORDER BY p.oid";

	private Collection<ObjectRoot> objectRoots = Collections.emptyList();
	private IETDBContentProvider contentProvider;
	private String actionId;

	public void initialize(Collection<ObjectRoot> objectRoots, IETDBContentProvider contentProvider, String actionId)
	{
		this.objectRoots = objectRoots;
		this.contentProvider = contentProvider;
		this.actionId = actionId;
	}

	@Override
	public void run()
	{
		IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
		for (ObjectRoot root : objectRoots)
		{
			ObjectIdentifier id = root.getObjectIdentifier();
			try (Connection connection = contentProvider.getNativeDatasource().openConnection())
			{
				page.openEditor(new DDLEditorInput(readDDL(connection, id), actionId, id), SQLEditor.ID);
			}
			catch (SQLException | PartInitException e)
			{
				MessageDialog.openError(page.getWorkbenchWindow().getShell(), String.valueOf(getText()), e.getMessage());
			}
		}
	}

	private static String readDDL(Connection connection, ObjectIdentifier id) throws SQLException
	{
		String qualified = id.getSchema() + "." + id.getName();
		switch (id.getType_())
		{
			case TABLE:
				List<String> columns = new ArrayList<String>();
				for (String[] row : query(connection, COLUMNS, id, 3))
					columns.add("    " + row[0] + " " + row[1] + ("t".equals(row[2]) ? " NOT NULL" : ""));
				return "CREATE TABLE " + qualified + " (\n" + String.join(",\n", columns) + "\n);\n";
			case VIEW:
				return "CREATE VIEW " + qualified + " AS\n" + query(connection, VIEW, id, 1).get(0)[0] + "\n";
			default:
				StringBuilder ddl = new StringBuilder();
				for (String[] row : query(connection, ROUTINE, id, 1))
					ddl.append(row[0]).append(";\n");
				return ddl.toString();
		}
	}

	private static List<String[]> query(Connection connection, String sql, ObjectIdentifier id, int columns)
			throws SQLException
	{
		List<String[]> rows = new ArrayList<String[]>();
		try (PreparedStatement statement = connection.prepareStatement(sql))
		{
			statement.setString(1, id.getSchema());
			statement.setString(2, id.getName());
			try (ResultSet rs = statement.executeQuery())
			{
				while (rs.next())
				{
					String[] row = new String[columns];
					for (int i = 0; i < columns; i++)
						row[i] = rs.getString(i + 1);
					rows.add(row);
				}
			}
		}
		return rows;
	}
}
