/* Stand-in for the maker's platform library (not available here): a model object of a type. */
package com.lanronia.talon.core.support;

import com.lanronia.common.datasource.core.support.ETElementTypeEnum;

public class ETModelElement implements IETModelElement
{
	private final ETElementTypeEnum type;
	private final Object data;

	public ETModelElement(ETElementTypeEnum type, Object data)
	{
		this.type = type;
		this.data = data;
	}

	public ETElementTypeEnum getType()
	{
		return type;
	}

	public Object getData()
	{
		return data;
	}
}
