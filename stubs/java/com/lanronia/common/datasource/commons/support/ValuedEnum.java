/*
 * Stand-in for the maker's common library (not available here): its ValuedEnum, handed on to
 * commons-lang's ValuedEnum, which has the same members.
 */
package com.lanronia.common.datasource.commons.support;

public abstract class ValuedEnum extends org.apache.commons.lang.enums.ValuedEnum
{
	private static final long serialVersionUID = 1L;

	protected ValuedEnum(String name, int value)
	{
		super(name, value);
	}
}
