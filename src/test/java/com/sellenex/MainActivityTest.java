/*
 * Launches MainActivity through the package's launcher intent and checks the tab bar, the cart
 * badge, the saved flag that picks a tab, and the message list that leads to chat. launch is also
 * the way the other test classes enter the app, and it fails at once if the launcher intent names
 * a different activity. The badge test writes to the same sql_shoppingcar table the app reads,
 * then uses a lifecycle pass or a broadcast to make the screen show the new total. The chat test
 * simulates a long press with raw touch events, then a normal click, and builds the chat screen
 * from the intent that click started.
 */
package com.sellenex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chatuidemo.ui.MainActivity;
import com.easemob.easeui.utils.DemoApplication;
import com.sellenex.buymylove.sql.SqlHelper;
import com.sellenex.bymylove.activity.TalkActivity;
import com.sellenex.control.Futil;
import com.sellenex.goumylove.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

public class MainActivityTest extends AppTestBase {

	/**
	 * Resolves the intent a launcher would use, so the manifest's entry point is checked as well;
	 * setup() takes the activity through create, start and resume.
	 */
	static ActivityController<MainActivity> launch() {
		DemoApplication app = DemoApplication.getInstance();
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(MainActivity.class.getName(), launcher.getComponent().getClassName());
		return Robolectric.buildActivity(MainActivity.class, launcher).setup();
	}

	@Test
	public void appStartsOnMainActivityAndTheTabBarSwitchesTabs() {
		MainActivity main = launch().get();
		// The information list exists only while its tab is shown, so it is absent before the
		// click and again after switching to the mine tab.
		assertNull(main.findViewById(R.id.lv_information));
		main.findViewById(R.id.tab_information).performClick();
		// Runs the queued main-looper work so the tab's fragment is attached before its views are
		// looked up.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(5, ((ListView) main.findViewById(R.id.lv_information)).getAdapter().getCount());
		main.findViewById(R.id.tab_mine).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertNull(main.findViewById(R.id.lv_information));
		assertEquals("登录/注册", ((TextView) main.findViewById(R.id.tv_mine_nickname)).getText().toString());
	}

	@Test
	public void badgeShowsTheCartSumAndHidesAtZero() {
		ActivityController<MainActivity> controller = launch();
		// home_car and home_car1 are static fields of MainActivity, so they are read without the
		// activity reference.
		assertEquals(View.INVISIBLE, MainActivity.home_car.getVisibility());
		SQLiteDatabase db = new SqlHelper().getWritableDatabase();
		// Two rows of two items each, so the badge should show their sum, 4.
		for (String id : new String[] { "1", "2" }) {
			ContentValues values = new ContentValues();
			values.put("id", id);
			values.put("number", 2);
			db.insert("sql_shoppingcar", null, values);
		}
		// The rows were written outside the app, so a pause and resume is what makes the screen
		// read the cart again.
		controller.pause().resume();
		assertEquals("4", MainActivity.home_car.getText().toString());
		assertEquals(View.VISIBLE, MainActivity.home_car1.getVisibility());

		db.delete("sql_shoppingcar", null, null);
		db.close();
		// With the table emptied, the "IWantToAddCar" broadcast carrying quantity "0" sets the
		// static count; at zero both badges are hidden.
		controller.get().sendBroadcast(new Intent("IWantToAddCar").putExtra("PurchaseQuantity", "0"));
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals("0", MainActivity.purchaseQuantity);
		assertEquals(View.INVISIBLE, MainActivity.home_car.getVisibility());
		assertEquals(View.INVISIBLE, MainActivity.home_car1.getVisibility());
	}

	@Test
	public void savedFlagFourOpensTheMineTab() {
		ActivityController<MainActivity> controller = launch();
		// Flag "4" is saved after launch, so it only takes effect on the resume below.
		Futil.saveValue(controller.get(), "flag", "4", Futil.STRING);
		controller.pause().resume();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		// The nickname view belongs to the mine tab, so finding it shows that tab is the one on
		// screen.
		assertNotNull(controller.get().findViewById(R.id.tv_mine_nickname));
	}

	@Test
	public void aMessageRowOpensTheChatAndSendingAddsABubble() {
		MainActivity main = launch().get();
		main.findViewById(R.id.tab_information).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		ListView list = (ListView) main.findViewById(R.id.lv_information);
		// a long press offers to delete the chat and opens none
		View first = list.getChildAt(0);
		// The touch point is the middle of the first row, in the list's coordinates.
		float x = first.getWidth() / 2f, y = first.getTop() + first.getHeight() / 2f;
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		// Idles past the system long-press timeout between down and up, so the press is treated as
		// a long press and not as a click.
		shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 1000));
		list.dispatchTouchEvent(MotionEvent.obtain(0, 2000, MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		// The long press must only show the dialog and start no activity.
		assertNull(shadowOf(main).getNextStartedActivity());
		list.performItemClick(list.getChildAt(0), 0, 0);
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(TalkActivity.class.getName(), next.getComponent().getClassName());

		// Builds the chat screen from the exact intent the row click started, so any extras the
		// row put in it are kept.
		TalkActivity talk = Robolectric.buildActivity(TalkActivity.class, next).setup().get();
		((EditText) talk.findViewById(R.id.edit_talk)).setText("有苹果吗？");
		talk.findViewById(R.id.btn_talksend).performClick();
		ListView bubbles = (ListView) talk.findViewById(R.id.lv_talk);
		// One sent message makes exactly one row in the chat list.
		assertEquals(1, bubbles.getAdapter().getCount());
		View row = bubbles.getAdapter().getView(0, null, bubbles);
		assertEquals("有苹果吗？", ((TextView) row.findViewById(R.id.tv_talk)).getText().toString());
		// On the row for a sent message the left-side image is hidden.
		assertEquals(View.INVISIBLE, row.findViewById(R.id.img_left).getVisibility());
	}
}
