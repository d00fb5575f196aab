/*
 * Drives cart, checkout, payment and address-book flows through MainActivity and the screens it
 * starts. ShopServer's JSON data is preset before each step and inspected after it. Robolectric
 * only records started activities, so each step reads the intent with next or waitForNext and
 * builds the screen with open. Results are handed back by hand with receiveResult. ShopServer and
 * PayClient keep their state across tests, so resetServer clears what these tests add, and the
 * coupon test restores its member itself.
 */
package com.sellenex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chatuidemo.ui.MainActivity;
import com.sellenex.bymylove.activity.AddAdressActivity;
import com.sellenex.bymylove.activity.AdressmangerActivity;
import com.sellenex.bymylove.activity.ConfirmOrderActivity;
import com.sellenex.bymylove.activity.CouponActivity;
import com.sellenex.bymylove.activity.LoginActivity;
import com.sellenex.bymylove.activity.OrderdetailSeccessActivity;
import com.sellenex.bymylove.activity.PayActivity;
import com.sellenex.bymylove.activity.PaySeccess;
import com.sellenex.buymylove.bean.Product;
import com.sellenex.control.Futil;
import com.sellenex.goumylove.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import kankan.wheel.widget.WheelView;
import paystub.PayClient;

public class CartTest extends AppTestBase {

	/**
	 * Without this reset, orders and addresses written by one test would be seen by the next, and
	 * the paid flag would let payments succeed where a test expects them to fail.
	 */
	@After
	public void resetServer() throws Exception {
		PayClient.setPaidForTest(false);
		server.db.put("orders", new JSONArray());
		server.byMid("1000").remove("addresses");
	}

	/** The shop is open and each row of the all-products grid has been added as often as given. */
	private MainActivity cartWith(int... counts) throws Exception {
		MainActivity main = ProductsTest.shopOpen();
		// Waits until the "is_cash" preference is non-empty, so the cart and checkout below run
		// after whatever fills that preference has finished.
		waitFor(() -> !"".equals(com.sellenex.buymylove.util.SharedPreUtils.getString("is_cash", main)));
		for (int row = 0; row < counts.length; row++) {
			View view = ProductsTest.row(ProductsTest.grid(main, R.id.gv_allproduct), row);
			for (int i = 0; i < counts[row]; i++) {
				// The first tap on a row uses imgrightadd and each further tap uses lly_add. For
				// example, cartWith(2, 1) taps imgrightadd then lly_add on row 0, and imgrightadd
				// once on row 1.
				view.findViewById(i == 0 ? R.id.imgrightadd : R.id.lly_add).performClick();
			}
		}
		click(main, R.id.tab_shopcart);
		return main;
	}

	/** An address added on the server, as the address screen adds one. */
	private void hasAddress() throws Exception {
		// The default flag "1" lets checkout pick this address on its own. community_id "11"
		// matches the community id that addEditSetDefaultAndDeleteAnAddress saves.
		server.byMid("1000").put("addresses", new JSONArray().put(new JSONObject().put("id", "7").put("default", "1")
				.put("name", "小明").put("phone", "13800000000").put("province", "广东省").put("city", "深圳市")
				.put("county", "南山区").put("addr", "青年路12号").put("community", "青年路便利店").put("community_id", "11")
				.put("postcode", "518000")));
	}

	private ConfirmOrderActivity checkout(MainActivity main) throws Exception {
		click(main, R.id.btn_jiesuan);
		ConfirmOrderActivity confirm = open(ConfirmOrderActivity.class, next(main, ConfirmOrderActivity.class));
		click(confirm, R.id.rrl_Deliverytime);
		// Confirms the delivery-time dialog with its preselected entry, so the order carries a
		// delivery time.
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
		return confirm;
	}

	private JSONObject lastOrder() throws Exception {
		JSONArray orders = server.db.getJSONArray("orders");
		// Returns the order appended last; with an empty orders array, index -1 makes
		// getJSONObject throw JSONException.
		return orders.getJSONObject(orders.length() - 1);
	}

