/*
 * Checks three rules of the search: a specification stored in dialog settings and read back, the
 * labels the table and tree providers give result elements, and the offsets MatchSearchUtil finds
 * in DDL text. Elements are built by a local helper from an ObjectIdentifier. The match test reads
 * each match as "offset:text" through a second helper.
 */
package com.lanronia.powersql.ui.search;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.lanronia.common.datasource.core.support.ETElementTypeEnum;
import com.lanronia.dbconnection.EnumServerType;
import com.lanronia.dbobject.generic.EnumObjectType;
import com.lanronia.dbobject.generic.ObjectIdentifier;
import com.lanronia.powersql.ui.tests.Ui;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.DialogSettings;
import org.eclipse.jface.text.Document;
import org.eclipse.search.ui.text.Match;
import org.junit.Test;

/** The rules the jobs rest on: stored specifications, labels and matches in DDL text. */
public class RulesTest {

	/**
	 * Builds a result node from an identifier with the given schema, name, catalog and type,
	 * passing "hr" as the factory's first argument; a null schema or catalog is kept as null.
	 */
	private static IETSearchResultElement element(String schema, String name, String catalog, EnumObjectType type) {
		ObjectIdentifier id = new ObjectIdentifier();
		id.setSchema(schema);
		id.setName(name);
		id.setCatalog(catalog);
		id.setType_(type);
		return ETSearchResultElementFactory.instance().createNode("hr", id);
	}

	@Test
	public void specificationsRoundTripThroughDialogSettings() {
		// The arguments map to the asserts below: pattern "emp*", limitTo 1, case sensitive, cache
		// not used, SQL filters applied. Two scopes are passed, yet the restored specification has
		// no datasources, so scopes are not read back from the settings.
		ETSearchSpecification spec = new ETSearchSpecification("emp*", 1, true, false, true, Ui.scopes(ETElementTypeEnum.TABLE),
				new ETElementTypeEnum[] { ETElementTypeEnum.TABLE, ETElementTypeEnum.VIEW });
		DialogSettings settings = new DialogSettings("spec");
		spec.store(settings);
		IETSearchSpecification restored = ETSearchSpecification.create(settings);
		assertEquals("emp*", restored.getSearchPattern());
		assertEquals(1, restored.getLimitTo());
		assertEquals(true, restored.isCaseSensitive());
		assertEquals(false, restored.getIsCacheUsed());
		assertEquals(true, restored.getApplySQLFilters());
		assertEquals(0, restored.getDatasources().length);
		assertArrayEquals(spec.getObjectTypes(), restored.getObjectTypes());

		// A single unknown type name empties the whole restored type list; TABLE is not kept on
		// its own.
		settings.put("objectTypes", new String[] { "TABLE", "NO_SUCH_TYPE" });
		assertEquals(0, ETSearchSpecification.create(settings).getObjectTypes().length);
		// A limitTo that is not a number makes create give null rather than a default value.
		settings.put("limitTo", "first");
		assertNull(ETSearchSpecification.create(settings));
		settings.put("searchPattern", "");
		assertNull(ETSearchSpecification.create(settings));
	}

	@Test
	public void labelsPutTheSchemaOrCatalogBeforeTheNameAndCountGroupedMatches() {
		// With a null schema the labels use the catalog in its place, as the second assert shows.
		IETSearchResultElement emp = element("hr", "emp", "powersql_hr", EnumObjectType.TABLE);
		IETSearchResultElement noSchema = element(null, "emp", "powersql_hr", EnumObjectType.TABLE);
		ETSearchResultTableLabelProvider table = new ETSearchResultTableLabelProvider(null);
		// Sorting by name puts the qualified name first, then "HR", then the bracketed type.
		// Sorting by type puts the type first, and an order of 0, which is neither constant, puts
		// "HR" first.
		table.setOrder(ETSearchResultTableLabelProvider.SORT_BY_ELEMENT_NAME);
		assertEquals("hr.emp - HR -  [Table] ", table.getText(emp));
		assertEquals("powersql_hr.emp - HR -  [Table] ", table.getText(noSchema));
		table.setOrder(ETSearchResultTableLabelProvider.SORT_BY_ELEMENT_TYPE);
		assertEquals(" [Table]  - hr.emp - HR", table.getText(emp));
		table.setOrder(0);
		assertEquals("HR - hr.emp -  [Table] ", table.getText(emp));

		ETSearchResultTreeLabelProvider tree = new ETSearchResultTreeLabelProvider(null);
		// The tree label is the qualified name, two spaces, then the catalog in parentheses.
		assertEquals("hr.emp  (powersql_hr)", tree.getText(emp));
		IETSearchResultElement folder = ETSearchResultElementFactory.instance().createNode("Table", ETElementTypeEnum.TABLE, EnumServerType.POSTGRESQL);
		// An internal folder node shows its child count: "1 match" for one child, "2 matches" once
		// a second is added.
		folder.setInternal(true);
		folder.addChild(emp);
		assertEquals("Table (1 match)", tree.getText(folder));
		folder.addChild(noSchema);
		assertEquals("Table (2 matches)", tree.getText(folder));
		// A datasource node with no server type shows its bare name, with no count after it.
		IETSearchResultElement datasource = ETSearchResultElementFactory.instance().createNode("HR", ETElementTypeEnum.DATASOURCE, (EnumServerType) null);
		datasource.setInternal(true);
		assertEquals("HR", tree.getText(datasource));
	}

	/**
	 * Each match's offset and covered text become one "offset:text" string. The zero-length match
	 * at offset 0 only tells findMatches which element to look for.
	 */
	private static List<String> found(IETSearchSpecification spec, Document document, IETSearchResultElement element) {
		List<String> found = new ArrayList<String>();
		for (Match match : MatchSearchUtil.findMatches(spec, document, new Match(element, 0, 0)))
			found.add(match.getOffset() + ":" + document.get().substring(match.getOffset(), match.getOffset() + match.getLength()));
		return found;
	}

	@Test
	public void matchesInDdlAreTheDeclaredNameOrEveryOccurrenceOfThePattern() {
		Document document = new Document("CREATE VIEW hr.emp_dept AS\n SELECT e.emp_id FROM hr.emp e JOIN hr.EMP_X x");
		IETSearchResultElement view = element("hr", "emp_dept", "powersql_hr", EnumObjectType.VIEW);
		// With 0 as the second argument only the declared name is found. "CREATE VIEW hr." is 15
		// characters long, so emp_dept starts at 15. With 1, every case-insensitive hit of "emp*"
		// is found, EMP_X included.
		assertEquals(List.of("15:emp_dept"), found(QueriesTest.spec("emp*", 0, false, false, false), document, view));
		assertEquals(List.of("15:emp_dept", "37:emp_id", "52:emp", "66:EMP_X"),
				found(QueriesTest.spec("emp*", 1, false, false, false), document, view));
		// Case-sensitive "EMP?X" skips emp_id and emp and finds only EMP_X, with "?" matching its
		// underscore.
		assertEquals(List.of("66:EMP_X"), found(QueriesTest.spec("EMP?X", 2, true, false, false), document, view));
		// Here emp_dept appears only as a column, not as the declared name, so the declared-name
		// search finds nothing.
		assertEquals(List.of(), found(QueriesTest.spec("emp", 0, false, false, false),
				new Document("CREATE TABLE hr.dept (emp_dept integer)"), view));
	}
}
