/* Stand-in for the maker's platform library (not available here): a model object of a type. */
package com.lanronia.talon.core.support;

import com.lanronia.common.datasource.core.support.ETElementTypeEnum;

public class ETModelElement implements IETModelElement
{
	private final Object data;

	/** The type is the one the data has; the stand-in keeps only the data. */
	public ETModelElement(ETElementTypeEnum type, Object data)
	{
		this.data = data;
	}

	public Object getData()
	{
		return data;
	}
}