	@Test
	public void fillTheCartCheckOutAndPay() throws Exception {
		loggedIn();
		MainActivity main = cartWith(2, 1);
		ListView items = (ListView) main.findViewById(R.id.lv_shopcart);
		assertEquals(2, items.getAdapter().getCount());
		// belowTheMinimumOrderTheCartAsksForMore shows two of row 1 cost 17.00, so one costs 8.50.
		// The two items of row 0 therefore make 34.10 - 8.50 = 25.60.
		assertEquals("34.10", ((TextView) main.findViewById(R.id.tv_totalprice)).getText().toString());
		// 34.10 is above the 20.00 minimum, so delivery is free.
		assertEquals("免费配送", ((TextView) main.findViewById(R.id.send_fee)).getText().toString());

		ConfirmOrderActivity confirm = checkout(main);
		waitFor(() -> confirm.findViewById(R.id.lv_location).getVisibility() == View.VISIBLE);
		// submitting with no address yet shows the address check, not a crash
		click(confirm, R.id.tv_tijiao);
		// tv_exit dismisses the dialog and leaves checkout open.
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_exit).performClick();
		// no address yet: the address row adds one, and checkout reloads the new default
		click(confirm, R.id.lly_selectrecievead);
		// The intent is kept because receiveResult finds the request code by matching this started
		// intent.
		Intent toAdd = next(confirm, AddAdressActivity.class);
		AddAdressActivity add = open(AddAdressActivity.class, toAdd);
		type(add, R.id.edt_adress_name, "小明");
		type(add, R.id.edt_adress_phone, "13800000000");
		type(add, R.id.edt_adress_addr, "青年路12号");
		click(add, R.id.rrl_save);
		// Saving goes to the server asynchronously, and the screen finishes only after the reply.
		waitFor(add::isFinishing);
		// Robolectric does not route results between separately built activities, so RESULT_OK is
		// delivered by hand.
		shadowOf(confirm).receiveResult(toAdd, android.app.Activity.RESULT_OK, null);
		waitFor(() -> ((TextView) confirm.findViewById(R.id.tv_name)).getText().toString().equals("小明"));
		((android.widget.EditText) confirm.findViewById(R.id.edt_beizhu)).setText("放门口");

		// a refused order can be submitted again
		server.byMid("1000").put("session_key", "signed-in-elsewhere");
		// ShopServer now holds a different session key for member 1000, so it refuses the order.
		// The button must be enabled again afterwards for a second submit to work.
		click(confirm, R.id.tv_tijiao);
		waitFor(() -> "请先登录".equals(toast()));
		assertTrue(confirm.findViewById(R.id.tv_tijiao).isEnabled());
		server.byMid("1000").put("session_key", "key-of-1000");
		click(confirm, R.id.tv_tijiao);
		// Submitting is asynchronous, so this polls until PayActivity has been started.
		Intent toPay = waitForNext(confirm, PayActivity.class);
		// order is the object held in server.db. The state checks further down read it again
		// without refetching, so they rely on the server changing it in place.
		JSONObject order = lastOrder();
		assertEquals(1, order.getInt("state"));
		assertEquals("34.10", order.getString("real_amount"));
		assertEquals("放门口", order.getString("remark"));
		assertEquals("￥34.10", toPay.getStringExtra("oder_money"));
		// Ordered goods are taken out of the local cart.
		assertEquals(0, ProductsTest.inCart("101"));

		PayActivity pay = open(PayActivity.class, toPay);
		assertEquals("￥34.10", ((TextView) pay.findViewById(R.id.tv_pay_money)).getText().toString());
		click(pay, R.id.unifiedorder_btn);
		// With PayClient not yet marked paid, the order must stay at state 1.
		assertEquals("支付未完成，订单仍为待付款", toast());
		assertEquals(1, order.getInt("state"));

		PayClient.setPaidForTest(true);
		click(pay, R.id.unifiedorder_btn);
		waitForNext(pay, PaySeccess.class);
		assertEquals(2, order.getInt("state"));
		// server.cleartext is cleared before each test, so this checks that no order.php request
		// in this test was logged there.
		assertFalse(server.cleartext.contains("order.php"));

