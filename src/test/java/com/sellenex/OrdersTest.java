/*
 * Places orders through the same order.php request the app sends, then follows them through the
 * order screen's tabs for pending payment, shipped, completed and cancelled orders. Each tab is a
 * fragment page of the oder_pager ViewPager holding a pull-to-refresh list; orders(), row() and
 * rows() reach its inner ListView and allow for the rows that are not orders. Labels on the rows
 * are checked together with the order's state field on the server, and each test also asserts that
 * order.php never went over cleartext. resetServer empties the orders array after each test so
 * that later tests start without orders.
 */
package com.sellenex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.easemob.chatuidemo.ui.MainActivity;
import com.easemob.easeui.utils.DemoApplication;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.sellenex.bymylove.activity.OrderActivity;
import com.sellenex.bymylove.activity.OrderdetailSeccessActivity;
import com.sellenex.control.Futil;
import com.sellenex.goumylove.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;

import shopstub.Orders;

public class OrdersTest extends AppTestBase {

	@After
	public void resetServer() throws Exception {
		server.db.put("orders", new JSONArray());
	}

	/** Submits an order the way ConfirmOrderActivity does, and returns its id. */
	private String placeOrder(String payTypes) throws Exception {
		// The member needs a default address with id 7 in community 11, because addr_id and
		// community_id in the request below refer to it.
		server.byMid("1000").put("addresses", new JSONArray().put(new JSONObject().put("id", "7").put("default", "1")
				.put("name", "小明").put("phone", "13800000000").put("province", "广东省").put("city", "深圳市")
				.put("county", "南山区").put("addr", "青年路12号").put("community", "青年路便利店").put("community_id", "11")
				.put("postcode", "518000")));
		HashMap<String, String> map = new HashMap<String, String>();
		// Futil fills in its fields from the app instance first, so the order fields put
		// afterwards are not overwritten by them.
		Futil.AddHashMap(map, DemoApplication.getInstance());
		map.put("action", "submit");
		map.put("pay_types", payTypes);
		map.put("community_id", "11");
		// products and nums are parallel lists: two of product 101 and one of product 201.
		map.put("products", "101,201");
		map.put("nums", "2,1");
		map.put("addr_id", "7");
		// A one-element array lets the anonymous Handler pass its reply back to the waiting test.
		final JSONObject[] reply = new JSONObject[1];
		Futil.xutils("https://api.shop.example/api/order.php", map, new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				reply[0] = (JSONObject) msg.obj;
			}
		}, -19);
		waitFor(() -> reply[0] != null);
		// The reply is a JSONObject whose return_data carries the new order's id.
		return reply[0].getJSONObject("return_data").getString("order_id");
	}

	private OrderActivity myOrders() {
		MainActivity main = MainActivityTest.launch().get();
		click(main, R.id.tab_mine);
		click(main, R.id.rrl_mine_order);
		return open(OrderActivity.class, next(main, OrderActivity.class));
	}

	private static ListView orders(OrderActivity screen, int tab) {
		// page() returns the tab's fragment view; the ListView sits inside the
		// PullToRefreshListView wrapper.
		return ((PullToRefreshListView) page(screen, R.id.oder_pager, tab).findViewById(R.id.lv_order_listview)).getRefreshableView();
	}

	/** The n-th order row of a tab (the list's header row comes first). */
	private static View row(OrderActivity screen, int tab, int n) {
		ListView list = orders(screen, tab);
		// n + 1 skips the list's header row, so n counts orders only.
		return list.getAdapter().getView(n + 1, null, list);
	}

	private static int rows(OrderActivity screen, int tab) {
		ListView list = orders(screen, tab);
		// Returns -1 until an adapter exists, so a wait on 0 rows cannot pass before loading;
		// otherwise two non-order rows are taken off, e.g. one order gives a count of 3 and a
		// result of 1.
		return list.getAdapter() == null ? -1 : list.getAdapter().getCount() - 2;
	}

	@Test
	public void aPlacedOrderWaitsForPaymentAndCancellingMovesIt() throws Exception {
		loggedIn();
		String id = placeOrder("1");
		OrderActivity screen = myOrders();
		waitFor(() -> rows(screen, 0) == 1);
		View row = row(screen, 0, 0);
		assertEquals("待付款", ((TextView) row.findViewById(R.id.tv_state)).getText().toString());
		// The amount shown is the total the server computed for two of 101 and one of 201.
		assertEquals("￥31.60", ((TextView) row.findViewById(R.id.tv_pay)).getText().toString());

		row.findViewById(R.id.tv_exit_delOrder).performClick();
		// Lets the confirmation dialog show before its views are read.
		shadowOfIdle();
		assertEquals("确认取消", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_villagename)).getText().toString());
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_njoinvillage).performClick();
		// Once the server confirms, the cancelled order leaves the pending tab.
		waitFor(() -> rows(screen, 0) == 0);
		assertEquals("取消订单成功", toast());

		click(screen, R.id.oder_concel);
		// The cancelled tab's page may not exist until the tab is chosen, so both the page and its
		// row are waited for.
		waitFor(() -> page(screen, R.id.oder_pager, 4) != null && rows(screen, 4) == 1);
		assertEquals("已取消", ((TextView) row(screen, 4, 0).findViewById(R.id.tv_state)).getText().toString());
		// State 5 on the server matches the cancelled label on the row.
		assertEquals(5, orderOnServer(id).getInt("state"));
		assertFalse(server.cleartext.contains("order.php"));
	}

	@Test
	@SuppressWarnings("unchecked")
	public void aShippedOrderCanBeConfirmedAndThenIsComplete() throws Exception {
		loggedIn();
		String id = placeOrder("2");
		// Orders.ship changes the placed order on the server so it appears under the shipped tab.
		Orders.ship(server, id);
		OrderActivity screen = myOrders();
		click(screen, R.id.oder_harvest);
		waitFor(() -> page(screen, R.id.oder_pager, 2) != null && rows(screen, 2) == 1);
		View row = row(screen, 2, 0);
		assertEquals("已发货", ((TextView) row.findViewById(R.id.tv_state)).getText().toString());
		row.findViewById(R.id.tv_action).performClick();
		shadowOfIdle();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_njoinvillage).performClick();
		// Confirming receipt removes the order from the shipped tab.
		waitFor(() -> rows(screen, 2) == 0);

		// the completed tab loaded empty beside the open one; the user pulls it to refresh
		click(screen, R.id.oder_completed);
		// The completed tab holds no order yet, so its empty view, a pull-to-refresh scroll view,
		// is visible.
		PullToRefreshScrollView empty = (PullToRefreshScrollView) page(screen, R.id.oder_pager, 3).findViewById(R.id.lv_noorder);
		assertEquals(View.VISIBLE, empty.getVisibility());
		((PullToRefreshBase.OnRefreshListener<ScrollView>) screen.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.oder_pager + ":3")).onRefresh(empty);
		waitFor(() -> rows(screen, 3) == 1);
		assertEquals("交易完成", ((TextView) row(screen, 3, 0).findViewById(R.id.tv_state)).getText().toString());
		// State 4 on the server matches the completed label.
		assertEquals(4, orderOnServer(id).getInt("state"));
		assertFalse(server.cleartext.contains("order.php"));
	}

	@Test
	public void aRowOpensItsDetail() throws Exception {
		loggedIn();
		String id = placeOrder("1");
		OrderActivity screen = myOrders();
		waitFor(() -> rows(screen, 0) == 1);
		// Clicking the row's product images opens the order detail.
		row(screen, 0, 0).findViewById(R.id.img_group).performClick();
		OrderdetailSeccessActivity detail = open(OrderdetailSeccessActivity.class, next(screen, OrderdetailSeccessActivity.class));
		waitFor(() -> "待付款".equals(((TextView) detail.findViewById(R.id.tv_orderstate)).getText().toString()));
		// One line per product in the order, two in all.
		assertEquals(2, ((android.widget.LinearLayout) detail.findViewById(R.id.lly_order)).getChildCount());
		assertEquals("￥31.60", ((TextView) detail.findViewById(R.id.tv_actualHandingover)).getText().toString());
		// Only one order exists, so the first order on the server is the one placed above.
		assertEquals(id, server.db.getJSONArray("orders").getJSONObject(0).getString("id"));
		assertFalse(server.cleartext.contains("order.php"));
	}

	/**
	 * Returns null when no order has that id, and the caller's getInt would then throw.
	 */
	private JSONObject orderOnServer(String id) throws Exception {
		JSONArray orders = server.db.getJSONArray("orders");
		for (int i = 0; i < orders.length(); i++) {
			if (orders.getJSONObject(i).getString("id").equals(id)) {
				return orders.getJSONObject(i);
			}
		}
		return null;
	}

	/**
	 * Runs every task queued on the main looper, such as showing a dialog.
	 */
	private static void shadowOfIdle() {
		org.robolectric.Shadows.shadowOf(Looper.getMainLooper()).idle();
	}
}
