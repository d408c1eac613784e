/*
 * Runs DBMS and cache search queries against the sample HR and Sales datasources and compares what
 * they find, rendered by found as sorted datasource/folder/schema.name strings. spec builds a
 * specification from the pattern, the limitTo mode, the case, cache and SQL-filter flags, and
 * scopes for the given types. The tests use limitTo 0 for declarations, 1 for references and 2 for
 * all occurrences. They also cover a datasource that is skipped, cache results matching DBMS ones,
 * and result label wording.
 */
package com.lanronia.powersql.ui.search;

import static com.lanronia.common.datasource.core.support.ETElementTypeEnum.TABLE;
import static com.lanronia.common.datasource.core.support.ETElementTypeEnum.VIEW;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lanronia.common.datasource.core.support.ETElementTypeEnum;
import com.lanronia.powersql.ui.tests.Ui;
import com.lanronia.talon.core.support.ETConfigurationManager;
import com.lanronia.talon.core.support.ETDatasourceScope;
import com.lanronia.talon.core.support.IETDatasourceScope;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.junit.Test;

/** The DBMS and cache queries on the sample databases, run as the Search view runs them. */
public class QueriesTest {

	/**
	 * Already in sorted order, so it compares directly with found; its first four entries are the
	 * HR ones.
	 */
	private static final List<String> DECLARATIONS = Arrays.asList(
			"HR/Table/archive.emp", "HR/Table/hr.emp", "HR/View/archive.emp_history", "HR/View/hr.emp_dept",
			"Sales/Table/archive.emp", "Sales/Table/hr.emp", "Sales/View/archive.emp_history", "Sales/View/hr.emp_dept");

	static ETSearchSpecification spec(String pattern, int limitTo, boolean caseSensitive, boolean cache, boolean sqlFilters,
			ETElementTypeEnum... types) {
		return new ETSearchSpecification(pattern, limitTo, caseSensitive, cache, sqlFilters, Ui.scopes(types), types);
	}

	/** Each match element as datasource/folder/schema.name, sorted. */
	static List<String> found(ETSearchQuery query) {
		// An element's parent is its type folder and the folder's parent is its datasource, giving
		// for example "HR/Table/hr.emp".
		List<String> found = new ArrayList<String>();
		for (Object element : ((ETSearchResult) query.getSearchResult()).getElements()) {
			IETSearchResultElement e = (IETSearchResultElement) element;
			found.add(e.getParent().getParent().getName() + "/" + e.getParent().getName() + "/" + e.getSchema() + "." + e.getName());
		}
		Collections.sort(found);
		return found;
	}

	@Test
	public void declarationsAreFiledUnderDatasourceAndTypeFolders() {
		ETSearchQuery query = new ETSearchDBMSQuery(spec("EMP*", 0, false, false, false, TABLE, VIEW));
		assertTrue(Ui.runQuery(query).isOK());
		assertEquals(DECLARATIONS, found(query));
		// Running the query again directly yields the status whose message reports the match
		// count, 8 here.
		assertEquals("Database search finished: 8 matches.", query.run(new NullProgressMonitor()).getMessage());
		Set<String> catalogs = new TreeSet<String>();
		for (Object element : ((ETSearchResult) query.getSearchResult()).getElements())
			catalogs.add(((IETSearchResultElement) element).getCatalog());
		assertEquals("[powersql_hr, powersql_sales]", catalogs.toString());
	}

	@Test
	public void caseSensitiveSearchAndSqlFiltersNarrowTheDeclarations() {
		// With case sensitivity on, "EMP*" matches none of the lower-case names; with SQL filters
		// on, "emp*" keeps only the hr schema objects.
		ETSearchQuery sensitive = new ETSearchDBMSQuery(spec("EMP*", 0, true, false, false, TABLE, VIEW));
		Ui.runQuery(sensitive);
		assertEquals(Collections.emptyList(), found(sensitive));
		ETSearchQuery filtered = new ETSearchDBMSQuery(spec("emp*", 0, true, false, true, TABLE, VIEW));
		Ui.runQuery(filtered);
		assertEquals(Arrays.asList("HR/Table/hr.emp", "HR/View/hr.emp_dept", "Sales/Table/hr.emp", "Sales/View/hr.emp_dept"),
				found(filtered));
	}

