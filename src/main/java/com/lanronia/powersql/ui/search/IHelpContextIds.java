package com.lanronia.powersql.ui.search;

/**
 * Contains the context help IDs
 */
public interface IHelpContextIds
{
	/**
	 * Every help ID is built on this prefix, so changing it renames all of them.
	 */
	public static final String PREFIX = "com.lanronia.talon.help."; //$NON-NLS-1$
	
	public static final String DB_SEARCH_PAGE = PREFIX + "db_search_page"; //$NON-NLS-1$
	
	public static final String SEARCH_FILTERS_PAGE = PREFIX + "sql_filter_property_page"; //$NON-NLS-1$

}
