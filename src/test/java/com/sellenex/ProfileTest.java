/*
 * Checks the logged-in member's profile and settings screens against the test server: nickname,
 * gender and contact, avatar upload, password change, feedback, the update check, clearing the
 * cache and logging out, daily sign-in, and applying to open a shop. loggedIn is overridden to
 * keep a JSON copy of member 1000 before logging in, and restoreMember writes that copy back after
 * each test, so server edits do not carry into other tests. mineTab, profile and text are the
 * shared routes into the screens. Most tests end by asserting that the relevant request never went
 * over cleartext.
 */
package com.sellenex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.chatuidemo.ui.MainActivity;
import com.sellenex.bymylove.activity.AlterContactActivity;
import com.sellenex.bymylove.activity.AlterPasswordActivity;
import com.sellenex.bymylove.activity.AlternickNameActivity;
import com.sellenex.bymylove.activity.FeedbackActivity;
import com.sellenex.bymylove.activity.ApplyShopActivity;
import com.sellenex.bymylove.activity.LoginActivity;
import com.sellenex.bymylove.activity.PersonDetailActivity;
import com.sellenex.bymylove.activity.SelectvillageActivity;
import com.sellenex.bymylove.activity.SettingActivity;
import com.sellenex.bymylove.activity.SiginDialogAcivity;
import com.sellenex.bymylove.activity.SignActivity;
import com.sellenex.buymylove.util.SharedPreUtils;
import com.sellenex.control.Futil;
import com.sellenex.goumylove.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

public class ProfileTest extends AppTestBase {
	/**
	 * JSON text of member 1000 before the test; it stays null when the test never logs in, and
	 * restoreMember then leaves the server alone.
	 */
	private String member;

	@Override
	protected void loggedIn() throws Exception {
		member = server.byMid("1000").toString();
		super.loggedIn();
	}

	@After
	public void restoreMember() throws Exception {
		if (member != null) {
			// Writes the copy back at index 0 of users, so byMid("1000") must be that entry for
			// the restore to undo the test's edits.
			server.db.getJSONArray("users").put(0, new JSONObject(member));
		}
	}

	private MainActivity mineTab() {
		MainActivity main = MainActivityTest.launch().get();
		click(main, R.id.tab_mine);
		return main;
	}

	private PersonDetailActivity profile() {
		MainActivity main = mineTab();
		click(main, R.id.mine_header);
		return open(PersonDetailActivity.class, next(main, PersonDetailActivity.class));
	}

