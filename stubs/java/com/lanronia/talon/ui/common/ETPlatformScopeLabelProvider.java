/* Stand-in for the maker's platform library (not available here): labels of datasource nodes. */
package com.lanronia.talon.ui.common;

import com.lanronia.common.datasource.core.support.ETElementTypeEnum;
import com.lanronia.talon.core.model.IETPresentationElement;

import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.PlatformUI;

public class ETPlatformScopeLabelProvider extends LabelProvider
{
	@Override
	public String getText(Object element)
	{
		return ((IETPresentationElement) element).getLabel();
	}

	@Override
	public Image getImage(Object element)
	{
		return PlatformUI.getWorkbench().getSharedImages().getImage(
				ETElementTypeEnum.DATASOURCE.equals(((IETPresentationElement) element).getElementType())
						? ISharedImages.IMG_OBJ_ELEMENT
						: ISharedImages.IMG_OBJ_FOLDER);
	}
}
