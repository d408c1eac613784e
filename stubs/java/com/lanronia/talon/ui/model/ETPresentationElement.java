/* Stand-in for the maker's platform library (not available here): a node shown in a viewer. */
package com.lanronia.talon.ui.model;

import com.lanronia.common.datasource.core.support.ETElementTypeEnum;
import com.lanronia.talon.core.model.IETPresentationElement;
import com.lanronia.talon.core.support.IETModelElement;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.Platform;

public class ETPresentationElement implements IETPresentationElement
{
	private final String name;
	private final ETElementTypeEnum elementType;
	private final IETModelElement modelElement;
	private final List<IETPresentationElement> children = new ArrayList<IETPresentationElement>();
	private IETPresentationElement parent;
	private boolean internal;

	public ETPresentationElement(String name, ETElementTypeEnum elementType, String actionCommand, IETModelElement modelElement)
	{
		this.name = name;
		this.elementType = elementType;
		this.modelElement = modelElement;
	}

	public String getName()
	{
		return name;
	}

	public String getLabel()
	{
		return name;
	}

	public ETElementTypeEnum getElementType()
	{
		return elementType;
	}

	public IETModelElement getModelElement()
	{
		return modelElement;
	}

	public IETPresentationElement getParent()
	{
		return parent;
	}

	public void setParent(IETPresentationElement parent)
	{
		this.parent = parent;
	}

	public synchronized IETPresentationElement[] getChildren()
	{
		return children.toArray(new IETPresentationElement[children.size()]);
	}

	public synchronized void addChild(IETPresentationElement child)
	{
		children.add(child);
		child.setParent(this);
	}

	public synchronized void removeChild(IETPresentationElement child)
	{
		children.remove(child);
	}

	public synchronized boolean hasChildren()
	{
		return !children.isEmpty();
	}

	public synchronized int getChildCount()
	{
		return children.size();
	}

	public boolean isInternal()
	{
		return internal;
	}

	public void setInternal(boolean internal)
	{
		this.internal = internal;
	}

	public <T> T getAdapter(Class<T> adapter)
	{
		return Platform.getAdapterManager().getAdapter(this, adapter);
	}

	@Override
	public String toString()
	{
		return name;
	}
}
