package com.sellenex;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sellenex.buymylove.util.SharedPreUtils;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import shopstub.ShopServer;

/** Starts the shop stand-in once per JVM and gives each test fresh preferences. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	protected ShopServer server;

	@Before
	public void startServer() throws Exception {
		server = ShopServer.start();
		Field cached = SharedPreUtils.class.getDeclaredField("preferences");
		cached.setAccessible(true);
		cached.set(null, null);
	}

	/** Runs the main looper until the condition holds, for at most ten seconds. */
	protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		shadowOf(Looper.getMainLooper()).idle();
		if (!condition.getAsBoolean()) {
			throw new AssertionError("condition not reached in time");
		}
	}
}
