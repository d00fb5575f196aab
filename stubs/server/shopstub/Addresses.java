/*
 * Part of the shop server stand-in (see ShopServer): each member's delivery addresses and the
 * default one.
 */
package shopstub;

import org.json.JSONArray;
import org.json.JSONObject;

class Addresses {
	static final String[] FIELDS = { "name", "phone", "province", "city", "county", "addr", "community", "community_id", "postcode" };

	interface MemberAction {
		JSONObject handle(ShopServer.Req req, JSONObject user, JSONArray addresses) throws Exception;
	}

	static void register(final ShopServer s) {
		on(s, "getAll", (req, user, list) -> list.length() == 0 ? ShopServer.fail("您还没有收货地址")
				: ShopServer.ok(new JSONObject().put("list", list)));
		on(s, "get", (req, user, list) -> {
			JSONObject address = null;
			for (int i = 0; i < list.length(); i++) {
				if (list.getJSONObject(i).getString("default").equals("1")) {
					address = list.getJSONObject(i);
				}
			}
			return address == null ? ShopServer.fail("您还没有默认收货地址") : ShopServer.ok(new JSONObject().put("address", address));
		});
		on(s, "add", (req, user, list) -> {
			String check = check(req);
			if (check != null) {
				return ShopServer.fail(check);
			}
			JSONObject address = new JSONObject().put("id", String.valueOf(s.nextId())).put("default", list.length() == 0 ? "1" : "0");
			list.put(fill(address, req));
			return ShopServer.ok(address);
		});
		on(s, "edit", (req, user, list) -> {
			int at = index(list, req.get("id"));
			String check = at < 0 ? "没有该地址" : check(req);
			return check != null ? ShopServer.fail(check) : ShopServer.ok(fill(list.getJSONObject(at), req));
		});
		on(s, "default", (req, user, list) -> {
			int at = index(list, req.get("id"));
			if (at < 0) {
				return ShopServer.fail("没有该地址");
			}
			for (int i = 0; i < list.length(); i++) {
				list.getJSONObject(i).put("default", i == at ? "1" : "0");
			}
			return ShopServer.ok("设置成功");
		});
		on(s, "del", (req, user, list) -> {
			int at = index(list, req.get("id"));
			if (at < 0) {
				return ShopServer.fail("没有该地址");
			}
			boolean wasDefault = list.getJSONObject(at).getString("default").equals("1");
			list.remove(at);
			if (wasDefault && list.length() > 0) {
				list.getJSONObject(0).put("default", "1");
			}
			return ShopServer.ok("删除成功");
		});
	}

	private static void on(final ShopServer s, String action, final MemberAction handler) {
		s.on("address.php", action, req -> {
			JSONObject user = s.member(req);
			if (user == null) {
				return ShopServer.fail("请先登录");
			}
			if (!user.has("addresses")) {
				user.put("addresses", new JSONArray());
			}
			return handler.handle(req, user, user.getJSONArray("addresses"));
		});
	}

	private static String check(ShopServer.Req req) {
		if (req.get("name").isEmpty() || req.get("addr").isEmpty()) {
			return "请填写收货人和详细地址";
		}
		return req.get("phone").matches("1\\d{10}") ? null : "手机号格式不正确";
	}

	private static JSONObject fill(JSONObject address, ShopServer.Req req) throws Exception {
		for (String field : FIELDS) {
			address.put(field, req.get(field));
		}
		return address;
	}

	static int index(JSONArray list, String id) throws Exception {
		for (int i = 0; i < list.length(); i++) {
			if (list.getJSONObject(i).getString("id").equals(id)) {
				return i;
			}
		}
		return -1;
	}
}
