/*
 * Action that, when run, hands its fixed sort order to the result page it was built with.
 */
package com.lanronia.powersql.ui.search;

import org.eclipse.jface.action.Action;

public class ETSortAction extends Action
{
	/**
	 * Set once in the constructor and passed unchanged to the page on every run.
	 */
	private int sortOrder;
	private ETSearchResultPage page;

	public ETSortAction(String label, ETSearchResultPage page, int sortOrder)
	{
		super(label);
		this.page = page;
		this.sortOrder = sortOrder;
	}

	public void run()
	{
		page.setSortOrder(sortOrder);
	}

	public int getSortOrder()
	{
		return sortOrder;
	}
}
