/*
 * Drives the fruit, special-offer, often-bought and shop-notice screens through Robolectric
 * against the test server's in-memory data, and checks the cart table and the labels those screens
 * update. Each screen is reached by a click on MainActivity or the notice, and is then opened from
 * the intent that click started. Rows are bound straight from the list adapter, so the assertions
 * read the adapter's data and not what happens to be laid out. Tests that append orders to
 * server.db rely on resetServer to empty the orders array afterwards.
 */
package com.sellenex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chatuidemo.ui.MainActivity;
import com.easemob.easeui.utils.DemoApplication;
import com.sellenex.bymylove.activity.DrinksActivity;
import com.sellenex.bymylove.activity.FruitActivity;
import com.sellenex.bymylove.activity.HomeDialogActivity;
import com.sellenex.bymylove.activity.PublicContentActvivity;
import com.sellenex.bymylove.activity.SpecialOfferActivity;
import com.sellenex.control.Futil;
import com.sellenex.goumylove.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

public class ListsTest extends AppTestBase {

	/**
	 * Runs after each test, because the often-bought test appends to the shared "orders" array and
	 * the other tests expect it to start empty.
	 */
	@After
	public void resetServer() throws Exception {
		server.db.put("orders", new JSONArray());
	}

	/**
	 * Every list screen here uses the same list view id, so one lookup serves the fruit, offer and
	 * often-bought activities alike.
	 */
	private static ListView list(android.app.Activity activity) {
		return (ListView) activity.findViewById(R.id.lassifysecond_listview);
	}

	/**
	 * Passes no recycled view, so the row is bound afresh from position n of the adapter's data.
	 */
	private static View row(android.app.Activity activity, int n) {
		return list(activity).getAdapter().getView(n, null, list(activity));
	}

