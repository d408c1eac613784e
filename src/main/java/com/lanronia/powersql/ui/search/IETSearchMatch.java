package com.lanronia.powersql.ui.search;

/**
 * A search match linked to the search result's presentation element
 */
public interface IETSearchMatch
{
	/**
	 * Returns the visual element responsible for the match's creation.
	 * 
	 * @return the visual element responsible for the match's creation
	 */
	public Object getElement();

	/**
	 * Sets the visual element responsible for this match's creation.
	 * 
	 * @param element
	 *            the visual element responsible for this match's creation
	 */
	public void setElement(Object element);
}
