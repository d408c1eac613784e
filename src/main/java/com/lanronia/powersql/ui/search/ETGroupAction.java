/*
 * Action bound to one fixed grouping value: running it asks the result page to regroup by that
 * value, and getGrouping returns the value it was built with.
 */
package com.lanronia.powersql.ui.search;

import org.eclipse.jface.action.Action;

public class ETGroupAction extends Action {

	private ETSearchResultPage page;

	private int grouping;

	public ETGroupAction(String label, String description, ETSearchResultPage page, int grouping) {
		super(label);
		setToolTipText(description);
		setDescription(description);
		this.page= page;
		this.grouping= grouping;
	}

	public void run() {
		page.setGrouping(grouping);
	}
	
	public int getGrouping() {
		return grouping;
	}
	
}
