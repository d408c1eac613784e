/*
 * Action that opens the filter dialog for a result page and, only when the dialog closes with OK,
 * copies the limit switch and the element limit back to the page.
 */
package com.lanronia.powersql.ui.search;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.IDialogConstants;

public class ETFiltersDialogAction extends Action {

	private ETSearchResultPage page;

	public ETFiltersDialogAction(ETSearchResultPage page) {
		super(ETMessages.ETFiltersDialogAction_0);
		this.page= page;
	}

	@Override
	public void run() {
		ETFilterDialog dialog= new ETFilterDialog(page);
		if (dialog.open() == IDialogConstants.OK_ID) {
			page.enableLimit(dialog.isLimitEnabled());
			page.setElementLimit(dialog.getElementLimit());
			page.limitChanged();
		}
	}

}
