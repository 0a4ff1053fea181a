package com.ralnetix.android.start;

import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * The app's start on this machine: Robolectric plays the Android host, {@link StartSession} plays the user.
 * Steps are read from standard input, one a line (see the README). With --persistence the device carries the
 * persistence firmware's service.
 */
public class Start {
	public static void main(String[] args) {
		for (String arg : args) {
			if (!arg.equals("--persistence")) {
				System.err.println("usage: start.sh [--persistence]");
				System.exit(2);
			}
			System.setProperty("start.persistence", "true");
		}
		System.setProperty("robolectric.usePreinstrumentedJars", "false");
		System.setProperty("robolectric.logging", System.getProperty("robolectric.logging", "target/app.log"));
		Result result = new JUnitCore().run(Request.method(StartSession.class, "run"));
		for (Failure failure : result.getFailures()) {
			System.err.println(failure.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}
}