	@Test
	public void fruitAndSpecialOffersLoadAndAddToTheCart() throws Exception {
		MainActivity main = ProductsTest.shopOpen();
		// Puts one apple (id 101) in the cart first, so the fruit list can be checked to add onto
		// a count it did not create.
		ProductsTest.row(ProductsTest.grid(main, R.id.gv_allproduct), 0).findViewById(R.id.imgrightadd).performClick();
		click(main, R.id.tv_fruit);
		FruitActivity fruit = open(FruitActivity.class, next(main, FruitActivity.class));
		// The fruit list fills asynchronously; three rows in the adapter show that its data has
		// arrived.
		waitFor(() -> list(fruit).getAdapter() != null && list(fruit).getAdapter().getCount() == 3);
		View apple = row(fruit, 0);
		assertEquals("红富士苹果", ((TextView) apple.findViewById(R.id.tv_productName)).getText().toString());
		// the list starts from the cart's count and adds onto it
		apple.findViewById(R.id.img_add).performClick();
		// 2 is the apple added from the grid plus this click.
		waitFor(() -> ProductsTest.inCart("101") == 2);
		assertEquals("2", ((TextView) fruit.findViewById(R.id.car_count)).getText().toString());

		click(main, R.id.tv_specialoffer);
		SpecialOfferActivity offers = open(SpecialOfferActivity.class, next(main, SpecialOfferActivity.class));
		waitFor(() -> list(offers).getAdapter() != null && list(offers).getAdapter().getCount() == 1);
		View orange = row(offers, 0);
		assertEquals("砂糖橘", ((TextView) orange.findViewById(R.id.tv_productName)).getText().toString());
		orange.findViewById(R.id.img_add).performClick();
		waitFor(() -> ProductsTest.inCart("103") == 1);
		// 3 is two apples plus one orange; the badge is waited for because it can change after the
		// cart row is written.
		waitFor(() -> "3".equals(((TextView) offers.findViewById(R.id.car_count)).getText().toString()));

		// the row's popup: + shows the row's − at once, and however the popup closes the row shows its count
		View shown = list(offers).getChildAt(0);
		shown.findViewById(R.id.lly_parent).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.img_add).performClick();
		assertEquals(View.VISIBLE, shown.findViewById(R.id.img_reduce).getVisibility());
		ShadowDialog.getLatestDialog().findViewById(R.id.img_reduce).performClick();
		ShadowDialog.getLatestDialog().onBackPressed();
		// Lets the dialog dismiss and its queued callbacks run before the row is read again.
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		// The row is fetched from the list again because it may have been rebound while the popup
		// closed.
		assertEquals("0", ((TextView) list(offers).getChildAt(0).findViewById(R.id.tv_percheshcount)).getText().toString());
	}

	@Test
	public void oftenBoughtIsEmptyForANewUserThenShowsAnOrderedProduct() throws Exception {
		loggedIn();
		// Saves shop id 11 directly instead of calling shopOpen, which would also wait for the
		// product grid.
		Futil.saveValue(DemoApplication.getInstance(), "id", "11", Futil.STRING);
		MainActivity main = MainActivityTest.launch().get();
		click(main, R.id.tab_mine);
		click(main, R.id.rrl_mine_oftenbuy);
		DrinksActivity empty = open(DrinksActivity.class, next(main, DrinksActivity.class));
		// A member with no orders sees the no-data view and no list.
		waitFor(() -> empty.findViewById(R.id.oder_nodata).getVisibility() == View.VISIBLE);
		click(empty, R.id.oder_goumai);
		// The empty view's buy button saves flag "2" in the app's store; only the saved value is
		// checked here.
		assertEquals("2", Futil.getValue(empty, "flag", Futil.STRING));

		// Adds an order for member 1000 with three of product 202, so a fresh often-bought screen
		// lists that product.
		server.db.getJSONArray("orders").put(new JSONObject().put("id", "900").put("mid", "1000")
				.put("items", new JSONArray().put(new JSONObject().put("id", "202").put("nums", "3"))));
		click(main, R.id.rrl_mine_oftenbuy);
		// A new DrinksActivity is opened so that its list is fetched with the new order in place.
		DrinksActivity often = open(DrinksActivity.class, next(main, DrinksActivity.class));
		waitFor(() -> list(often).getAdapter() != null && list(often).getAdapter().getCount() == 1);
		View water = row(often, 0);
		assertEquals("矿泉水", ((TextView) water.findViewById(R.id.tv_productName)).getText().toString());
		water.findViewById(R.id.img_add).performClick();
		waitFor(() -> ProductsTest.inCart("202") == 1);
		// The recorded cleartext traffic must not include product.php, so the product request went
		// over the secure connection.
		assertFalse(server.cleartext.contains("product.php"));

		// five or more items end with a blank row; a view recycled from it shows a product's standard again
		server.db.getJSONArray("orders").put(new JSONObject().put("id", "901").put("mid", "1000").put("items", new JSONArray()
				.put(new JSONObject().put("id", "101")).put(new JSONObject().put("id", "102"))
				.put(new JSONObject().put("id", "103")).put(new JSONObject().put("id", "201"))));
		click(main, R.id.rrl_mine_oftenbuy);
		DrinksActivity five = open(DrinksActivity.class, next(main, DrinksActivity.class));
		waitFor(() -> list(five).getAdapter() != null && list(five).getAdapter().getCount() == 6);
		// Binds position 0 into the blank row's view, which checks that the product's standard
		// field is shown again after the blank row hid it.
		View reused = list(five).getAdapter().getView(0, row(five, 5), list(five));
		assertEquals(View.VISIBLE, reused.findViewById(R.id.tv_standard).getVisibility());
	}

	@Test
	public void theShopNoticeOpensItsPage() throws Exception {
		ProductsTest.shopOpen();
		// ProductsTest.notice holds the intent that loading the shop started for the notice
		// screen.
		HomeDialogActivity notice = open(HomeDialogActivity.class, ProductsTest.notice);
		assertEquals("本店公告", ((TextView) notice.findViewById(R.id.notice_title)).getText().toString());
		click(notice, R.id.rr_goto);
		PublicContentActvivity page = open(PublicContentActvivity.class, next(notice, PublicContentActvivity.class));
		// The shadow WebView's last loaded URL is the page that the notice's button leads to.
		assertEquals("http://doc.example/api/doc.php?file=notice",
				Shadows.shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
	}
}
