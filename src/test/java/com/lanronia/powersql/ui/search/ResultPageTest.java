/*
 * Exercises the search result page in the Search view. Each test runs a first search that opens
 * the page, sets a layout and grouping, searches again and reads the SWT table or tree behind the
 * page's viewer. The tests cover the flat list, reruns, tree grouping by datasource, type or
 * schema and its toolbar actions, sorting, the Filters dialog's element limit and its memento,
 * opening results in the SQL editor with their match annotations, and nodes that open nothing.
 * Label text is decorated later, so checks on it poll with Ui.waitFor.
 */
package com.lanronia.powersql.ui.search;

import static com.lanronia.common.datasource.core.support.ETElementTypeEnum.TABLE;
import static com.lanronia.common.datasource.core.support.ETElementTypeEnum.VIEW;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.lanronia.powersql.ui.tests.Ui;
import com.lanronia.talon.core.model.sqleditor.IMultiPageSQLEditor;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.ITextSelection;
import org.eclipse.jface.text.source.Annotation;
import org.eclipse.jface.viewers.OpenEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.search.ui.NewSearchUI;
import org.eclipse.search.ui.text.Match;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.XMLMemento;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.texteditor.ITextEditor;
import org.junit.Before;
import org.junit.Test;

/** The result page in the Search view after a declarations search for emp* on tables and views. */
public class ResultPageTest {

	/**
	 * The query of the last search, which element reads its result from.
	 */
	private ETSearchQuery query;
	private ETSearchResultPage page;

	@Before
	public void openPage() {
		// a first search opens the page; each test settles it, searches again and reads it as the search leaves it
		Ui.runQuery(new ETSearchDBMSQuery(QueriesTest.spec("dept", 0, false, false, false, TABLE)));
		page = Ui.call(() -> (ETSearchResultPage) NewSearchUI.getSearchResultView().getActivePage());
		// The limit is turned off so the flat list shows all eight emp* rows.
		Ui.run(() -> page.enableLimit(false));
	}

	/** Shows the page in the layout, grouped by the level in a tree, then searches for emp* tables and views. */
	private void search(int layout, int grouping) {
		Ui.run(() -> {
			page.setLayout(layout);
			if (layout == ETSearchResultPage.FLAG_LAYOUT_TREE)
				page.setGrouping(grouping);
		});
		query = new ETSearchDBMSQuery(QueriesTest.spec("emp*", 0, false, false, false, TABLE, VIEW));
		Ui.runQuery(query);
	}

	/**
	 * Names are sorted because the table's row order follows the page's sort order.
	 */
	private List<String> shown() {
		return Ui.call(() -> {
			List<String> names = new ArrayList<String>();
			for (TableItem item : ((org.eclipse.swt.widgets.Table) page.getViewer().getControl()).getItems())
				names.add(((IETSearchResultElement) item.getData()).getName());
			Collections.sort(names);
			return names;
		});
	}

	@Test
	public void aSearchFillsTheFlatList() {
		search(ETSearchResultPage.FLAG_LAYOUT_FLAT, 0);
		// Each of emp, emp_dept and emp_history exists in both datasources, and emp also in both
		// schemas, giving 4 + 2 + 2 rows.
		assertEquals(Arrays.asList("emp", "emp", "emp", "emp", "emp_dept", "emp_dept", "emp_history", "emp_history"), shown());
	}

	@Test
	public void aRerunWithAnotherPatternLeavesOnlyItsOwnRowsAndNodes() {
		search(ETSearchResultPage.FLAG_LAYOUT_FLAT, 0);
		// a rerun empties the shown result before its own matches come
		query.getSearchSpecification().setSearchPattern("dept");
		Ui.runQuery(query);
		// Only the two dept tables, one per datasource, remain after the rerun.
		assertEquals(Arrays.asList("dept", "dept"), shown());
		Ui.run(() -> {
			page.setLayout(ETSearchResultPage.FLAG_LAYOUT_TREE);
			page.setGrouping(2);
		});
		query.getSearchSpecification().setSearchPattern("emp*");
		Ui.runQuery(query);
		Ui.waitFor(() -> roots().equals(Arrays.asList("Table (4 matches)", "View (4 matches)")));
	}

