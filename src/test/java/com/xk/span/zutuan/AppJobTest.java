/*
 * After every test, the app's open OkHttp calls finish first, and only then are the screens built
 * in that test destroyed.
 */
package com.xk.span.zutuan;

import org.junit.After;

/**
 * A job test: what the app's pages asked for is answered within the test (late answers would touch the next test's
 * start), and its screens end with it.
 */
public abstract class AppJobTest {

    @After
    public void answered() {
        AppTestSupport.waitForRequests();
        AppTestSupport.closeScreens();
    }
}
