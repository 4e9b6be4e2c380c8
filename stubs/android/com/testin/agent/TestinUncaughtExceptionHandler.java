// Stands in for the Testin crash SDK (not served anywhere reachable): only what a/d.java and a/e.java call.
package com.testin.agent;

/** Called by the crash handler 2 s after a crash was reported. */
public interface TestinUncaughtExceptionHandler {
	void testinUncaughtException();
}
