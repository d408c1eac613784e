/* Stand-in for the maker's platform library (not available here): a checkbox table of types. */
package com.lanronia.talon.ui.common;

import com.lanronia.common.datasource.core.support.ETElementTypeEnum;
import com.lanronia.common.datasource.core.support.IETConfigurationElement;
import com.lanronia.dbconnection.EnumServerType;
import com.lanronia.talon.core.model.IETPresentationElement;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.eclipse.jface.viewers.CheckboxTableViewer;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;

public class ETObjectTypeControl extends CheckboxTableViewer
{
	private ETObjectTypeControl(Table table)
	{
		super(table);
	}

	public static ETObjectTypeControl newObjectTypeList(Composite parent, int style)
	{
		return new ETObjectTypeControl(new Table(parent, SWT.CHECK | style));
	}

	/** A null input asks the content provider too: it stands for every registered platform. */
	@Override
	protected Object[] getRawChildren(Object parent)
	{
		return parent == null ? ((IStructuredContentProvider) getContentProvider()).getElements(null) : super.getRawChildren(parent);
	}

	/** The rows shown, in table order. */
	public IETPresentationElement[] getAllElements()
	{
		IETPresentationElement[] rows = new IETPresentationElement[getTable().getItemCount()];
		for (int i = 0; i < rows.length; i++)
			rows[i] = (IETPresentationElement) getElementAt(i);
		return rows;
	}

	public ETElementTypeEnum[] getCheckedObjectTypes()
	{
		List<ETElementTypeEnum> types = new ArrayList<ETElementTypeEnum>();
		for (Object row : getCheckedElements())
			types.add(((IETPresentationElement) row).getElementType());
		return types.toArray(new ETElementTypeEnum[types.size()]);
	}

	/** The checked types that the server type offers. */
	public ETElementTypeEnum[] getCheckedObjectTypes(EnumServerType serverType)
	{
		List<ETElementTypeEnum> offered = new ArrayList<ETElementTypeEnum>();
		Object configuration = getInput() instanceof Map ? ((Map<?, ?>) getInput()).get(serverType) : null;
		if (configuration != null)
			for (IETConfigurationElement type : ((ETObjectTypeContentProvider) getContentProvider())
					.offered(serverType, (String) configuration))
				offered.add(type.getElementType());
		List<ETElementTypeEnum> types = new ArrayList<ETElementTypeEnum>();
		for (ETElementTypeEnum type : getCheckedObjectTypes())
			if (offered.contains(type))
				types.add(type);
		return types.toArray(new ETElementTypeEnum[types.size()]);
	}
}
