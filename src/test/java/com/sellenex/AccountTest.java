/*
 * Robolectric tests that drive the account screens end to end against the test server from
 * AppTestBase. They cover registering with an SMS code, logging in, resetting a password, and
 * choosing a shop through province, city and shop lists. Screens are reached by clicking real
 * views and opening the intents each screen starts. Results are checked in the server's db,
 * smsCodes and cleartext records, in saved preferences, and in the latest toast or dialog. The
 * reset test restores the password it changed, so the login test can still use the original one.
 */
package com.sellenex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.ListView;

import com.easemob.chatuidemo.ui.MainActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sellenex.bymylove.activity.LoginActivity;
import com.sellenex.bymylove.activity.ManualSelectActivity;
import com.sellenex.bymylove.activity.RegistActivity;
import com.sellenex.bymylove.activity.ResetPasswordActivity;
import com.sellenex.bymylove.activity.SelectvillageActivity;
import com.sellenex.bymylove.activity.ServiceProcedulActivity;
import com.sellenex.bymylove.activity.VillageSelectActivity;
import com.sellenex.buymylove.util.SharedPreUtils;
import com.sellenex.control.Futil;
import com.sellenex.goumylove.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class AccountTest extends AppTestBase {

	/** From the mine tab's header, as a logged-out user reaches the login screen. */
	private LoginActivity loginScreen() {
		MainActivity main = MainActivityTest.launch().get();
		click(main, R.id.tab_mine);
		click(main, R.id.mine_header);
		return open(LoginActivity.class, next(main, LoginActivity.class));
	}

	private String smsCode(String phone) throws InterruptedException {
		// The code is taken from the server's record, after waiting until the request has stored
		// one for this phone.
		waitFor(() -> server.smsCodes.containsKey(phone));
		return server.smsCodes.get(phone);
	}

	@Test
	public void registerWithAnSmsCodeThenLandOnLogin() throws Exception {
		LoginActivity login = loginScreen();
		click(login, R.id.tv_register);
		RegistActivity regist = open(RegistActivity.class, next(login, RegistActivity.class));
		click(regist, R.id.tv_serviceproducel);
		next(regist, ServiceProcedulActivity.class);

		// The toast is checked right after the click with no waiting, because a seven-digit number
		// is rejected before any request goes out.
		type(regist, R.id.edit_phoneNumber, "1391234");
		click(regist, R.id.tv_logincode1);
		assertEquals("请输入正确的手机号！", toast());

		type(regist, R.id.edit_phoneNumber, "13912345678");
		click(regist, R.id.tv_logincode1);
		String code = smsCode("13912345678");
		type(regist, R.id.edit_password1, "abcdef");
		type(regist, R.id.edit_password2, "abcdef");
		// Types a code that cannot match: if the server sent 000000 the test types 111111,
		// otherwise 000000.
		type(regist, R.id.edt_logincode, code.equals("000000") ? "111111" : "000000");
		click(regist, R.id.btn_regist);
		// Seeing the toast means the server has answered. The progress dialog must be closed after
		// a rejected code too.
		waitFor(() -> "验证码错误".equals(toast()));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		type(regist, R.id.edt_logincode, code);
		click(regist, R.id.btn_regist);
		waitForNext(regist, LoginActivity.class);
		// The password is checked on the server's user record, found by account in registeredUser.
		assertEquals("abcdef", registeredUser().getString("pwd"));
	}

	private JSONObject registeredUser() throws Exception {
		// Linear scan by account. A null result means the registration never reached the server's
		// db.
		for (int i = 0; i < server.db.getJSONArray("users").length(); i++) {
			JSONObject user = server.db.getJSONArray("users").getJSONObject(i);
			if (user.getString("account").equals("13912345678")) {
				return user;
			}
		}
		return null;
	}

	@Test
	public void logInSavesTheSessionAndGoesOnToShopChoice() throws Exception {
		LoginActivity login = loginScreen();
		// Local checks come first: a short phone number, then an empty password, each toasted at
		// once with no request.
		type(login, R.id.Edt_login_phonenumber, "12345");
		click(login, R.id.btn_login);
		assertEquals("请正确输入手机号！", toast());
		type(login, R.id.Edt_login_phonenumber, "13800000000");
		click(login, R.id.btn_login);
		assertEquals("请正确输入密码！", toast());

		type(login, R.id.Edt_login_psw, "wrong1");
		click(login, R.id.btn_login);
		waitFor(() -> "账号或密码错误".equals(toast()));
		// A rejected login must leave no session_key saved, and getValue reads "" for the missing
		// key.
		assertEquals("", Futil.getValue(login, "session_key", Futil.STRING));

		type(login, R.id.Edt_login_psw, "123456");
		click(login, R.id.btn_login);
		waitForNext(login, SelectvillageActivity.class);
		// A successful login with 13800000000 must save mid 1000. Its session key is whatever the
		// server issued, so the expected value is read back from the server.
		JSONObject user = server.byMid("1000");
		assertEquals("1000", Futil.getValue(login, "mid", Futil.STRING));
		assertEquals(user.getString("session_key"), Futil.getValue(login, "session_key", Futil.STRING));
		assertEquals("小明", Futil.getValue(login, "nickname", Futil.STRING));
		assertEquals(true, Futil.isLogin(login));
		// login.php must not appear among the server's cleartext records.
		assertFalse(server.cleartext.contains("login.php"));
		// The chat sign-in was tried with the member's own chat account.
		assertEquals(user.getString("chat_account"), SharedPreUtils.getString("chat_account", login));

		// Backing out of the login screen at this point leads on to MainActivity.
		click(login, R.id.imgv_back);
		next(login, MainActivity.class);
	}

	@Test
	public void resetThePasswordWithAnSmsCode() throws Exception {
		LoginActivity login = loginScreen();
		click(login, R.id.tv_forgetpsw);
		ResetPasswordActivity reset = open(ResetPasswordActivity.class, next(login, ResetPasswordActivity.class));
		type(reset, R.id.edt_phoneN, "13800000000");
		click(reset, R.id.tv_logincode);
		String code = smsCode("13800000000");
		// The same trick as in registration: a code that differs from the one sent.
		type(reset, R.id.edt_logincode, code.equals("000000") ? "111111" : "000000");
		type(reset, R.id.edit_password1, "654321");
		type(reset, R.id.edit_password2, "654321");
		click(reset, R.id.btn_confirm);
		waitFor(() -> "验证码错误".equals(toast()));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// A reply that cannot be read (the server fails) closes the dialog too.
		Object users = server.db.remove("users");
		click(reset, R.id.btn_confirm);
		waitFor(() -> "网络请求失败".equals(toast()));
		// users is put back before the final attempt, so only the one click above sees the failing
		// server.
		server.db.put("users", users);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		type(reset, R.id.edt_logincode, code);
		click(reset, R.id.btn_confirm);
		waitForNext(reset, LoginActivity.class);
		assertEquals("654321", server.byMid("1000").getString("pwd"));
		// The original password is restored, so other tests can still log in with 123456.
		server.byMid("1000").put("pwd", "123456");
	}

	@Test
	public void chooseAShopThroughProvinceCityCountyAndShop() throws Exception {
		loggedIn();
		SelectvillageActivity select = open(SelectvillageActivity.class, new Intent());
		click(select, R.id.rrl_manualselect);
		ManualSelectActivity manual = open(ManualSelectActivity.class, next(select, ManualSelectActivity.class));
		ListView cities = (ListView) manual.findViewById(R.id.classify_xian);
		// Two rows mean the default province's cities have arrived.
		waitFor(() -> cities.getAdapter() != null && cities.getAdapter().getCount() == 2);
		// the default province's cities are kept for the next visit without a network
		ConnectivityManager network = (ConnectivityManager) manual.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = network.getActiveNetworkInfo();
		// Clearing the active network makes Futil.isNetworkConnected return false for the second
		// screen. The saved info is put back right after, so later requests still go out.
		shadowOf(network).setActiveNetworkInfo(null);
		ListView offline = (ListView) open(ManualSelectActivity.class, new Intent()).findViewById(R.id.classify_xian);
		waitFor(() -> offline.getAdapter() != null && offline.getAdapter().getCount() == 2);
		shadowOf(network).setActiveNetworkInfo(online);
		ListView provinces = (ListView) manual.findViewById(R.id.classify_city);
		// Province row 1 has one city and row 0 has the two seen first, so the changing counts
		// show that each click reloaded the city list.
		provinces.performItemClick(null, 1, 0);
		waitFor(() -> cities.getAdapter() != null && cities.getAdapter().getCount() == 1);
		provinces.performItemClick(null, 0, 0);
		waitFor(() -> cities.getAdapter() != null && cities.getAdapter().getCount() == 2);
		// Choosing the first city passes its id, 4403, on to the shop list.
		cities.performItemClick(null, 0, 0);
		Intent toVillages = next(manual, VillageSelectActivity.class);
		assertEquals("4403", toVillages.getStringExtra("id"));

		VillageSelectActivity villages = open(VillageSelectActivity.class, toVillages);
		PullToRefreshListView shops = (PullToRefreshListView) villages.findViewById(R.id.classify_xian);
		ListView rows = shops.getRefreshableView();
		// Position 0 of the refreshable list is the pull-to-refresh header, so shop n sits at row
		// n. More than three rows means all three shops have loaded.
		waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 3);
		// Nearest first: 青年路 0.8km, 海岸城 1.6km (no send range), 科技园 5.2km (out of its 2km range).
		rows.performItemClick(null, 3, 0);
		assertEquals("超出小店配送范围，是否重新选择？",
				((android.widget.TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_villagename)).getText().toString());
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_exit).performClick();
		// Row 1 is the nearest shop, accepted with tv_injoinvillage.
		rows.performItemClick(null, 1, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_injoinvillage).performClick();
		Intent toMain = next(villages, MainActivity.class);
		assertEquals("青年路便利店", toMain.getStringExtra("village"));
		assertEquals("青年路便利店", Futil.getValue(villages, "village", Futil.STRING));
		// Joining saves shop id 11 and merchant id 501. These are the values ShopDetailsFragment
		// and the product requests later send as comm_id and merchant_id.
		assertEquals("11", Futil.getValue(villages, "id", Futil.STRING));
		assertEquals("501", Futil.getValue(villages, "merchant_id", Futil.STRING));
		JSONObject user = server.byMid("1000");
		// The server stores the chosen shop on the user in the background, so the test waits until
		// shop reads 11.
		waitFor(() -> "11".equals(user.optString("shop")));
		assertFalse(server.cleartext.contains("chat.php"));
		// The entry screen is still open under the others, and its back button finishes it.
		click(select, R.id.imgv_back);
		assertTrue(select.isFinishing());
	}
}
