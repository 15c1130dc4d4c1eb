/*
 * waitFor idles the main looper and then checks the condition, so results posted from pool threads
 * are delivered first; it retries every 20 ms and fails with "timed out" after 20 s.
 */
package com.tencent.cf;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/** Waits for work the app runs on its task pool, whose results come back through the main looper. */
public final class TestSupport {

	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}
}
