package com.lanronia.powersql.ui.search;

/**
 * A class that will be notified by an ETSearchResultPage when it's matches
 * change, such as the current match index.
 */
public interface IMatchesChangeListener
{
	/**
	 * Resets the current match index.
	 */
	public void resetCurrentMatchIndex();
}