	@Test
	public void referencesAreTheObjectsUsingTheMatchesUnderTheirOwnTypeFolders() {
		// References list the objects that use the emp tables, each under its own type folder,
		// without the tables themselves.
		ETSearchQuery query = new ETSearchDBMSQuery(spec("emp", 1, false, false, false, TABLE));
		Ui.runQuery(query);
		assertEquals(Arrays.asList("HR/Function/hr.emp_count", "HR/Procedure/hr.raise_salaries", "HR/View/archive.emp_history",
				"HR/View/hr.emp_dept", "Sales/Function/hr.emp_count", "Sales/Procedure/hr.raise_salaries",
				"Sales/View/archive.emp_history", "Sales/View/hr.emp_dept"), found(query));
	}

	@Test
	public void allOccurrencesListTheMatchesAndTheirUsersAndARerunReplacesThem() {
		ETSearchQuery query = new ETSearchDBMSQuery(spec("emp*", 2, false, false, false, TABLE, VIEW));
		Ui.runQuery(query);
		// The second run replaces the first run's matches, so the count stays 16 rather than
		// doubling.
		Ui.runQuery(query);
		List<String> expected = new ArrayList<String>(DECLARATIONS);
		// emp_history and emp_dept appear twice per datasource, as view declarations and as users,
		// giving 8 declarations plus 8 users.
		for (String datasource : new String[] { "HR", "Sales" })
			expected.addAll(Arrays.asList(datasource + "/Function/hr.emp_count", datasource + "/Procedure/hr.raise_salaries",
					datasource + "/View/archive.emp_history", datasource + "/View/hr.emp_dept"));
		Collections.sort(expected);
		assertEquals(expected, found(query));
		assertEquals(16, ((ETSearchResult) query.getSearchResult()).getMatchCount());
	}

	@Test
	public void aDatasourceWithoutContentProviderIsSkipped() {
		ETSearchSpecification spec = spec("emp*", 0, false, false, false, TABLE, VIEW);
		ETDatasourceScope legacy = new ETDatasourceScope(ETConfigurationManager.getDatasourcebyID("legacy"));
		legacy.setObjectTypes(new ETElementTypeEnum[] { TABLE, VIEW });
		// The legacy scope comes first and must be skipped without failing the status, leaving
		// only the HR matches of the scope kept after it.
		spec.setDatasources(new IETDatasourceScope[] { legacy, spec.getDatasources()[0] });
		ETSearchQuery query = new ETSearchDBMSQuery(spec);
		assertTrue(Ui.runQuery(query).isOK());
		assertEquals(DECLARATIONS.subList(0, 4), found(query));
	}

	@Test
	public void cachedSearchMatchesTheDbmsDeclarations() {
		// the cache holds identifiers only
		ETSearchQuery dbms = new ETSearchDBMSQuery(spec("emp*", 0, false, false, true, TABLE, VIEW,
				ETElementTypeEnum.FUNCTION, ETElementTypeEnum.PROCEDURE));
		Ui.runQuery(dbms);
		ETSearchQuery cached = new ETSearchCacheQuery(spec("emp*", 2, false, true, true, TABLE, VIEW,
				ETElementTypeEnum.FUNCTION, ETElementTypeEnum.PROCEDURE));
		Ui.runQuery(cached);
		assertEquals(found(dbms), found(cached));
		// The direct rerun reports its own count in the status message.
		assertEquals("Cache search finished: 6 matches.", cached.run(new NullProgressMonitor()).getMessage());
	}

	@Test
	public void resultLabelsAreSingularForOneMatchAndPluralOtherwise() {
		String scope = "datasources HR; Sales; ";
		String[] expected = { "'emp*' - 1 declaration in " + scope, "'emp*' - 1 reference in " + scope,
				"'emp*' - 1 occurrence in " + scope, "'emp*' - 1 occurrence in " + scope };
		// limitTo 0 to 3 give declaration, reference and then occurrence for both 2 and 3, with a
		// singular noun for a count of 1.
		for (int limit = 0; limit < 4; limit++) {
			ETSearchQuery query = new ETSearchDBMSQuery(spec("emp*", limit, false, false, false, TABLE));
			assertEquals(expected[limit], query.getResultLabel(1));
		}
		assertEquals("'emp*' - 0 declarations in " + scope, new ETSearchDBMSQuery(spec("emp*", 0, false, false, false, TABLE)).getResultLabel(0));
		assertEquals("'emp*' - 3 references in " + scope, new ETSearchDBMSQuery(spec("emp*", 1, false, false, false, TABLE)).getResultLabel(3));
		// A count other than 1 takes the plural, and limitTo 7 also reads as occurrences.
		assertEquals("'emp*' - 2 occurrences in " + scope, new ETSearchDBMSQuery(spec("emp*", 7, false, false, false, TABLE)).getResultLabel(2));
	}
}