	private static String text(android.app.Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void changeNicknameGenderAndContact() throws Exception {
		loggedIn();
		// Saves a starting gender first, so the switch made in the dialog below shows as a change.
		Futil.saveValue(mineTab(), "gender", "男", Futil.STRING);
		PersonDetailActivity profile = profile();
		click(profile, R.id.rrl_nickname);
		AlternickNameActivity nickname = open(AlternickNameActivity.class, next(profile, AlternickNameActivity.class));
		type(nickname, R.id.edt_nickname, "大明");
		click(nickname, R.id.rrl_save);
		// The nickname screen finishes only after its save, so the server is updated before the
		// next step.
		waitFor(nickname::isFinishing);

		click(profile, R.id.rrl_sexy);
		ShadowDialog.getLatestDialog().findViewById(R.id.lly_woman).performClick();
		waitFor(() -> text(profile, R.id.tv_sexy).equals("女"));

		click(profile, R.id.rrl_contact);
		AlterContactActivity contact = open(AlterContactActivity.class, next(profile, AlterContactActivity.class));
		type(contact, R.id.edt_nickname, "13912345678");
		click(contact, R.id.rrl_save);
		waitFor(contact::isFinishing);

		JSONObject user = server.byMid("1000");
		assertEquals("大明", user.getString("nickname"));
		assertEquals("女", user.getString("gender"));
		assertEquals("13912345678", user.getString("contact"));
		// The new nickname is also kept in the app's local store, not only on the server.
		assertEquals("大明", Futil.getValue(profile, "nickname", Futil.STRING));
		click(profile, R.id.imgv_back);
		// Leaving the profile saves flag "4", which MainActivityTest shows opens the mine tab.
		assertEquals("4", Futil.getValue(profile, "flag", Futil.STRING));
		assertFalse(server.cleartext.contains("member.php"));
	}

	@Test
	public void uploadAnAvatarAndSeeItShown() throws Exception {
		loggedIn();
		PersonDetailActivity profile = profile();
		click(profile, R.id.rrl_headimg);
		// popView is a private field, so reflection reaches the photo chooser's view.
		java.lang.reflect.Field popView = PersonDetailActivity.class.getDeclaredField("popView");
		popView.setAccessible(true);
		((android.view.View) popView.get(profile)).findViewById(R.id.choose_album).performClick();
		Intent gallery = shadowOf(profile).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
		// The gallery result carries a content URI, and the screen then starts a crop request.
		shadowOf(profile).receiveResult(gallery, android.app.Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
		Intent crop = shadowOf(profile).getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		// A 300 by 300 solid-colour bitmap is returned as the crop's "data" extra.
		Bitmap picked = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
		picked.eraseColor(0xFF3366CC);
		JSONObject user = server.byMid("1000");
		// The avatar address before upload, so the wait below can tell when the server has
		// replaced it.
		String before = user.getString("avatar");
		shadowOf(profile).receiveResult(crop, android.app.Activity.RESULT_OK, new Intent().putExtra("data", picked));
		// Waits for both the server's new avatar address and the local avatar file to exist.
		waitFor(() -> !user.optString("avatar").equals(before)
				&& new File(Futil.getValue(profile, "avatar", Futil.STRING).toString()).exists());
		// Each upload is served under its own name, so a cache keyed by that name never shows an older one.
		String address = user.getString("avatar");
		// server.avatars is keyed by the last path segment of the address.
		assertTrue(server.avatars.containsKey(address.substring(address.lastIndexOf('/') + 1)));
		assertNotNull(((ImageView) profile.findViewById(R.id.img_head)).getDrawable());
		assertFalse(server.cleartext.contains("member.php"));
	}

	@Test
	public void changeThePasswordThenLogInWithIt() throws Exception {
		loggedIn();
		MainActivity main = mineTab();
		click(main, R.id.rrl_mine_setting);
		SettingActivity settings = open(SettingActivity.class, next(main, SettingActivity.class));
		click(settings, R.id.rrl_alterpsw);
		AlterPasswordActivity change = open(AlterPasswordActivity.class, next(settings, AlterPasswordActivity.class));
		// A wrong old password must be refused before the correct one is tried.
		type(change, R.id.edit_oldpsw, "wrong1");
		type(change, R.id.edt_newpsw, "abc123");
		click(change, R.id.rrl_save);
		waitFor(() -> "原密码错误".equals(toast()));
		type(change, R.id.edit_oldpsw, "123456");
		click(change, R.id.rrl_save);
		// A successful change ends on the login screen.
		LoginActivity login = open(LoginActivity.class, waitForNext(change, LoginActivity.class));
		type(login, R.id.Edt_login_phonenumber, "13800000000");
		type(login, R.id.Edt_login_psw, "abc123");
		click(login, R.id.btn_login);
		// Reaching the shop-selection screen shows that login with the new password worked.
		waitForNext(login, SelectvillageActivity.class);
		assertFalse(server.cleartext.contains("member.php"));
	}

	@Test
	public void sendFeedbackFromSettings() throws Exception {
		loggedIn();
		MainActivity main = mineTab();
		click(main, R.id.rrl_mine_setting);
		SettingActivity settings = open(SettingActivity.class, next(main, SettingActivity.class));
		click(settings, R.id.rrl_Questionfeedback);
		FeedbackActivity feedback = open(FeedbackActivity.class, next(settings, FeedbackActivity.class));
		type(feedback, R.id.edit_yijian, "送货很快");
		type(feedback, R.id.edit_contact, "13800000000");
		click(feedback, R.id.rrl_save);
		waitFor(feedback::isFinishing);
		assertEquals("感谢您的反馈", toast());
		assertEquals("送货很快", server.db.getJSONArray("feedbacks").getJSONObject(0).getString("content"));
		assertFalse(server.cleartext.contains("feedback.php"));
	}

	@Test
	public void checkForUpdatesAgainstTheServersVersion() throws Exception {
		MainActivity main = mineTab();
		// Waits until the server's version string is saved under "android"; at "1.0" the check
		// reports that the app is up to date.
		waitFor(() -> "1.0".equals(SharedPreUtils.getString("android", main)));
		click(main, R.id.rrl_mine_setting);
		SettingActivity settings = open(SettingActivity.class, next(main, SettingActivity.class));
		click(settings, R.id.rrl_updatavision);
		assertEquals("已是最新版本！", toast());

		JSONObject version = server.db.getJSONObject("version");
		// Raised inside try/finally so the shared version object goes back to "1.0" even if an
		// assertion fails.
		version.put("android", "1.1");
		try {
			// A new launch fetches the version again and saves "1.1".
			MainActivity restarted = MainActivityTest.launch().get();
			waitFor(() -> "1.1".equals(SharedPreUtils.getString("android", restarted)));
			// The earlier settings screen reads the saved value, so it now offers the update.
			click(settings, R.id.rrl_updatavision);
			((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			waitFor(() -> shadowOf(settings).peekNextStartedActivity() != null);
			// Accepting the dialog opens the server's android_url.
			assertEquals(version.getString("android_url"), shadowOf(settings).getNextStartedActivity().getDataString());
		} finally {
			version.put("android", "1.0");
		}
	}

	@Test
	public void settingsClearTheCacheAndLogOut() throws Exception {
		loggedIn();
		MainActivity main = mineTab();
		click(main, R.id.rrl_mine_setting);
		SettingActivity settings = open(SettingActivity.class, next(main, SettingActivity.class));
		File cached = new File(settings.getCacheDir(), "old.tmp");
		try (FileOutputStream out = new FileOutputStream(cached)) {
			// 2048 bytes is shown in the dialog as 2.00KB.
			out.write(new byte[2048]);
		}
		click(settings, R.id.rrl_clearCatch);
		assertEquals("缓存大小2.00KB是否清除缓存？", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_villagename)).getText().toString());
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_njoinvillage).performClick();
		assertTrue(!cached.exists());

		click(settings, R.id.rrl_exit);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitForNext(settings, LoginActivity.class);
		// Logging out empties the saved mid and session key, and isLogin then reports false.
		assertEquals("", Futil.getValue(settings, "mid", Futil.STRING));
		assertEquals("", Futil.getValue(settings, "session_key", Futil.STRING));
		assertEquals(false, Futil.isLogin(settings));
	}

	@Test
	public void signingInTwiceADayIsRefused() throws Exception {
		loggedIn();
		MainActivity main = mineTab();
		click(main, R.id.rrl_mine_sign);
		SignActivity sign = open(SignActivity.class, next(main, SignActivity.class));
		// The button shows its not-yet-signed label once the sign state has loaded.
		waitFor(() -> text(sign, R.id.sign_sign).equals("签到"));
		// The member starts on a two-day streak, and signing in makes it three.
		assertEquals("已连续签到2天", text(sign, R.id.sign_tianshu));
		click(sign, R.id.sign_guize);
		SiginDialogAcivity rules = open(SiginDialogAcivity.class, next(sign, SiginDialogAcivity.class));
		assertEquals(server.db.getString("sign_rule"),
				shadowOf((android.webkit.WebView) rules.findViewById(R.id.www)).getLastLoadDataWithBaseURL().data);
		click(sign, R.id.sign_lv1qiandao);
		waitFor(() -> text(sign, R.id.sign_sign).equals("已签到"));
		assertEquals("已连续签到3天", text(sign, R.id.sign_tianshu));
		click(sign, R.id.sign_lv1qiandao);
		waitFor(() -> "今天已经签到过了".equals(toast()));
		// The refused second attempt adds no day, so the server still has three.
		assertEquals(3, server.byMid("1000").getJSONArray("sign_days").length());
		assertFalse(server.cleartext.contains("member.php"));
	}

	@Test
	public void applyToOpenAShopOnceWithAnEmptyField() throws Exception {
		loggedIn();
		MainActivity main = mineTab();
		click(main, R.id.rrl_mine_apply);
		ApplyShopActivity apply = open(ApplyShopActivity.class, next(main, ApplyShopActivity.class));
		type(apply, R.id.applyshop_name, "王店主");
		type(apply, R.id.applyshop_contact, "13912345678");
		type(apply, R.id.applyshop_provce, "广东省");
		click(apply, R.id.applyshop_submit);
		// The empty community field is refused on the device before any request is sent.
		assertEquals("请输入您所在的小区", toast());
		type(apply, R.id.applyshop_village, "青年路小区");
		// a refusal closes the wait dialog and shows the server's reason
		server.byMid("1000").put("session_key", "signed-in-elsewhere");
		click(apply, R.id.applyshop_submit);
		waitFor(() -> "请先登录".equals(toast()));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// Restores the member's key so the next submit is accepted.
		server.byMid("1000").put("session_key", "key-of-1000");
		click(apply, R.id.applyshop_submit);
		waitFor(apply::isFinishing);
		// The application on the server carries the community typed after the refusal.
		assertEquals("青年路小区", server.db.getJSONArray("applications").getJSONObject(0).getString("community"));
		assertFalse(server.cleartext.contains("apply.php"));
	}
}
