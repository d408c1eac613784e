/*
 * Lists the five UI test classes that TestHarness passes to JUnitCore, which runs them in this
 * order.
 */
package com.lanronia.powersql.ui.tests;

/** The test classes the harness runs, in order. */
final class AllTests {
	static final Class<?>[] CLASSES = {
		com.lanronia.powersql.ui.icons.IconsTest.class,
		com.lanronia.powersql.ui.PerspectiveAndDialogTest.class,
		com.lanronia.powersql.ui.search.QueriesTest.class,
		com.lanronia.powersql.ui.search.ResultPageTest.class,
		com.lanronia.powersql.ui.search.RulesTest.class,
	};

	private AllTests() {
	}
}
