/*
 * Workbench window action that opens the Eclipse Search dialog with the database search page
 * preselected. init stores the window, run uses it and dispose clears it, so run can open the
 * dialog only between init and dispose.
 */
package com.lanronia.powersql.ui.search;

import com.lanronia.common.datasource.logging.ETLogFactory;
import com.lanronia.powersql.ui.ETActivator;
import com.lanronia.talon.ui.ETWorkbenchUtil;

import org.apache.commons.logging.Log;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.search.ui.NewSearchUI;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.IWorkbenchWindowActionDelegate;

public class ETOpenDBSearchPageAction implements IWorkbenchWindowActionDelegate {

	private static Log log = ETLogFactory.getLog(ETActivator.getDefault(),
			ETOpenDBSearchPageAction.class);
	
	/**
	 * ID of the database search page opened in the search dialog.
	 */
	private static final String DB_SEARCH_PAGE_ID= "com.lanronia.powersql.ui.search.ETDBSearchPage"; //$NON-NLS-1$
	
	private IWorkbenchWindow fWindow;
	
	

	/*
	 * @see IWorkbenchWindowActionDelegate#init
	 */
	public void init(IWorkbenchWindow window) {
		fWindow= window;
	}
	
	/*
	 * @see IActionDelegate#run(IAction)
	 */
	public void run(IAction action) {
		// A missing window, or a window with no active page, gives an audible beep and an error
		// log entry instead of the dialog.
		if (fWindow == null || fWindow.getActivePage() == null){
			beep();
			log.error("Could not open the search dialog - for some reason the window handle was null");
		} else {
			NewSearchUI.openSearchDialog(fWindow, DB_SEARCH_PAGE_ID);
		}
	}

	public void selectionChanged(IAction action, ISelection selection) {
	}

	public void dispose() {
		fWindow= null;
	}
	
	protected void beep() {
		Shell shell= ETWorkbenchUtil.getActiveWorkbenchShell();
		// Both the shell and its display are checked, so the beep is skipped rather than failing
		// when no workbench shell is active.
		if (shell != null && shell.getDisplay() != null)
			shell.getDisplay().beep();
	}
	
}
