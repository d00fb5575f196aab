/*
 * Part of the shop server stand-in (see ShopServer): accounts, SMS codes, sessions and sign-ins.
 */
package shopstub;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.LocalDate;

class Accounts {
	static void register(final ShopServer s) {
		s.on("sms.php", "", req -> {
			if (!req.get("phone").matches("1\\d{10}")) {
				return ShopServer.fail("手机号格式不正确");
			}
			boolean known = account(s, req.get("phone")) != null;
			if (req.get("type").equals("0") == known) {
				return ShopServer.fail(known ? "该手机号已注册" : "该手机号未注册");
			}
			s.newCode(req.get("phone"));
			return ShopServer.ok("验证码已发送");
		});
		s.on("register.php", "", req -> {
			String phone = req.get("account");
			String check = checkCodeAndPassword(s, phone, req);
			if (check != null) {
				return ShopServer.fail(check);
			}
			if (account(s, phone) != null) {
				return ShopServer.fail("该手机号已注册");
			}
			JSONArray users = s.db.getJSONArray("users");
			int mid = 999;
			for (int i = 0; i < users.length(); i++) {
				mid = Math.max(mid, users.getJSONObject(i).getInt("mid"));
			}
			JSONObject user = new JSONObject().put("account", phone).put("pwd", req.get("pwd"))
					.put("mid", String.valueOf(mid + 1)).put("session_key", "")
					.put("chat_account", "m" + (mid + 1)).put("chat_pwd", s.newSessionKey().substring(0, 8))
					.put("nickname", phone).put("avatar", "").put("contact", phone).put("gender", "男")
					.put("sign_days", new JSONArray());
			users.put(user);
			return ShopServer.ok(new JSONObject().put("mid", user.getString("mid")));
		});
		s.on("forget.php", "", req -> {
			JSONObject user = account(s, req.get("account"));
			String check = checkCodeAndPassword(s, req.get("account"), req);
			if (check != null || user == null) {
				return ShopServer.fail(check != null ? check : "该手机号未注册");
			}
			user.put("pwd", req.get("pwd"));
			return ShopServer.ok("密码已重置，请登录");
		});
		s.on("login.php", "", req -> {
			JSONObject user = account(s, req.get("account"));
			if (user == null || !user.getString("pwd").equals(req.get("pwd"))) {
				return ShopServer.fail("账号或密码错误");
			}
			user.put("session_key", s.newSessionKey());
			JSONObject kefu = s.db.getJSONObject("kefu");
			return ShopServer.ok(new JSONObject().put("account", user.getString("account"))
					.put("mid", user.getString("mid")).put("session_key", user.getString("session_key"))
					.put("nickname", user.getString("nickname")).put("avatar", user.getString("avatar"))
					.put("contact", user.getString("contact")).put("gender", user.getString("gender"))
					.put("chat_account", user.getString("chat_account")).put("chat_pwd", user.getString("chat_pwd")).put("kefu_name", kefu.getString("name"))
					.put("kefu_chat_account", kefu.getString("chat_account")).put("kefu_tel", kefu.getString("tel")));
		});
		s.on("member.php", "sign", req -> {
			JSONObject user = s.member(req);
			if (user == null) {
				return new JSONObject().put("state", "0").put("msg", "请先登录");
			}
			JSONArray days = user.getJSONArray("sign_days");
			String today = LocalDate.now().toString();
			if (days.length() > 0 && days.getString(days.length() - 1).equals(today)) {
				return new JSONObject().put("state", "0").put("msg", "今天已经签到过了");
			}
			days.put(today);
			return ShopServer.ok("签到成功");
		});
		s.on("member.php", "ranking", req -> {
			JSONObject user = s.member(req);
			if (user == null) {
				return ShopServer.fail("请先登录");
			}
			JSONArray days = user.getJSONArray("sign_days");
			boolean signed = days.length() > 0 && days.getString(days.length() - 1).equals(LocalDate.now().toString());
			JSONArray list = new JSONArray();
			JSONArray users = s.db.getJSONArray("users");
			for (int i = 0; i < users.length(); i++) {
				JSONObject u = users.getJSONObject(i);
				int total = u.getJSONArray("sign_days").length();
				int at = 0;
				while (at < list.length() && list.getJSONObject(at).getInt("sign_total") >= total) {
					at++;
				}
				for (int j = list.length(); j > at; j--) {
					list.put(j, list.get(j - 1));
				}
				list.put(at, new JSONObject().put("sign_total", String.valueOf(total)).put("account", u.getString("account")));
			}
			return ShopServer.ok(new JSONObject().put("is_sign", signed ? "1" : "0")
					.put("sign_total", String.valueOf(days.length() + (signed ? 0 : 1))).put("list", list)
					.put("sign_rule", s.db.getString("sign_rule")));
		});
	}

	static JSONObject account(ShopServer s, String phone) throws Exception {
		JSONArray users = s.db.getJSONArray("users");
		for (int i = 0; i < users.length(); i++) {
			if (users.getJSONObject(i).getString("account").equals(phone)) {
				return users.getJSONObject(i);
			}
		}
		return null;
	}

	private static String checkCodeAndPassword(ShopServer s, String phone, ShopServer.Req req) {
		String code = s.smsCodes.get(phone);
		if (code == null || !code.equals(req.get("captcha"))) {
			return "验证码错误";
		}
		if (req.get("pwd").length() < 6 || !req.get("pwd").equals(req.get("cpwd"))) {
			return "两次密码不一致或少于6位";
		}
		s.smsCodes.remove(phone);
		return null;
	}
}
