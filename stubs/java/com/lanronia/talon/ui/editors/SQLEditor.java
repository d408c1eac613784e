/*
 * Stand-in for the maker's SQL editor (not available here): a text editor for SQL whose document
 * has an annotation model, so the Search view's matches are shown in it.
 */
package com.lanronia.talon.ui.editors;

import com.lanronia.talon.core.model.sqleditor.IMultiPageSQLEditor;
import com.lanronia.talon.core.model.sqleditor.ISQLEditor;

import org.eclipse.jface.text.source.AnnotationModel;
import org.eclipse.jface.text.source.IAnnotationModel;
import org.eclipse.ui.editors.text.StorageDocumentProvider;
import org.eclipse.ui.editors.text.TextEditor;

public class SQLEditor extends TextEditor implements IMultiPageSQLEditor, ISQLEditor
{
	public static final String ID = "com.lanronia.talon.ui.editors.SQLEditor";

	public SQLEditor()
	{
		setDocumentProvider(new StorageDocumentProvider()
		{
			@Override
			protected IAnnotationModel createAnnotationModel(Object element)
			{
				return new AnnotationModel();
			}
		});
	}

	public ISQLEditor getSQLEditor()
	{
		return this;
	}
}
