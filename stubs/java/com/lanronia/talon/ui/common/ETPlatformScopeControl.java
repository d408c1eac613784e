/*
 * Stand-in for the maker's platform library (not available here): a checkbox tree of datasource
 * groups and datasources. Checking a node checks its children and grays or checks its group;
 * every check change tells the listeners the server types of the checked datasources.
 */
package com.lanronia.talon.ui.common;

import com.lanronia.common.datasource.core.support.ETElementTypeEnum;
import com.lanronia.common.datasource.core.support.IETDatasource;
import com.lanronia.dbconnection.EnumServerType;
import com.lanronia.talon.core.model.IETPresentationElement;
import com.lanronia.talon.core.support.ETDatasourceScope;
import com.lanronia.talon.core.support.IETDatasourceScope;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.jface.viewers.CheckboxTreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;

public class ETPlatformScopeControl extends CheckboxTreeViewer
{
	private final List<IETPlatformListChangeListener> listeners = new ArrayList<IETPlatformListChangeListener>();

	public ETPlatformScopeControl(Composite parent, int style)
	{
		super(parent, style | SWT.CHECK);
		addCheckStateListener(event -> {
			IETPresentationElement node = (IETPresentationElement) event.getElement();
			setSubtreeChecked(node, event.getChecked());
			setGrayed(node, false);
			IETPresentationElement group = node.getParent();
			if (group != null && group.getParent() != null)
			{
				int checked = 0;
				for (IETPresentationElement child : group.getChildren())
					if (getChecked(child))
						checked++;
				setGrayChecked(group, checked > 0 && checked < group.getChildCount());
				setChecked(group, checked > 0);
			}
			getPlatforms(true);
		});
	}

	@Override
	protected void inputChanged(Object input, Object oldInput)
	{
		super.inputChanged(input, oldInput);
		expandAll();
	}

	public void addPlatformListChangeListener(IETPlatformListChangeListener listener)
	{
		listeners.add(listener);
	}

	public void removePlatformListChangeListener(IETPlatformListChangeListener listener)
	{
		listeners.remove(listener);
	}

	/** Whether the tree holds any datasource. */
	public boolean isValid()
	{
		return getElementsbyType(null, new ETElementTypeEnum[] { ETElementTypeEnum.DATASOURCE }).length > 0;
	}

	public IETDatasourceScope[] getCheckedDatasources()
	{
		List<IETDatasourceScope> scopes = new ArrayList<IETDatasourceScope>();
		for (Object element : getCheckedElements())
		{
			IETPresentationElement node = (IETPresentationElement) element;
			if (ETElementTypeEnum.DATASOURCE.equals(node.getElementType()))
				scopes.add(new ETDatasourceScope((IETDatasource) node.getModelElement().getData()));
		}
		return scopes.toArray(new IETDatasourceScope[scopes.size()]);
	}

	/** The nodes of the given types under parent, or anywhere in the tree when parent is null. */
	public IETPresentationElement[] getElementsbyType(Object parent, ETElementTypeEnum[] types)
	{
		List<IETPresentationElement> found = new ArrayList<IETPresentationElement>();
		Object[] roots = parent == null
				? ((ETPlatformScopeContentProvider) getContentProvider()).getElements(getInput())
				: ((IETPresentationElement) parent).getChildren();
		collect(roots, Arrays.asList(types), found);
		return found.toArray(new IETPresentationElement[found.size()]);
	}

	private static void collect(Object[] nodes, List<ETElementTypeEnum> types, List<IETPresentationElement> found)
	{
		for (Object element : nodes)
		{
			IETPresentationElement node = (IETPresentationElement) element;
			if (types.contains(node.getElementType()))
				found.add(node);
			collect(node.getChildren(), types, found);
		}
	}

	/** The server types of the checked datasources; told to the listeners when notify is set. */
	public EnumServerType[] getPlatforms(boolean notify)
	{
		Set<EnumServerType> platforms = new LinkedHashSet<EnumServerType>();
		for (IETDatasourceScope scope : getCheckedDatasources())
			platforms.add(scope.getServerType());
		EnumServerType[] result = platforms.toArray(new EnumServerType[platforms.size()]);
		if (notify)
			for (IETPlatformListChangeListener listener : new ArrayList<IETPlatformListChangeListener>(listeners))
				listener.onPlatformListChange(result);
		return result;
	}
}
