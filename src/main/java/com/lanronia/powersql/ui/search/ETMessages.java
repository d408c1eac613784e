/*
 * Holds the localized strings for the search UI as static fields that Eclipse's NLS fills once,
 * when the class is first initialized. Other classes read the fields directly, and strings with
 * placeholders are completed through NLS.bind, as the cache query does with a datasource alias and
 * a match count.
 */
package com.lanronia.powersql.ui.search;

import org.eclipse.osgi.util.NLS;

public final class ETMessages extends NLS {
	/**
	 * The bundle name is this class's fully qualified name, so NLS looks for the properties
	 * resource in the same package under the class's simple name.
	 */
	private static final String BUNDLE_NAME = ETMessages.class.getName();

	/**
	 * Each field is assigned by reflection from the key of the same name, so the fields must stay
	 * public, static and non-final, and renaming a field needs the same change to its key.
	 */
	public static String ETSearchCacheQuery_0;
	public static String ETSearchCacheQuery_name;
	public static String ETSearchCacheQuery_searching;

	public static String ETSearchDBMSQuery_name;
	public static String ETSearchDBMSQuery_searching;
	public static String ETSearchDBMS_ok_status;

	public static String ETDBSearchPage_0;
	public static String ETDBSearchPage_1;
	public static String ETDBSearchPage_16;
	public static String ETDBSearchPage_17;
	public static String ETDBSearchPage_2;
	public static String ETDBSearchPage_5;
	public static String ETDBSearchPage_6;
	public static String ETDBSearchPage_7;
	public static String ETDBSearchPage_9;
	
	public static String ETFilterDialog_0;
	public static String ETFilterDialog_1;
	public static String ETFilterDialog_2;
	
	public static String ETDBSearchPage_10;
	public static String ETDBSearchPage_11;
	public static String ETDBSearchPage_12;
	public static String ETDBSearchPage_15;
	
	public static String DBSearchOperation_singularDeclarationsPostfix;
	public static String DBSearchOperation_singularReferencesPostfix;
	public static String DBSearchOperation_singularOccurrencesPostfix;
	public static String DBSearchOperation_pluralDeclarationsPostfix;
	public static String DBSearchOperation_pluralReferencesPostfix;
	public static String DBSearchOperation_pluralOccurrencesPostfix;
	
	public static String DBSearchPage_sort_by_label;
	
	public static String ETFiltersDialogAction_0; 

	public static String ETSearchResultPage_0;
	public static String ETSearchResultPage_1;
	public static String ETSearchResultPage_2;
	public static String ETSearchResultPage_3;
	public static String ETSearchResultPage_4;
	public static String ETSearchResultPage_5;
	public static String ETSearchResultPage_6;
	public static String ETSearchResultPage_7;
	public static String ETSearchResultPage_8;
	
	public static String ETSearchQuery_0;
	public static String ETSearchSpecification_0;
	
	public static String ETSearchResultActionGroup_0;
	public static String ETSearchResultActionGroup_1;
	
	public static String ETSearchResultTreeLabelProvider_1;
	public static String ETSearchResultTreeLabelProvider_2;
	
	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, ETMessages.class);
	}

	/**
	 * Private so that the class serves only as a holder for its static fields.
	 */
	private ETMessages() {}

}