	@Test
	public void aSearchFillsTheTreeGroupedByTypeWithTheGroupsCounts() {
		search(ETSearchResultPage.FLAG_LAYOUT_TREE, 2);
		// a shown label takes its new text once the decoration scheduler has run
		Ui.waitFor(() -> roots().equals(Arrays.asList("Table (4 matches)", "View (4 matches)")));
	}

	/**
	 * Unlike shown, rows keeps the table's own order and the full label text.
	 */
	private List<String> rows() {
		List<String> rows = new ArrayList<String>();
		for (TableItem item : ((org.eclipse.swt.widgets.Table) page.getViewer().getControl()).getItems())
			rows.add(item.getText());
		return rows;
	}

	/**
	 * Only the top-level tree items are read, without expanding.
	 */
	private List<String> roots() {
		List<String> roots = new ArrayList<String>();
		for (TreeItem item : ((org.eclipse.swt.widgets.Tree) page.getViewer().getControl()).getItems())
			roots.add(item.getText());
		return roots;
	}

	/**
	 * Answers the first result element with the given schema, name and datasource ID, and fails
	 * the test naming the element when none matches.
	 */
	private IETSearchResultElement element(String schema, String name, String datasourceID) {
		for (Object element : ((ETSearchResult) query.getSearchResult()).getElements()) {
			IETSearchResultElement e = (IETSearchResultElement) element;
			if (e.getSchema().equals(schema) && e.getName().equals(name) && e.getDatasourceID().equals(datasourceID))
				return e;
		}
		throw new AssertionError(name);
	}

	/** Sets the order and waits until the decorated labels show it; the rows are then in collator order. */
	private List<String> sortBy(int order, String rowPattern) {
		Ui.run(() -> page.setSortOrder(order));
		// Waiting until every row matches the new pattern shows that relabelling has reached them
		// all.
		Ui.waitFor(() -> rows().stream().allMatch(row -> row.matches(rowPattern)));
		List<String> rows = Ui.call(this::rows);
		List<String> sorted = new ArrayList<String>(rows);
		sorted.sort(Collator.getInstance());
		// The rows must equal a collator-sorted copy of themselves.
		assertEquals(sorted, rows);
		return rows;
	}

	@Test
	public void flatListSortsByNameTypeOrDatasource() {
		search(ETSearchResultPage.FLAG_LAYOUT_FLAT, 0);
		// A row reads, for example, "hr.emp_dept - Sales -  [View] ".
		List<String> byName = sortBy(ETSearchResultTableLabelProvider.SORT_BY_ELEMENT_NAME, "(archive|hr)\\.emp\\w* - (HR|Sales) -  \\[(Table|View)\\] ");
		assertEquals(8, byName.size());
		assertTrue(byName.contains("hr.emp_dept - Sales -  [View] "));
		List<String> byType = sortBy(ETSearchResultTableLabelProvider.SORT_BY_ELEMENT_TYPE, " \\[(Table|View)\\]  - (archive|hr)\\.emp\\w* - (HR|Sales)");
		assertTrue(byType.get(0).startsWith(" [Table]"));
		assertTrue(byType.get(7).startsWith(" [View]"));
		List<String> byDatasource = sortBy(ETSearchResultTableLabelProvider.SORT_BY_DATASOURCE_NAME, "(HR|Sales) - (archive|hr)\\.emp\\w* -  \\[(Table|View)\\] ");
		// Four rows per datasource put the last HR row at index 3 and the first Sales row at index
		// 4.
		assertTrue(byDatasource.get(3).startsWith("HR - "));
		assertTrue(byDatasource.get(4).startsWith("Sales - "));
	}