		// the checkout screen also opens in a restarted process, before any other screen read the preferences
		dropCachedPreferences();
		// The test only checks that setup completes with nothing but send_fee in the intent.
		open(ConfirmOrderActivity.class, new Intent().putExtra("send_fee", "0.00"));
	}

	@Test
	public void cashOnDeliveryWithACouponEndsOnTheOrderDetail() throws Exception {
		loggedIn();
		String member = server.byMid("1000").toString();
		hasAddress();
		MainActivity main = cartWith(1, 1, 2);
		// the pear is unticked: it is neither ordered nor taken out of the cart
		ListView items = (ListView) main.findViewById(R.id.lv_shopcart);
		for (int i = 0; i < items.getAdapter().getCount(); i++) {
			if (((Product) items.getAdapter().getItem(i)).getId().equals("102")) {
				// getView with a null convertView inflates a fresh row bound to that item, and
				// tapping its lly_select toggles whether the pear is ticked.
				items.getAdapter().getView(i, null, items).findViewById(R.id.lly_select).performClick();
			}
		}
		ConfirmOrderActivity confirm = checkout(main);
		waitFor(() -> ((TextView) confirm.findViewById(R.id.tv_name)).getText().toString().equals("小明"));
		// delivery on the first day of next month
		click(confirm, R.id.rrl_Deliverytime);
		((WheelView) ShadowDialog.getLatestDialog().findViewById(R.id.wheel_view_wvday)).setCurrentItem(LocalDate.now().lengthOfMonth() + 1);
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
		// pick coupon c1 (5 off from 30) on the coupon screen
		click(confirm, R.id.rrl_coupon);
		Intent toCoupons = next(confirm, CouponActivity.class);
		// "select" makes tapping a coupon choose it and close the screen; CouponsTest shows that
		// "see" only looks.
		assertEquals("select", toCoupons.getStringExtra("flag"));
		CouponActivity coupons = open(CouponActivity.class, toCoupons);
		// Page 0 of the coupon pager is the first tab. getRefreshableView returns the ListView
		// inside the pull-to-refresh wrapper.
		ListView unused = ((com.handmark.pulltorefresh.library.PullToRefreshListView) page(coupons, R.id.coupon_pager, 0)
				.findViewById(R.id.lv_coupon_ListView)).getRefreshableView();
		waitFor(() -> unused.getAdapter() != null);
		// Position 0 is the pull-to-refresh header row, so position 1 is the first coupon, c1.
		unused.getAdapter().getView(1, null, unused).findViewById(R.id.lly_coupon).performClick();
		waitFor(coupons::isFinishing);
		// Passes on whatever result code and intent the coupon screen set before finishing.
		shadowOf(confirm).receiveResult(toCoupons, shadowOf(coupons).getResultCode(), shadowOf(coupons).getResultIntent());
		assertEquals("-￥5", ((TextView) confirm.findViewById(R.id.tv_coupon)).getText().toString());

		click(confirm, R.id.rrl_payment);
		ShadowDialog.getLatestDialog().findViewById(R.id.cash_payment).performClick();
		assertEquals("货到付款", ((TextView) confirm.findViewById(R.id.tv_payment)).getText().toString());
		click(confirm, R.id.tv_tijiao);
		Intent toDetail = waitForNext(confirm, OrderdetailSeccessActivity.class);
		assertEquals(lastOrder().getString("id"), toDetail.getStringExtra("id"));
		// "y-M-d" prints month and day without leading zeros, and two spaces separate the date
		// from the rest of delivery_time.
		assertTrue(lastOrder().getString("delivery_time")
				.startsWith(LocalDate.now().plusMonths(1).withDayOfMonth(1).format(DateTimeFormatter.ofPattern("y-M-d")) + "  "));
		assertEquals(0, ProductsTest.inCart("101"));
		// The unticked pear stays in the cart with its count of 1, while 101 was ordered and
		// removed.
		assertEquals(1, ProductsTest.inCart("102"));
		OrderdetailSeccessActivity detail = open(OrderdetailSeccessActivity.class, toDetail);
		waitFor(() -> "待发货".equals(((TextView) detail.findViewById(R.id.tv_orderstate)).getText().toString()));
		assertEquals("￥27.60", ((TextView) detail.findViewById(R.id.tv_actualHandingover)).getText().toString());
		assertEquals("￥5.00", ((TextView) detail.findViewById(R.id.tv_vovelprice)).getText().toString());
		assertEquals(View.GONE, detail.findViewById(R.id.btn_confirmRecieve).getVisibility());
		assertEquals("2", server.byMid("1000").getJSONArray("coupons").getJSONObject(0).getString("status"));
		// Writes the saved member back at index 0 of users, where member 1000 is expected to be
		// stored.
		server.db.getJSONArray("users").put(0, new JSONObject(member));
	}

	@Test
	public void addEditSetDefaultAndDeleteAnAddress() throws Exception {
		loggedIn();
		MainActivity main = MainActivityTest.launch().get();
		// Saves community id 11 and its village name, the same community that hasAddress uses.
		Futil.saveValue(main, "id", "11", Futil.STRING);
		Futil.saveValue(main, "village", "青年路便利店", Futil.STRING);
		click(main, R.id.tab_mine);
		click(main, R.id.rrl_mine_adress);
		org.robolectric.android.controller.ActivityController<AdressmangerActivity> bookScreen = org.robolectric.Robolectric
				.buildActivity(AdressmangerActivity.class, next(main, AdressmangerActivity.class)).setup();
		AdressmangerActivity book = bookScreen.get();
		// an empty book opens the add screen by itself
		for (String name : new String[] { "小明", "小红" }) {
			// On the first pass this catches the add screen that the empty book opened itself. On
			// the second pass it catches the one started by rrl_addAdress.
			AddAdressActivity add = open(AddAdressActivity.class, waitForNext(book, AddAdressActivity.class));
			type(add, R.id.edt_adress_name, name);
			type(add, R.id.edt_adress_phone, "13800000000");
			type(add, R.id.edt_adress_addr, "青年路12号");
			click(add, R.id.rrl_save);
			waitFor(add::isFinishing);
			if (name.equals("小明")) {
				click(book, R.id.rrl_addAdress);
			}
		}
		// Pausing and resuming makes the book screen load its list again after both additions.
		bookScreen.pause().resume();
		ListView list = (ListView) book.findViewById(R.id.lv_adress);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		JSONArray addresses = server.byMid("1000").getJSONArray("addresses");
		// addresses is the live server array, so the first address added became the default.
		assertEquals("1", addresses.getJSONObject(0).getString("default"));

		// One inflated row is used for both the edit tap and the set-default tap.
		View second = list.getAdapter().getView(1, null, list);
		second.findViewById(R.id.lly_edit).performClick();
		AddAdressActivity edit = open(AddAdressActivity.class, next(book, AddAdressActivity.class));
		assertEquals("小红", ((TextView) edit.findViewById(R.id.edt_adress_name)).getText().toString());
		type(edit, R.id.edt_adress_addr, "科技园8号");
		click(edit, R.id.rrl_save);
		waitFor(edit::isFinishing);
		assertEquals("科技园8号", addresses.getJSONObject(1).getString("addr"));

		second.findViewById(R.id.rrl_setdefault).performClick();
		waitFor(() -> addresses.optJSONObject(1).optString("default").equals("1"));
		assertEquals("0", addresses.getJSONObject(0).getString("default"));

		// Deletes 小明, the first row, so only 小红 remains.
		list.getAdapter().getView(0, null, list).findViewById(R.id.lly_delete).performClick();
		waitFor(() -> addresses.length() == 1 && list.getAdapter().getCount() == 1);
		assertEquals("小红", ((com.sellenex.buymylove.bean.Address) list.getAdapter().getItem(0)).getName());
		assertFalse(server.cleartext.contains("address.php"));
	}

	@Test
	public void belowTheMinimumOrderTheCartAsksForMore() throws Exception {
		loggedIn();
		// goods 17.00 are below the minimum 20.00, though with the fee 5 the total shown is above it
		MainActivity main = cartWith(0, 2);
		// Goods of 17.00 plus the fee of 5 give the 22.00 total.
		assertEquals("含配送费￥5", ((TextView) main.findViewById(R.id.send_fee)).getText().toString());
		assertEquals("22.00", ((TextView) main.findViewById(R.id.tv_totalprice)).getText().toString());
		click(main, R.id.btn_jiesuan);
		TextView message = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_villagename);
		// The shortfall is taken from the goods alone: 20.00 - 17.00 = 3.00, not from the 22.00
		// total.
		assertEquals("满20.00免运费，您还差3.00", message.getText().toString());
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_njoinvillage).performClick();
		// Continuing anyway carries the fee of "5" into checkout.
		assertEquals("5", next(main, ConfirmOrderActivity.class).getStringExtra("send_fee"));
	}

	@Test
	public void checkoutWhenLoggedOutAsksToLogIn() throws Exception {
		// No loggedIn call here; AppTestBase has already dropped any cached preferences.
		MainActivity main = cartWith(2);
		click(main, R.id.btn_jiesuan);
		assertEquals("亲，需要登录才能购买哦！",
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_villagename)).getText().toString());
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_njoinvillage).performClick();
		assertTrue(next(main, LoginActivity.class) != null);
	}
}
