/*
 * Drives the workbench to check that the Talon perspective opens its explorer, bottom views and
 * search action set, that the search action opens the Search dialog on the Database page, and that
 * this page's widgets enable Search correctly and carry settings into the next dialog. The helpers
 * find the dialog through shell data and find widgets by type and text. They fake user input by
 * setting widget state and then firing Selection events by hand, because setting state in code
 * does not notify SWT listeners. The @After hook closes any dialog left open, so each test starts
 * without one.
 */
package com.lanronia.powersql.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lanronia.powersql.ui.search.ETDBSearchPage;
import com.lanronia.powersql.ui.search.ETOpenDBSearchPageAction;
import com.lanronia.powersql.ui.tests.Ui;
import com.lanronia.talon.core.ETTalonContributorsProvider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.eclipse.search.internal.ui.SearchDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.internal.WorkbenchPage;
import org.junit.After;
import org.junit.Test;

/** The perspective, the search action and the Database page of the Search dialog. */
public class PerspectiveAndDialogTest {

	@After
	public void closeDialog() {
		Ui.run(() -> {
			if (dialog() != null)
				dialog().close();
		});
	}

	/**
	 * Scans the current display's shells and answers the first one whose data is a SearchDialog,
	 * or null when none is open.
	 */
	private static SearchDialog dialog() {
		for (Shell shell : Display.getCurrent().getShells())
			if (shell.getData() instanceof SearchDialog)
				return (SearchDialog) shell.getData();
		return null;
	}

	/**
	 * run is posted with asyncExec, and the method then polls until the dialog has a selected
	 * page, which it answers cast to the Database page.
	 */
	private static ETDBSearchPage openDatabasePage() {
		ETOpenDBSearchPageAction action = new ETOpenDBSearchPageAction();
		Ui.run(() -> action.init(PlatformUI.getWorkbench().getActiveWorkbenchWindow()));
		Display.getDefault().asyncExec(() -> action.run(null));
		Ui.waitFor(() -> dialog() != null && dialog().getSelectedPage() != null);
		return Ui.call(() -> (ETDBSearchPage) dialog().getSelectedPage());
	}

	/**
	 * Mnemonic markers are stripped before comparing, so a label "&Search" matches "Search"; no
	 * match fails the test.
	 */
	private static Button button(Control parent, String text) {
		for (Button button : Ui.find(parent, Button.class))
			if (button.getText().replace("&", "").equals(text))
				return button;
		throw new AssertionError("no button " + text);
	}

	/**
	 * Check and radio buttons are toggled first, because notifyListeners alone leaves their
	 * selection unchanged; push buttons only get the event.
	 */
	private static void click(Button button) {
		if ((button.getStyle() & (SWT.CHECK | SWT.RADIO)) != 0)
			button.setSelection(!button.getSelection());
		button.notifyListeners(SWT.Selection, new Event());
	}

	/**
	 * The event carries detail CHECK and the item, the form a check-box tree sends when the user
	 * ticks an item.
	 */
	private static void check(TreeItem item, boolean checked) {
		item.setChecked(checked);
		Event event = new Event();
		event.detail = SWT.CHECK;
		event.item = item;
		item.getParent().notifyListeners(SWT.Selection, event);
	}

	/**
	 * Walks the tree depth first, adding each item's label before those of its children.
	 */
	private static List<String> labels(TreeItem[] items) {
		List<String> labels = new ArrayList<String>();
		for (TreeItem item : items) {
			labels.add(item.getText());
			labels.addAll(labels(item.getItems()));
		}
		return labels;
	}

	@Test
	public void talonPerspectiveShowsTheExplorerTheBottomViewsAndTheSearchActions() {
		Ui.run(() -> {
			IWorkbenchPage page = Ui.page();
			page.setPerspective(PlatformUI.getWorkbench().getPerspectiveRegistry().findPerspectiveWithId(ETTalonPerspective.ID_PERSPECTIVE));
			// The reset drops layout changes from earlier runs, so the views checked below come
			// from the perspective's own layout.
			page.resetPerspective();
			assertEquals(ETTalonPerspective.ID_PERSPECTIVE, page.getPerspective().getId());
			for (String view : new String[] {
					ETTalonContributorsProvider.getContributorsProvider().getDatasourceExporer().getExplorerViewId(),
					IPageLayout.ID_PROBLEM_VIEW, IPageLayout.ID_TASK_LIST, IPageLayout.ID_BOOKMARKS, IPageLayout.ID_OUTLINE })
				assertNotNull(view, page.findViewReference(view));
			// The cast to the internal WorkbenchPage is needed only to reach getActionSets.
			assertTrue(Arrays.stream(((WorkbenchPage) page).getActionSets())
					.anyMatch(set -> set.getId().equals("com.lanronia.powersql.ui.search.SearchActionSet")));
		});
	}

