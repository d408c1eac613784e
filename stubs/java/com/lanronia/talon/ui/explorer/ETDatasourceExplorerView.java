/* Stand-in for the maker's datasource explorer (not available here): the datasources in a tree. */
package com.lanronia.talon.ui.explorer;

import com.lanronia.talon.ui.common.ETPlatformScopeContentProvider;
import com.lanronia.talon.ui.common.ETPlatformScopeLabelProvider;

import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.part.ViewPart;

public class ETDatasourceExplorerView extends ViewPart
{
	private TreeViewer viewer;

	@Override
	public void createPartControl(Composite parent)
	{
		viewer = new TreeViewer(parent);
		viewer.setContentProvider(new ETPlatformScopeContentProvider(false, false));
		viewer.setLabelProvider(new ETPlatformScopeLabelProvider());
		viewer.setInput(this);
		viewer.expandAll();
	}

	@Override
	public void setFocus()
	{
		viewer.getControl().setFocus();
	}
}
