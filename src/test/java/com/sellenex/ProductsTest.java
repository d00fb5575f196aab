/*
 * Opens the main screen for a chosen shop and checks the product grids, category tree, stock and
 * purchase limits, recommended and hot grids, the product popup, shop details, search and
 * switching shops. shopOpen saves the shop choice that the shop-selection screen would leave,
 * launches MainActivity, waits for the all-products grid and keeps the notice intent it starts;
 * ListsTest and OrdersTest reuse shopOpen, grid, row and inCart. Cart counts are read straight
 * from the sql_shoppingcar table, so each assertion checks what the app stored and not only what a
 * label shows. Several tests add through one view and check that another view adds onto that
 * count.
 */
package com.sellenex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chatuidemo.ui.MainActivity;
import com.easemob.easeui.utils.DemoApplication;
import com.sellenex.buymylove.bean.CommodityClassBean;
import com.sellenex.buymylove.bean.Product;
import com.sellenex.buymylove.sql.SqlHelper;
import com.sellenex.buymylove.util.SharedPreUtils;
import com.sellenex.bymylove.activity.HomeDialogActivity;
import com.sellenex.bymylove.activity.HomegridViewDialogActivity;
import com.sellenex.bymylove.activity.SearchActivty;
import com.sellenex.bymylove.activity.SelectvillageActivity;
import com.sellenex.control.Futil;
import com.sellenex.goumylove.R;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

public class ProductsTest extends AppTestBase {

	/** The shop notice that the shop details page opened when the shop loaded. */
	static Intent notice;

	/** The main screen after a shop was chosen, as VillageSelectActivity leaves it. */
	static MainActivity shopOpen() throws InterruptedException {
		// The default shop, id 11 with merchant 501, is the one most tests and ListsTest use.
		return shopOpen("青年路便利店", "11", "501");
	}

	static MainActivity shopOpen(String village, String id, String merchantId) throws InterruptedException {
		DemoApplication app = DemoApplication.getInstance();
		Futil.saveValue(app, "village", village, Futil.STRING);
		Futil.saveValue(app, "id", id, Futil.STRING);
		Futil.saveValue(app, "merchant_id", merchantId, Futil.STRING);
		// Business hours are saved where the main screen reads them for its opening-time label.
		SharedPreUtils.putString("getBusiness_hours", "08:00-22:00", app);
		MainActivity main = MainActivityTest.launch().get();
		// The grid's adapter is set only once products have loaded, so this wait marks the shop as
		// open.
		waitFor(() -> grid(main, R.id.gv_allproduct) != null && grid(main, R.id.gv_allproduct).getAdapter() != null);
		// Kept in a static field so ListsTest can open the notice screen; each shopOpen call
		// overwrites it.
		notice = waitForNext(main, HomeDialogActivity.class);
		return main;
	}

	static GridView grid(MainActivity main, int id) {
		return (GridView) main.findViewById(id);
	}

	/** A row of the grid as its adapter binds it. */
	static View row(GridView grid, int position) {
		// Passes no recycled view, so the row reflects the adapter's current data and the cart
		// counts it reads.
		return grid.getAdapter().getView(position, null, grid);
	}

	static int inCart(String id) {
		// Uses a bound argument for the id instead of putting it into the SQL text.
		Cursor cursor = new SqlHelper().getReadableDatabase().rawQuery("select number from sql_shoppingcar where id=?", new String[] { id });
		// A product with no cart row counts as 0, so callers can assert on products never added.
		int number = cursor.moveToNext() ? cursor.getInt(0) : 0;
		cursor.close();
		return number;
	}