	@Test
	public void searchActionOpensTheDatabasePageAndWithoutAWindowOnlyBeeps() {
		assertNotNull(openDatabasePage());
		Ui.run(() -> dialog().close());
		// A new action that was never given init has no window, and running it must open no
		// dialog.
		Ui.run(() -> new ETOpenDBSearchPageAction().run(null));
		Ui.run(() -> assertNull(dialog()));
	}

	@Test
	public void databasePageLeavesOutJdbcAndEnablesSearchOnlyWithPatternTypesAndDatasources() {
		ETDBSearchPage page = openDatabasePage();
		Ui.run(() -> {
			Control control = page.getControl();
			Tree datasources = Ui.find(control, Tree.class).get(0);
			List<String> labels = labels(datasources.getItems());
			assertTrue(labels.toString(), labels.containsAll(Arrays.asList("HR", "Sales")));
			assertFalse(labels.contains("Legacy"));
			Combo pattern = Ui.find(control, Combo.class).get(0);
			Button search = button(dialog().getShell(), "Search");
			Table types = Ui.find(control, Table.class).get(0);

			// An empty pattern disables Search, and so does deselecting every element type.
			pattern.setText("");
			assertFalse(search.isEnabled());
			pattern.setText("emp*");
			assertTrue(search.isEnabled());
			click(button(control, "Deselect All"));
			assertFalse(search.isEnabled());
			click(button(control, "Select All"));
			assertTrue(search.isEnabled());

			// Unchecking the whole datasource group leaves no datasource, so Search and the type
			// table are disabled and the table empties; rechecking it brings back its four types,
			// all checked.
			TreeItem group = Arrays.stream(datasources.getItems()).filter(item -> item.getText().startsWith("PostgreSQL")).findFirst().get();
			check(group, false);
			assertFalse(search.isEnabled());
			assertFalse(types.isEnabled());
			assertEquals(0, types.getItemCount());
			check(group, true);
			assertTrue(search.isEnabled());
			assertEquals(4, types.getItemCount());
			assertTrue(Arrays.stream(types.getItems()).allMatch(TableItem -> TableItem.getChecked()));

			// cached data forces all occurrences and the SQL filters
			Button cached = button(control, "Use cached data");
			// Clicking only when unchecked leaves the box selected whatever setting the page
			// restored.
			if (!cached.getSelection())
				click(cached);
			assertFalse(button(control, "Declarations").isEnabled());
			assertTrue(button(control, "All occurrences").getSelection());
			assertFalse(button(control, "Apply SQL filters").isEnabled());
			assertTrue(button(control, "Apply SQL filters").getSelection());
		});
	}

	@Test
	public void aSearchKeepsItsSettingsAndHistoryForTheNextDialog() {
		ETDBSearchPage page = openDatabasePage();
		Ui.run(() -> {
			Control control = page.getControl();
			Ui.find(control, Combo.class).get(0).setText("dept*");
			Button sensitive = button(control, "Case sensitive");
			if (!sensitive.getSelection())
				click(sensitive);
			click(button(control, "Deselect All"));
			Table types = Ui.find(control, Table.class).get(0);
			types.getItem(0).setChecked(true);
			// Clicking Search closes the dialog, which is awaited below before a second dialog is
			// opened.
			click(button(dialog().getShell(), "Search"));
		});
		Ui.waitFor(() -> dialog() == null);
		ETDBSearchPage again = openDatabasePage();
		Ui.run(() -> {
			// showing the page again after another page adds no history entries
			CTabFolder pages = Ui.find(dialog().getShell(), CTabFolder.class).get(0);
			// Selects the other tab, 1 if the current one is 0 and 0 otherwise, then the current
			// tab again, firing Selection each time so the page is shown a second time.
			for (int index : new int[] { pages.getSelectionIndex() == 0 ? 1 : 0, pages.getSelectionIndex() }) {
				pages.setSelection(index);
				Event event = new Event();
				event.item = pages.getItem(index);
				pages.notifyListeners(SWT.Selection, event);
			}
			Control control = again.getControl();
			String[] history = Ui.find(control, Combo.class).get(0).getItems();
			// The history size equals its distinct count, so the repeated showing added no
			// duplicate; the newest entry, "dept*", comes first.
			assertEquals(Arrays.asList(history).toString(), history.length, new HashSet<String>(Arrays.asList(history)).size());
			assertEquals("dept*", history[0]);
			assertTrue(button(control, "Case sensitive").getSelection());
			Table types = Ui.find(control, Table.class).get(0);
			assertTrue(types.getItem(0).getChecked());
			assertFalse(types.getItem(1).getChecked());
		});
	}
}
