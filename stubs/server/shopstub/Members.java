/*
 * Part of the shop server stand-in (see ShopServer): profile edits, avatar upload, password change,
 * feedback and shop applications, stored per member.
 */
package shopstub;

import org.json.JSONArray;
import org.json.JSONObject;

class Members {
	static void register(final ShopServer s) {
		s.on("member.php", "edit", req -> {
			JSONObject user = s.member(req);
			if (user == null) {
				return ShopServer.fail("请先登录");
			}
			String value = req.get("val").trim();
			switch (req.get("opt")) {
			case "gender":
				if (!value.equals("男") && !value.equals("女")) {
					return ShopServer.fail("性别只能是男或女");
				}
				break;
			case "nickname":
				if (value.isEmpty()) {
					return ShopServer.fail("昵称不能为空");
				}
				break;
			case "contact":
				if (!value.matches("1\\d{10}")) {
					return ShopServer.fail("请输入正确的手机号");
				}
				break;
			case "pwd":
				if (!user.getString("pwd").equals(req.get("opwd"))) {
					return ShopServer.fail("原密码错误");
				}
				if (value.length() < 6) {
					return ShopServer.fail("新密码不能少于6位");
				}
				break;
			case "avatar":
				if (req.files.isEmpty()) {
					return ShopServer.fail("请选择头像");
				}
				String name = user.getString("mid") + "-" + s.newSessionKey().substring(0, 8) + ".jpg";
				s.avatars.put(name, req.files.values().iterator().next());
				value = "http://api.shop.example/avatar/" + name;
				break;
			default:
				return ShopServer.fail("不支持的修改");
			}
			user.put(req.get("opt"), value);
			return ShopServer.ok(req.get("opt").equals("pwd") ? "密码修改成功，请重新登录" : value);
		});
		s.on("feedback.php", "submit", req -> {
			JSONObject user = s.member(req);
			if (user == null || req.get("content").trim().isEmpty()) {
				return ShopServer.fail(user == null ? "请先登录" : "请输入反馈内容");
			}
			list(s, "feedbacks").put(new JSONObject().put("mid", user.getString("mid")).put("content", req.get("content"))
					.put("contact", req.get("contact")));
			return ShopServer.ok("感谢您的反馈");
		});
		s.on("apply.php", "shop", req -> {
			JSONObject user = s.member(req);
			if (user == null) {
				return ShopServer.fail("请先登录");
			}
			for (String field : new String[] { "name", "phone", "province", "community" }) {
				if (req.get(field).trim().isEmpty()) {
					return ShopServer.fail("请填写完整的申请信息");
				}
			}
			list(s, "applications").put(new JSONObject().put("mid", user.getString("mid")).put("name", req.get("name"))
					.put("phone", req.get("phone")).put("province", req.get("province")).put("community", req.get("community")));
			return ShopServer.ok("申请已提交，我们会尽快与您联系");
		});
	}

	private static JSONArray list(ShopServer s, String name) throws Exception {
		if (!s.db.has(name)) {
			s.db.put(name, new JSONArray());
		}
		return s.db.getJSONArray(name);
	}
}