	@Test
	public void browseACategoryAndAddAProduct() throws Exception {
		MainActivity main = shopOpen();
		assertEquals("青年路便利店", ((TextView) main.findViewById(R.id.tv_login_tip)).getText().toString());
		assertEquals("营业时间 08:00-22:00", ((TextView) main.findViewById(R.id.tv_business_time)).getText().toString());
		GridView grid = grid(main, R.id.gv_allproduct);
		assertEquals(3, grid.getAdapter().getCount());
		// a view recycled from the discounted orange drops its label for the apple
		View reused = grid.getAdapter().getView(0, row(grid, 2), grid);
		assertEquals("", ((TextView) reused.findViewById(R.id.tv_specialprice)).getText().toString());
		ViewGroup decor = (ViewGroup) main.getWindow().getDecorView();
		// Counted before adding, so the extra views of the fly-to-cart animation can be checked to
		// be gone afterwards.
		int layers = decor.getChildCount();

		ExpandableListView classes = (ExpandableListView) main.findViewById(R.id.expandable_classify);
		// Group 1 is expanded so that its third child can be bound and clicked.
		classes.expandGroup(1);
		// each category row's item is the one the row shows
		ExpandableListAdapter tree = classes.getExpandableListAdapter();
		TextView last = (TextView) tree.getChildView(1, 2, true, null, classes).findViewById(R.id.child_textview);
		assertEquals(last.getText().toString(), ((CommodityClassBean) tree.getChild(1, 2)).getName());
		((ExpandableListView.OnChildClickListener) findFragment(main, "AllProductFragment")).onChildClick(classes, null, 1, 2, 0);
		waitFor(() -> grid.getAdapter().getCount() == 1);
		View water = row(grid, 0);
		assertEquals("矿泉水", ((TextView) water.findViewById(R.id.name)).getText().toString());
		water.findViewById(R.id.imgrightadd).performClick();
		// Both the right-hand add button and the add area add one, so the count becomes 2.
		water.findViewById(R.id.lly_add).performClick();
		assertEquals(2, inCart("202"));
		// a row bound again shows the new count, and the fly-to-cart layers leave once they land
		assertEquals("2", ((TextView) row(grid, 0).findViewById(R.id.tv_percheshcount)).getText().toString());
		// Lets the animation finish so its layers can leave the decor view.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(layers, decor.getChildCount());
		waitFor(() -> "2".equals(MainActivity.home_car.getText().toString()));
		assertEquals(View.VISIBLE, MainActivity.home_car.getVisibility());
	}

