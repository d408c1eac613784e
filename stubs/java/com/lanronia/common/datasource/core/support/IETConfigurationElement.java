/* Stand-in for the maker's common library (not available here): one object type of a platform. */
package com.lanronia.common.datasource.core.support;

public interface IETConfigurationElement
{
	String getIsSearchable();

	ETElementTypeEnum getElementType();

	String getImageID();
}
