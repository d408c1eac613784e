/* Stand-in for the maker's platform library (not available here): a node shown in a viewer. */
package com.lanronia.talon.core.model;

import com.lanronia.common.datasource.core.support.ETElementTypeEnum;
import com.lanronia.talon.core.support.IETModelElement;

import org.eclipse.core.runtime.IAdaptable;

public interface IETPresentationElement extends IAdaptable
{
	String getName();

	String getLabel();

	ETElementTypeEnum getElementType();

	IETModelElement getModelElement();

	IETPresentationElement getParent();

	void setParent(IETPresentationElement parent);

	IETPresentationElement[] getChildren();

	/** Adds the child and makes this node its parent. */
	void addChild(IETPresentationElement child);

	void removeChild(IETPresentationElement child);

	boolean hasChildren();

	int getChildCount();

	boolean isInternal();

	void setInternal(boolean internal);
}