	@Test
	public void treeGroupsByDatasourceTypeOrSchemaWithTheCheckedGroupingButton() {
		search(ETSearchResultPage.FLAG_LAYOUT_TREE, 1);
		Ui.run(() -> {
			List<ETGroupAction> actions = new ArrayList<ETGroupAction>();
			// Collects the grouping actions from the view toolbar; three are expected, one per
			// level.
			for (IContributionItem item : page.getSite().getActionBars().getToolBarManager().getItems())
				if (item instanceof ActionContributionItem && ((ActionContributionItem) item).getAction() instanceof ETGroupAction)
					actions.add((ETGroupAction) ((ActionContributionItem) item).getAction());
			assertEquals(3, actions.size());
			for (ETGroupAction action : actions) {
				action.run();
				for (ETGroupAction other : actions)
					assertEquals(other == action, other.isChecked());
				switch (action.getGrouping()) {
					case 1:
						assertEquals(Arrays.asList("HR", "Sales"), roots());
						((TreeViewer) page.getViewer()).expandAll();
						TreeItem hr = ((org.eclipse.swt.widgets.Tree) page.getViewer().getControl()).getItem(0);
						// In HR's tree, the Table folder holds archive.emp and hr.emp.
						assertEquals("Table (2 matches)", hr.getItem(0).getText());
						break;
					case 2:
						assertEquals(Arrays.asList("Table (4 matches)", "View (4 matches)"), roots());
						break;
					default:
						// Level 3 groups by schema, so archive and hr become the roots.
						assertEquals(Arrays.asList("archive (4 matches)", "hr (4 matches)"), roots());
				}
			}
		});
	}

	@Test
	public void filterDialogLimitsTheFlatListAndTheStateIsKept() {
		search(ETSearchResultPage.FLAG_LAYOUT_FLAT, 0);
		// The Filters action is found in the view menu by its contribution ID.
		ETFiltersDialogAction filters = Ui.call(() -> (ETFiltersDialogAction) ((ActionContributionItem) page.getSite()
				.getActionBars().getMenuManager().find("com.lanronia.talon.ui.search.resultpage.filters.")).getAction());
		// run is posted with asyncExec so the test can poll for the Filters shell while the dialog
		// is open.
		Display.getDefault().asyncExec(filters::run);
		Ui.waitFor(() -> Arrays.stream(Display.getCurrent().getShells()).anyMatch(s -> "Filters".equals(s.getText())));
		Ui.run(() -> {
			Shell shell = Arrays.stream(Display.getCurrent().getShells()).filter(s -> "Filters".equals(s.getText())).findFirst().get();
			// The limit check box is the first Button in the shell because the dialog creates it
			// before the OK and Cancel buttons.
			Button limit = Ui.find(shell, Button.class).get(0);
			limit.setSelection(true);
			limit.notifyListeners(SWT.Selection, new Event());
			Text count = Ui.find(shell, Text.class).get(0);
			// "0" fails the positive-number check, so OK must be disabled; "3" then passes and OK
			// is fired.
			count.setText("0");
			Button ok = Ui.find(shell, Button.class).stream().filter(b -> b.getText().equals("OK")).findFirst().get();
			assertFalse(ok.isEnabled());
			count.setText("3");
			ok.notifyListeners(SWT.Selection, new Event());
		});
		Ui.run(() -> {
			assertEquals(3, rows().size());
			// Saving to a memento and restoring it into a new page must keep the limit on with 3
			// elements.
			XMLMemento memento = XMLMemento.createWriteRoot("page");
			page.saveState(memento);
			ETSearchResultPage restored = new ETSearchResultPage();
			restored.restoreState(memento);
			assertTrue(restored.limitElements());
			assertEquals(3, restored.getElementLimit());
			// a memento without the flag turns the limit on
			XMLMemento empty = XMLMemento.createWriteRoot("page");
			page.enableLimit(false);
			restored.restoreState(empty);
			assertTrue(restored.limitElements());
		});
	}

	/** Opens the result as a double click does and answers the SQL editor that shows its DDL. */
	private ITextEditor open(IETSearchResultElement element) {
		Ui.run(() -> {
			page.getViewer().setSelection(new StructuredSelection(element), true);
			// handleOpen is called directly with an OpenEvent on the current selection, as a
			// double click would send it.
			page.handleOpen(new OpenEvent(page.getViewer(), page.getViewer().getSelection()));
		});
		Ui.waitFor(() -> Ui.page().getActiveEditor() instanceof IMultiPageSQLEditor);
		return Ui.call(() -> (ITextEditor) ((IMultiPageSQLEditor) Ui.page().getActiveEditor()).getSQLEditor());
	}

