package com.lanronia.powersql.ui.search;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.search.ui.ISearchQuery;

/**
 * Interface that must be implemented by search query classes related to the
 * Database Search.
 */
public interface IETSearchQuery extends ISearchQuery
{
	/**
	 * Returns the label used to identify the results.
	 * 
	 * @param matchCount
	 *            the number of matches the query has produced (0...n)
	 * @return Returns the label
	 */
	public String getResultLabel(int matchCount);

	/**
	 * Returns the associated search results image.
	 * 
	 * @return The search image
	 */
	public ImageDescriptor getImageDescriptor();

}