	private static Object findFragment(MainActivity main, String name) {
		// Tries pager positions 0 to 7 by the pager adapter's tag and matches on the simple class
		// name; throws AssertionError when none matches.
		for (int i = 0; i < 8; i++) {
			android.support.v4.app.Fragment f = main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.product_viewpager + ":" + i);
			if (f != null && f.getClass().getSimpleName().equals(name)) {
				return f;
			}
		}
		throw new AssertionError(name + " not shown");
	}

	@Test
	public void stockAndPurchaseLimitsRefuseMore() throws Exception {
		MainActivity main = shopOpen();
		GridView grid = grid(main, R.id.gv_allproduct);
		View pear = row(grid, 1);
		assertEquals("香梨", ((TextView) pear.findViewById(R.id.name)).getText().toString());
		// Four adds on the pear: the fourth is refused with a stock message and the cart stays at
		// 3.
		for (int i = 0; i < 4; i++) {
			pear.findViewById(R.id.imgrightadd).performClick();
		}
		assertEquals("库存不足", toast());
		assertEquals(3, inCart("102"));
		View orange = row(grid, 2);
		// Three adds on the orange: the third passes its limit of two per purchase, so the cart
		// stays at 2.
		for (int i = 0; i < 3; i++) {
			orange.findViewById(R.id.lly_add).performClick();
		}
		assertEquals("此商品最多可以购买2件", toast());
		assertEquals(2, inCart("103"));
	}

	@Test
	public void recommendedAndHotProductsShowAndAdd() throws Exception {
		MainActivity main = shopOpen();
		click(main, R.id.rr_Recommendation);
		// The recommendation tab is page 1 of the product pager.
		assertEquals(1, ((ViewPager) main.findViewById(R.id.product_viewpager)).getCurrentItem());
		assertEquals(View.VISIBLE, main.findViewById(R.id.line2).getVisibility());
		// The recommended and hot grids load separately, so both adapters are waited for.
		waitFor(() -> grid(main, R.id.gv_recommend).getAdapter() != null && grid(main, R.id.gv_hot).getAdapter() != null);
		assertEquals(3, grid(main, R.id.gv_recommend).getAdapter().getCount());
		assertEquals(2, grid(main, R.id.gv_hot).getAdapter().getCount());
		// Row 2 of the recommended grid is product 201.
		row(grid(main, R.id.gv_recommend), 2).findViewById(R.id.imgrightadd).performClick();
		assertEquals(1, inCart("201"));
		// the apple is in both grids: added from the hot one, the recommended one adds onto its count
		row(grid(main, R.id.gv_hot), 0).findViewById(R.id.imgrightadd).performClick();
		// Runs queued work from the hot grid's add before the recommended row is bound.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		// 2 is one from the hot grid plus this one from the recommended grid.
		row(grid(main, R.id.gv_recommend), 0).findViewById(R.id.lly_add).performClick();
		assertEquals(2, inCart("101"));
	}

	@Test
	public void shopDetailsShowAndSaveTheDeliveryTerms() throws Exception {
		// Another shop than the other tests': its own products and details.
		MainActivity main = shopOpen("科技园小店", "12", "502");
		assertEquals("青苹果", ((TextView) row(grid(main, R.id.gv_allproduct), 0).findViewById(R.id.name)).getText().toString());
		// Shop 12 has a single product, unlike shop 11's three.
		assertEquals(1, grid(main, R.id.gv_allproduct).getAdapter().getCount());
		click(main, R.id.rr_shop_details);
		waitFor(() -> main.findViewById(R.id.shop_name) != null
				&& "科技园小店".equals(((TextView) main.findViewById(R.id.shop_name)).getText().toString()));
		assertEquals("起送价 ￥20.00  配送费 ￥5  45分钟送达", ((TextView) main.findViewById(R.id.shop_send)).getText().toString());
		assertEquals("本店公告：满20元起送，满50元免配送费。", ((TextView) main.findViewById(R.id.shop_notice)).getText().toString());
		// The delivery terms shown above are also saved as strings under these keys.
		assertEquals("20.00", SharedPreUtils.getString("send_start", main));
		assertEquals("5", SharedPreUtils.getString("send_fee", main));
		assertEquals("1", SharedPreUtils.getString("is_favour", main));
	}

	@Test
	public void popupChangesTheQuantityAndCopiesTheLink() throws Exception {
		MainActivity main = shopOpen();
		// Tapping the image starts the popup for a result instead of adding to the cart.
		row(grid(main, R.id.gv_allproduct), 0).findViewById(R.id.img).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals(HomegridViewDialogActivity.class.getName(), intent.getComponent().getClassName());
		// Builds the popup from the intent the grid started, so it receives the product chosen
		// there.
		ActivityController<HomegridViewDialogActivity> popup = org.robolectric.Robolectric.buildActivity(HomegridViewDialogActivity.class, intent).setup();
		assertEquals("红富士苹果", ((TextView) popup.get().findViewById(R.id.tv_productname)).getText().toString());
		click(popup.get(), R.id.img_add);
		click(popup.get(), R.id.img_add);
		assertEquals("2", ((TextView) popup.get().findViewById(R.id.tv_percheshcount)).getText().toString());
		assertEquals(2, inCart("101"));

		click(popup.get(), R.id.rr_share);
		AlertDialog share = (AlertDialog) ShadowDialog.getLatestDialog();
		// Reads every share option's label; only the last one, copy link, is used.
		String[] names = new String[share.getListView().getAdapter().getCount()];
		for (int i = 0; i < names.length; i++) {
			names[i] = share.getListView().getAdapter().getItem(i).toString();
		}
		assertEquals("复制链接", names[names.length - 1]);
		shadowOf(share).clickOnItem(names.length - 1);
		ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
		// The copied link ends with the product's id, 101.
		assertEquals("http://api.shop.example/share/p101", clipboard.getText().toString());

		// After the popup pauses and the looper runs, MainActivity's static count and badge show
		// the popup's 2.
		popup.pause();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals("2", MainActivity.purchaseQuantity);
		assertEquals("2", MainActivity.home_car.getText().toString());
	}

	@Test
	public void gridsTakeTheirCountsFromTheCartAfterThePopupAndOnEachPage() throws Exception {
		MainActivity main = shopOpen();
		GridView grid = grid(main, R.id.gv_allproduct);
		View pear = row(grid, 1);
		pear.findViewById(R.id.imgrightadd).performClick();
		// The pear goes to 2 from the grid before the popup is used.
		pear.findViewById(R.id.lly_add).performClick();
		row(grid, 0).findViewById(R.id.img).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
		ActivityController<HomegridViewDialogActivity> popup = org.robolectric.Robolectric.buildActivity(HomegridViewDialogActivity.class, intent).setup();
		// The popup adds an apple, so product 101 has 1.
		click(popup.get(), R.id.img_add);
		popup.pause().stop().destroy();
		// Ends the popup fully and returns a cancelled result; the pear's next add must still
		// start from the table's 2 and give 3.
		shadowOf(main).receiveResult(intent, android.app.Activity.RESULT_CANCELED, null);
		row(grid, 1).findViewById(R.id.lly_add).performClick();
		assertEquals(3, inCart("102"));

		click(main, R.id.rr_Recommendation);
		waitFor(() -> grid(main, R.id.gv_hot).getAdapter() != null);
		// The hot grid's apple adds onto the popup's 1, giving 2.
		row(grid(main, R.id.gv_hot), 0).findViewById(R.id.lly_add).performClick();
		assertEquals(2, inCart("101"));
		click(main, R.id.rr_all_product);
		// Back on all products, the grid row adds onto 2 and gives 3, so it did not keep its own
		// older count.
		row(grid, 0).findViewById(R.id.lly_add).performClick();
		assertEquals(3, inCart("101"));

		click(main, R.id.tab_shopcart);
		ListView cart = (ListView) main.findViewById(R.id.lv_shopcart);
		// The cart's row order is not fixed, so the pear's position is found by its id.
		int position = "102".equals(((Product) cart.getAdapter().getItem(0)).getId()) ? 0 : 1;
		cart.getAdapter().getView(position, null, cart).findViewById(R.id.img_reduce).performClick();
		assertEquals(2, inCart("102"));
		click(main, R.id.tab_product);
		// After the cart tab took the pear down to 2, the grid's add gives 3.
		row(grid, 1).findViewById(R.id.lly_add).performClick();
		assertEquals(3, inCart("102"));
	}

	@Test
	public void searchWithAHitAndWithoutOne() throws Exception {
		MainActivity main = shopOpen();
		click(main, R.id.imgv_search);
		SearchActivty search = open(SearchActivty.class, next(main, SearchActivty.class));
		// The search screen keeps its own badge hidden.
		assertEquals(View.INVISIBLE, search.findViewById(R.id.home_car).getVisibility());
		type(search, R.id.edit_search, "苹果");
		GridView results = (GridView) search.findViewById(R.id.search_result);
		waitFor(() -> results.getAdapter() != null && results.getVisibility() == View.VISIBLE);
		// The apple query matches exactly one product.
		assertEquals(1, results.getAdapter().getCount());
		type(search, R.id.edit_search, "榴莲");
		waitFor(() -> search.findViewById(R.id.seach_nodata).getVisibility() == View.VISIBLE);
		// A query with no match shows the no-data view and a toast.
		assertEquals("没有找到相关商品", toast());
		click(search, R.id.car_press);
		// The cart button saves flag "3" in the app's store.
		assertEquals("3", Futil.getValue(search, "flag", Futil.STRING));
	}

	@Test
	public void switchingTheShopClearsTheCart() throws Exception {
		MainActivity main = shopOpen();
		row(grid(main, R.id.gv_allproduct), 0).findViewById(R.id.imgrightadd).performClick();
		assertEquals(1, inCart("101"));
		click(main, R.id.qiehuan_village);
		// Confirming the switch dialog empties the cart table and opens the shop-selection screen.
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_njoinvillage).performClick();
		assertEquals(0, inCart("101"));
		assertNotNull(next(main, SelectvillageActivity.class));
	}
}
