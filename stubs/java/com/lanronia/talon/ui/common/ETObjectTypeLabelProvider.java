/* Stand-in for the maker's platform library (not available here): labels of object types. */
package com.lanronia.talon.ui.common;

import com.lanronia.talon.core.model.IETPresentationElement;

import org.eclipse.jface.viewers.LabelProvider;

public class ETObjectTypeLabelProvider extends LabelProvider
{
	@Override
	public String getText(Object element)
	{
		return ((IETPresentationElement) element).getLabel();
	}
}