	@Test
	public void openingAResultShowsItsDdlAndNextMatchSelectsTheDeclaration() {
		search(ETSearchResultPage.FLAG_LAYOUT_FLAT, 0);
		IETSearchResultElement emp = element("hr", "emp", "hr");
		ITextEditor editor = open(emp);
		Ui.run(() -> {
			IDocument document = editor.getDocumentProvider().getDocument(editor.getEditorInput());
			assertTrue(document.get(), document.get().startsWith("CREATE TABLE hr.emp ("));
			// Next Match selects "emp" within "hr.emp": "hr." is 3 characters, so the offset is
			// the index of "hr.emp" plus 3 and the length is 3.
			page.getSite().getActionBars().getGlobalActionHandler(ActionFactory.NEXT.getId()).run();
			ITextSelection selection = (ITextSelection) editor.getSelectionProvider().getSelection();
			assertEquals(document.get().indexOf("hr.emp") + 3, selection.getOffset());
			assertEquals(3, selection.getLength());

			// the computed match stands in for the element's own until it is removed
			ETSearchResult result = (ETSearchResult) query.getSearchResult();
			Match[] matches = result.getMatches(emp);
			assertEquals(1, matches.length);
			// The computed match has a nonzero offset; once it is removed, getMatches answers the
			// element's own match at offset 0.
			assertNotEquals(0, matches[0].getOffset());
			result.removeMatch(matches[0]);
			assertEquals(0, result.getMatches(emp)[0].getOffset());
			Ui.page().closeAllEditors(false);
		});
	}

	@Test
	public void theDdlOfAnObjectFoundTwiceShowsTheMatchesOfBoth() {
		Ui.run(() -> page.setLayout(ETSearchResultPage.FLAG_LAYOUT_FLAT));
		query = new ETSearchDBMSQuery(QueriesTest.spec("emp*", 2, false, false, false, TABLE, VIEW));
		Ui.runQuery(query);
		// hr.emp_dept is found as a view and as a user of hr.emp: each opens the same DDL
		ETSearchResult result = (ETSearchResult) query.getSearchResult();
		List<Object> views = new ArrayList<Object>();
		for (Object element : result.getElements())
			if (((IETSearchResultElement) element).getName().equals("emp_dept") && ((IETSearchResultElement) element).getDatasourceID().equals("hr"))
				views.add(element);
		// The same view appears twice, once as a declaration and once as a user of hr.emp.
		assertEquals(2, views.size());
		open((IETSearchResultElement) views.get(0));
		Ui.run(() -> Ui.page().closeAllEditors(false));
		ITextEditor editor = open((IETSearchResultElement) views.get(1));
		Ui.run(() -> {
			int shown = 0;
			for (Iterator<Annotation> it = editor.getDocumentProvider().getAnnotationModel(editor.getEditorInput()).getAnnotationIterator(); it.hasNext();)
				if (it.next().getType().equals("org.eclipse.search.results"))
					shown++;
			// The editor opened from the second element shows one search annotation for each match
			// of both elements, more than two in all.
			assertEquals(result.getMatches(views.get(0)).length + result.getMatches(views.get(1)).length, shown);
			assertTrue(shown > 2);
			Ui.page().closeAllEditors(false);
		});
	}

	@Test
	public void foldersAndDatasourceNodesOpenNothing() {
		search(ETSearchResultPage.FLAG_LAYOUT_TREE, 1);
		Ui.run(() -> {
			Ui.page().closeAllEditors(false);
			// With grouping level 1, the first root is a datasource node, and emp's parent is its
			// type folder.
			Object datasource = ((org.eclipse.swt.widgets.Tree) page.getViewer().getControl()).getItem(0).getData();
			IETSearchResultElement folder = (IETSearchResultElement) element("hr", "emp", "hr").getParent();
			for (Object node : new Object[] { datasource, folder }) {
				page.getViewer().setSelection(new StructuredSelection(node), true);
				page.handleOpen(new OpenEvent(page.getViewer(), page.getViewer().getSelection()));
				IEditorPart editor = Ui.page().getActiveEditor();
				// Opening either node must leave no active editor, and the page must refuse to
				// navigate to it.
				assertSame(null, editor);
				assertFalse(page.canNavigateTo(node));
			}
		});
	}
}
