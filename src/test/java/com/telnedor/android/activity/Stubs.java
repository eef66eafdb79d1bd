package com.telnedor.android.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.util.function.BooleanSupplier;

/** Starts the stub server (stubs/StubServer.java) in this JVM once, and waits for background work. */
final class Stubs {
	private static HttpServer server;

	static void start() throws Exception {
		if (server == null) {
			server = (HttpServer) Class.forName("StubServer").getMethod("start", int.class).invoke(null, 80);
		}
	}

	/** Takes the servers away until the next start(), so that every fetch fails. */
	static void stop() {
		server.stop(0);
		server = null;
	}

	/** Runs the main looper until the background thread's result shows, for ten seconds at most. */
	static void await(BooleanSupplier done) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
