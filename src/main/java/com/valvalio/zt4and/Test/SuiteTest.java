/*
 * JUnit 3 suite entry point: the static suite() method builds a named suite holding every test
 * method of UnitTest.
 */
package com.valvalio.zt4and.Test;

import junit.framework.Test;
import junit.framework.TestSuite;

public class SuiteTest extends TestSuite {
	public static Test suite() {
		TestSuite suite = new TestSuite("Suite Test.");
		suite.addTestSuite(UnitTest.class);
		return suite;
	}

}
