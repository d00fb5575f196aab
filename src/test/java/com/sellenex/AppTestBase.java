package com.sellenex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;

import com.easemob.easeui.utils.DemoApplication;
import com.sellenex.buymylove.util.SharedPreUtils;
import com.sellenex.control.Futil;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import shopstub.ShopServer;

/** Starts the shop stand-in once per JVM and gives each test fresh preferences. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	protected ShopServer server;

	@Before
	public void startServer() throws Exception {
		// The cleartext record is emptied so that each test's contains() checks see only its own
		// requests.
		server = ShopServer.start();
		server.cleartext.clear();
		dropCachedPreferences();
	}

	/** Forgets SharedPreUtils' cached preferences, as a new process starts without them. */
	protected static void dropCachedPreferences() throws Exception {
		// The field is looked up by name and written as a static (null target). If it is renamed
		// in SharedPreUtils, every test fails here with NoSuchFieldException.
		Field cached = SharedPreUtils.class.getDeclaredField("preferences");
		cached.setAccessible(true);
		cached.set(null, null);
	}

	/** Logs member 1000 in as the login screen leaves it: a session on the server and in the preferences. */
	protected void loggedIn() throws Exception {
		// The server and the preferences must hold the same key, or member calls are refused as if
		// the member signed in elsewhere.
		server.byMid("1000").put("session_key", "key-of-1000");
		Futil.saveValue(DemoApplication.getInstance(), "mid", "1000", Futil.STRING);
		Futil.saveValue(DemoApplication.getInstance(), "session_key", "key-of-1000", Futil.STRING);
	}

	/** The view of the pager's page, as FragmentPagerAdapter tags it. */
	protected static View page(FragmentActivity activity, int pagerId, int index) {
		// The fragment exists only once the pager has created that page. Before then this throws a
		// NullPointerException instead of returning null.
		return activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + pagerId + ":" + index).getView();
	}

	/** The next activity that the given one started, checked against the expected class. */
	protected static Intent next(Activity from, Class<?> expected) {
		// getNextStartedActivity consumes the intent, so a second call returns the next one. If
		// nothing was started, this throws a NullPointerException, not an assertion.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** Waits until the given activity starts another one, and returns its intent. */
	protected static Intent waitForNext(Activity from, Class<?> expected) throws InterruptedException {
		final Intent[] started = new Intent[1];
		// The one-element array lets the lambda keep the consumed intent, since each poll removes
		// it from the queue.
		waitFor(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
		assertEquals(expected.getName(), started[0].getComponent().getClassName());
		return started[0];
	}

	protected static <T extends Activity> T open(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	protected static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	protected static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		// Runs the tasks the click posted to the main looper, so their effects are visible when
		// this returns.
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** Runs the main looper until the condition holds, for at most ten seconds. */
	protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// 500 rounds of 20 ms give the ten seconds. Idling before each check lets background
		// replies posted to the looper run.
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			Thread.sleep(20);
		}
		throw new AssertionError("condition not reached in time");
	}
}
