package com.lanronia.powersql.ui.tests;

import com.lanronia.common.datasource.core.support.ETElementTypeEnum;
import com.lanronia.talon.core.support.ETConfigurationManager;
import com.lanronia.talon.core.support.ETDatasourceScope;
import com.lanronia.talon.core.support.IETDatasourceScope;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.BooleanSupplier;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.search.ui.ISearchQuery;
import org.eclipse.search.ui.NewSearchUI;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;

/** Test helpers: UI steps on the display thread, queries as the Search view runs them. */
public final class Ui {

	private Ui() {
	}

	public static <T> T call(Callable<T> step) {
		Object[] result = new Object[2];
		Display.getDefault().syncExec(() -> {
			try {
				result[0] = step.call();
			} catch (Throwable t) {
				result[1] = t;
			}
		});
		if (result[1] instanceof RuntimeException)
			throw (RuntimeException) result[1];
		if (result[1] instanceof Error)
			throw (Error) result[1];
		if (result[1] != null)
			throw new IllegalStateException((Throwable) result[1]);
		@SuppressWarnings("unchecked")
		T value = (T) result[0];
		return value;
	}

	public static void run(Runnable step) {
		call(() -> {
			step.run();
			return null;
		});
	}

	/** Waits up to 20 s, letting the display run, until the condition holds on the display thread. */
	public static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 20000;
		while (!call(condition::getAsBoolean)) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out");
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	public static IWorkbenchPage page() {
		return PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
	}

	/**
	 * Runs the query as NewSearchUI.runQueryInForeground does, showing it in the Search view. The
	 * display takes the match events each time the query names its next task, as it takes them
	 * while a forked search runs, and the rest once the query is done.
	 */
	public static IStatus runQuery(ISearchQuery query) {
		IStatus status = call(() -> NewSearchUI.runQueryInForeground(
				(fork, cancelable, runnable) -> runnable.run(new NullProgressMonitor() {
					@Override
					public void setTaskName(String name) {
						dispatch();
					}
				}), query));
		run(Ui::dispatch);
		return status;
	}

	private static void dispatch() {
		while (Display.getCurrent().readAndDispatch()) {
		}
	}

	/** The scopes of the PostgreSQL sample datasources, each with the given object types. */
	public static IETDatasourceScope[] scopes(ETElementTypeEnum... types) {
		List<IETDatasourceScope> scopes = new ArrayList<IETDatasourceScope>();
		for (String id : new String[] { "hr", "sales" }) {
			ETDatasourceScope scope = new ETDatasourceScope(ETConfigurationManager.getDatasourcebyID(id));
			scope.setObjectTypes(types);
			scopes.add(scope);
		}
		return scopes.toArray(new IETDatasourceScope[0]);
	}

	/** The controls of the given type under parent, in widget order. */
	public static <T extends Control> List<T> find(Control parent, Class<T> type) {
		List<T> found = new ArrayList<T>();
		if (type.isInstance(parent))
			found.add(type.cast(parent));
		if (parent instanceof Composite)
			for (Control child : ((Composite) parent).getChildren())
				found.addAll(find(child, type));
		return found;
	}
}
