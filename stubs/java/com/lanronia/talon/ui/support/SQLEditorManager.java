/* Stand-in for the maker's platform library (not available here): what an SQL editor shows. */
package com.lanronia.talon.ui.support;

import com.lanronia.dbobject.generic.ObjectIdentifier;
import com.lanronia.talon.core.model.sqleditor.IMultiPageSQLEditor;
import com.lanronia.talon.ui.editors.DDLEditorInput;

public final class SQLEditorManager
{
	private SQLEditorManager()
	{
	}

	/** The action id the editor's DDL was extracted with, or null. */
	public static String getEditorExtractMode(IMultiPageSQLEditor editor)
	{
		return editor.getEditorInput() instanceof DDLEditorInput
				? ((DDLEditorInput) editor.getEditorInput()).getExtractMode()
				: null;
	}

	/** The object the editor's DDL was extracted for, or null. */
	public static ObjectIdentifier getEditorObjectId(IMultiPageSQLEditor editor)
	{
		return editor.getEditorInput() instanceof DDLEditorInput
				? ((DDLEditorInput) editor.getEditorInput()).getObjectId()
				: null;
	}
}
