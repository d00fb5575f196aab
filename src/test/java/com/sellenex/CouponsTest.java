/*
 * Checks the coupon screen reached from the mine tab: one list per coupon state, the refresh of
 * the empty expired panel, the login gate and the rules page. It relies on member 1000's coupons
 * on ShopServer. A coupon added during the test is removed in a finally block, since the server's
 * data is shared across tests.
 */
package com.sellenex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.ScrollView;

import com.easemob.chatuidemo.ui.MainActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.sellenex.bymylove.activity.CouponActivity;
import com.sellenex.bymylove.activity.LoginActivity;
import com.sellenex.bymylove.activity.UserRuleActivity;
import com.sellenex.goumylove.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

public class CouponsTest extends AppTestBase {

	private static MainActivity mineTab() {
		MainActivity main = MainActivityTest.launch().get();
		click(main, R.id.tab_mine);
		return main;
	}

	/**
	 * Returns the ListView inside the pull-to-refresh list on the given pager page.
	 */
	private static ListView couponList(CouponActivity coupons, int tab) {
		View page = page(coupons, R.id.coupon_pager, tab);
		return ((PullToRefreshListView) page.findViewById(R.id.lv_coupon_ListView)).getRefreshableView();
	}

	@Test
	public void eachTabListsTheMembersCouponsOfItsState() throws Exception {
		loggedIn();
		MainActivity main = mineTab();
		click(main, R.id.rrl_mine_coupon);
		CouponActivity coupons = open(CouponActivity.class, next(main, CouponActivity.class));
		assertEquals("see", coupons.flag);
		// ViewPager builds the page beside the current one, so pages 0 and 1 exist after setup and
		// only their loading has to be awaited.
		waitFor(() -> couponList(coupons, 0).getAdapter() != null && couponList(coupons, 1).getAdapter() != null);
		// the pull-to-refresh list adds a header and a footer row
		assertEquals(2 + 2, couponList(coupons, 0).getAdapter().getCount());
		assertEquals(1 + 2, couponList(coupons, 1).getAdapter().getCount());
		assertFalse(server.cleartext.contains("coupon.php"));

		// Tapping oder_concel selects the third tab, whose indicator line becomes visible and
		// whose page is then built.
		click(coupons, R.id.oder_concel);
		assertEquals(View.VISIBLE, coupons.findViewById(R.id.oder_line3).getVisibility());
		waitFor(() -> page(coupons, R.id.coupon_pager, 2).findViewById(R.id.lv_noorder).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, page(coupons, R.id.coupon_pager, 2).findViewById(R.id.lv_coupon_ListView).getVisibility());
		// once a coupon has expired, pulling the empty panel shows the list in its place
		JSONArray owned = server.byMid("1000").getJSONArray("coupons");
		// Adds an expired coupon, status "3", to the live server list, so a refresh now has
		// something to show.
		owned.put(new JSONObject().put("coupon_id", "c4").put("red_sum", "8").put("limit_sum", "40").put("status", "3")
				.put("expire_time", "2026-11-30 23:59:59"));
		try {
			View expired = page(coupons, R.id.coupon_pager, 2);
			((PullToRefreshBase.OnRefreshListener<ScrollView>) coupons.getSupportFragmentManager()
					.findFragmentByTag("android:switcher:" + R.id.coupon_pager + ":2"))
					.onRefresh((PullToRefreshScrollView) expired.findViewById(R.id.lv_noorder));
			waitFor(() -> expired.findViewById(R.id.lv_coupon_ListView).getVisibility() == View.VISIBLE);
			assertEquals(View.GONE, expired.findViewById(R.id.lv_noorder).getVisibility());
		} finally {
			// Removes the added coupon even if the checks fail, so later tests see the original
			// list.
			owned.remove(owned.length() - 1);
		}

		// tapping a coupon only looks when opened with "see"
		couponList(coupons, 0).getAdapter().getView(1, null, couponList(coupons, 0)).findViewById(R.id.lly_coupon).performClick();
		assertEquals(false, coupons.isFinishing());
	}

	@Test
	public void myCouponsNeedsALogin() {
		MainActivity main = mineTab();
		click(main, R.id.rrl_mine_coupon);
		// Without a login, next asserts that the coupon entry started LoginActivity.
		next(main, LoginActivity.class);
	}

	@Test
	public void theRulesPageOpensAndCloses() throws Exception {
		loggedIn();
		MainActivity main = mineTab();
		click(main, R.id.rrl_mine_coupon);
		CouponActivity coupons = open(CouponActivity.class, next(main, CouponActivity.class));
		click(coupons, R.id.lly_userule);
		UserRuleActivity rules = open(UserRuleActivity.class, next(coupons, UserRuleActivity.class));
		// The rules page loads its document from this URL into the WebView.
		assertEquals("http://doc.example/api/doc.php?file=userule",
				org.robolectric.Shadows.shadowOf((android.webkit.WebView) rules.findViewById(R.id.userule_web)).getLastLoadedUrl());
		click(rules, R.id.userule_dialog_finish);
		assertTrue(rules.isFinishing());
	}
}
