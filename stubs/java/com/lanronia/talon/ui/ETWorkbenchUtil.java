/* Stand-in for the maker's platform library (not available here). */
package com.lanronia.talon.ui;

import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

public final class ETWorkbenchUtil
{
	private ETWorkbenchUtil()
	{
	}

	/** The active workbench window's shell, or null when no window is active. */
	public static Shell getActiveWorkbenchShell()
	{
		IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		return window == null ? null : window.getShell();
	}
}
