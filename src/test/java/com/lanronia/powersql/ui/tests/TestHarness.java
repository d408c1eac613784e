/*
 * Starts the IDE workbench application with itself registered as the workbench's test harness. The
 * workbench calls runTests once it is up. The tests then run, their result is stored in status and
 * summary, and the workbench is closed. After that, start prints the summary and returns the
 * status. A daemon watchdog halts the VM if the run exceeds its time limit.
 */
package com.lanronia.powersql.ui.tests;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.eclipse.equinox.app.IApplication;
import org.eclipse.equinox.app.IApplicationContext;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.testing.ITestHarness;
import org.eclipse.ui.testing.TestableObject;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * Runs the IDE application with itself as the workbench's test harness: once the window is up it
 * runs the tests, closes the workbench, prints "N passed, N failed" and answers 0 or 1.
 */
public class TestHarness implements IApplication, ITestHarness {

	/**
	 * 15 × 60 × 1000 = 900,000 ms, so the watchdog halts after fifteen minutes.
	 */
	private static final long TIME_LIMIT_MS = 15 * 60 * 1000;

	private TestableObject testable;
	/**
	 * Both default to a failure, so a workbench that closes without calling runTests still reports
	 * "0 passed, 1 failed" and status 1.
	 */
	private int status = 1;
	private String summary = "0 passed, 1 failed";

	public Object start(IApplicationContext context) throws Exception {
		testable = PlatformUI.getTestableObject();
		testable.setTestHarness(this);
		// Finds the IDE workbench among the registered applications and creates it from its "run"
		// class. Its start returns only when the workbench closes, after runTests has set status
		// and summary.
		for (IConfigurationElement app : Platform.getExtensionRegistry().getConfigurationElementsFor(
				"org.eclipse.core.runtime.applications")) {
			if ("org.eclipse.ui.ide.workbench".equals(app.getDeclaringExtension().getUniqueIdentifier())) {
				IApplication ide = (IApplication) app.getChildren("run")[0].createExecutableExtension("class");
				ide.start(context);
			}
		}
		System.out.println(summary);
		return status;
	}

	public void stop() {
	}

	public void runTests() {
		// halt ends the VM at once without running shutdown hooks, so a hung display or test
		// cannot keep it alive. As a daemon thread it does not hold the VM open once the tests
		// finish in time.
		Thread watchdog = new Thread(() -> {
			try {
				Thread.sleep(TIME_LIMIT_MS);
				System.out.println("time limit reached");
				System.out.println("0 passed, 1 failed");
				Runtime.getRuntime().halt(1);
			} catch (InterruptedException e) {
			}
		});
		watchdog.setDaemon(true);
		watchdog.start();
		// Tells the workbench that testing is starting before any test runs; testingFinished is
		// its closing pair.
		testable.testingStarting();
		Result result = new JUnitCore().run(AllTests.CLASSES);
		for (Failure failure : result.getFailures()) {
			System.out.println("FAILED " + failure.getTestHeader() + ": " + failure.getTrace());
		}
		status = result.wasSuccessful() ? 0 : 1;
		// For example, 12 run with 2 failures gives "10 passed, 2 failed".
		summary = (result.getRunCount() - result.getFailureCount()) + " passed, " + result.getFailureCount() + " failed";
		// closes the workbench
		testable.testingFinished();
	}
}
