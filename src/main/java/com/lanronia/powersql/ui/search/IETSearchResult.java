package com.lanronia.powersql.ui.search;

import org.eclipse.search.ui.ISearchResult;

/**
 * Interface that must be implemented by Database SearchResult classes
 */
public interface IETSearchResult extends ISearchResult
{
	/**
	 * Returns the top-level elements contained in the result.
	 * 
	 * @return java.lang.Object[] The array containing top-level elements
	 */
	public Object[] getElements();
	
}
