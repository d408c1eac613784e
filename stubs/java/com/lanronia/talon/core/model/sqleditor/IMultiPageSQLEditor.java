/* Stand-in for the maker's platform library (not available here): the SQL editor part. */
package com.lanronia.talon.core.model.sqleditor;

import org.eclipse.ui.IEditorPart;

public interface IMultiPageSQLEditor extends IEditorPart
{
	/** The page that holds the SQL text; it is an ITextEditor. */
	ISQLEditor getSQLEditor();
}
