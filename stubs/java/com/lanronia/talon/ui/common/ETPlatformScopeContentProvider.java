/*
 * Stand-in for the maker's platform library (not available here): the configured datasource
 * groups and their datasources, all under one root node.
 */
package com.lanronia.talon.ui.common;

import com.lanronia.common.datasource.core.support.ETElementTypeEnum;
import com.lanronia.talon.core.model.IETPresentationElement;
import com.lanronia.talon.core.support.ETConfigurationManager;
import com.lanronia.talon.core.support.ETDatasource;
import com.lanronia.talon.core.support.ETModelElement;
import com.lanronia.talon.ui.model.ETPresentationElement;

import java.util.LinkedHashMap;
import java.util.Map;

import org.eclipse.jface.viewers.ITreeContentProvider;

public class ETPlatformScopeContentProvider implements ITreeContentProvider
{
	private final IETPresentationElement root = new ETPresentationElement("", ETElementTypeEnum.DATASOURCEGROUP, null, null);

	/**
	 * @param connectedOnly, withCatalogs kept for the callers' signature: the stand-in shows every
	 *        configured datasource and no catalogs
	 */
	public ETPlatformScopeContentProvider(boolean connectedOnly, boolean withCatalogs)
	{
		Map<String, IETPresentationElement> groups = new LinkedHashMap<String, IETPresentationElement>();
		for (ETDatasource datasource : ETConfigurationManager.getDatasources())
		{
			IETPresentationElement group = groups.computeIfAbsent(datasource.getGroup(), name -> {
				IETPresentationElement node = new ETPresentationElement(name, ETElementTypeEnum.DATASOURCEGROUP, null,
						new ETModelElement(ETElementTypeEnum.DATASOURCEGROUP, name));
				root.addChild(node);
				return node;
			});
			group.addChild(new ETPresentationElement(datasource.getAlias(), ETElementTypeEnum.DATASOURCE, null,
					new ETModelElement(ETElementTypeEnum.DATASOURCE, datasource)));
		}
	}

	public IETPresentationElement[] getElements(Object input)
	{
		return root.getChildren();
	}

	public Object[] getChildren(Object parent)
	{
		return ((IETPresentationElement) parent).getChildren();
	}

	public Object getParent(Object element)
	{
		IETPresentationElement parent = ((IETPresentationElement) element).getParent();
		return parent == root ? null : parent;
	}

	public boolean hasChildren(Object element)
	{
		return ((IETPresentationElement) element).hasChildren();
	}
}
