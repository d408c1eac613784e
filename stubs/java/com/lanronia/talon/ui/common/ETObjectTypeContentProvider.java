/*
 * Stand-in for the maker's platform library (not available here): the object types that the given
 * platforms offer in one content filter, one row per type. The input maps each server type to the
 * name of its presentation configuration; without one, every registered platform's "default"
 * configuration is shown.
 */
package com.lanronia.talon.ui.common;

import com.lanronia.common.datasource.core.support.ETElementTypeEnum;
import com.lanronia.common.datasource.core.support.IETConfigurationElement;
import com.lanronia.dbconnection.EnumServerType;
import com.lanronia.talon.core.model.IETPresentationElement;
import com.lanronia.talon.core.support.ETConfigurationManager;
import com.lanronia.talon.core.support.ETMessages;
import com.lanronia.talon.core.support.ETModelElement;
import com.lanronia.talon.core.support.IETContentFilter;
import com.lanronia.talon.core.support.IETSystemObjectMap;
import com.lanronia.talon.ui.model.ETPresentationElement;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import org.eclipse.jface.viewers.IStructuredContentProvider;

public class ETObjectTypeContentProvider implements IStructuredContentProvider
{
	private final String filterName;

	public ETObjectTypeContentProvider(String filterName)
	{
		this.filterName = filterName;
	}

	public IETPresentationElement[] getElements(Object input)
	{
		Map<ETElementTypeEnum, IETPresentationElement> rows = new LinkedHashMap<ETElementTypeEnum, IETPresentationElement>();
		Map<Object, Object> platforms = new LinkedHashMap<Object, Object>();
		if (input instanceof Map)
			platforms.putAll((Map<?, ?>) input);
		else
			for (EnumServerType serverType : ETConfigurationManager.getRegisteredPlatforms())
				platforms.put(serverType, "default");
		{
			for (Map.Entry<?, ?> platform : platforms.entrySet())
			{
				for (IETConfigurationElement type : offered((EnumServerType) platform.getKey(), (String) platform.getValue()))
					rows.computeIfAbsent(type.getElementType(), key -> new ETPresentationElement(
							ETMessages.getStringByFiled(key.getName()), key, null, new ETModelElement(key, type)));
			}
		}
		return rows.values().toArray(new IETPresentationElement[rows.size()]);
	}

	/** The object types a server type offers in this provider's filter. */
	Iterable<IETConfigurationElement> offered(EnumServerType serverType, String configuration)
	{
		IETSystemObjectMap config = ETConfigurationManager.getServerPresentationConfig(serverType);
		IETContentFilter filter = config == null ? null : config.getContentFilter(configuration, filterName);
		return filter == null ? Collections.emptyList() : filter.values();
	}
}
