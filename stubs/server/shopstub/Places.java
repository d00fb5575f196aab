/*
 * Part of the shop server stand-in (see ShopServer): areas, shops by county and distance, shop
 * entry, the documents the app shows in web views, and the current Android version.
 */
package shopstub;

import org.json.JSONArray;
import org.json.JSONObject;

class Places {
	static final int PAGE_SIZE = 10;

	static void register(final ShopServer s) {
		s.on("position.php", "province", req -> {
			JSONArray provinces = s.db.getJSONArray("provinces");
			JSONArray list = new JSONArray();
			for (int i = 0; i < provinces.length(); i++) {
				list.put(pick(provinces.getJSONObject(i)));
			}
			return ShopServer.ok(new JSONObject().put("provinces", list)
					.put("citys", picks(provinces.getJSONObject(0).getJSONArray("citys"))));
		});
		s.on("position.php", "city", req -> {
			JSONObject province = find(s.db.getJSONArray("provinces"), req.get("pid"));
			return province == null ? ShopServer.fail("没有该省份")
					: ShopServer.ok(new JSONObject().put("citys", picks(province.getJSONArray("citys"))));
		});
		s.on("position.php", "county", req -> {
			JSONArray provinces = s.db.getJSONArray("provinces");
			for (int i = 0; i < provinces.length(); i++) {
				JSONObject city = find(provinces.getJSONObject(i).getJSONArray("citys"), req.get("cid"));
				if (city != null) {
					return ShopServer.ok(new JSONObject().put("countys", picks(city.getJSONArray("countys"))));
				}
			}
			return ShopServer.fail("没有该城市");
		});
		s.on("position.php", "community", req -> {
			JSONArray shops = s.db.getJSONArray("shops");
			JSONArray inCounty = new JSONArray();
			for (int i = 0; i < shops.length(); i++) {
				JSONObject shop = shops.getJSONObject(i);
				if (shop.getString("county").equals(req.get("id"))) {
					int at = 0;
					while (at < inCounty.length() && inCounty.getJSONObject(at).getDouble("distance") <= shop.getDouble("distance")) {
						at++;
					}
					for (int j = inCounty.length(); j > at; j--) {
						inCounty.put(j, inCounty.get(j - 1));
					}
					inCounty.put(at, shop);
				}
			}
			int page = Math.max(1, Integer.parseInt("0" + req.get("page").replaceAll("\\D", "")));
			JSONArray communitys = new JSONArray();
			for (int i = (page - 1) * PAGE_SIZE; i < Math.min(inCounty.length(), page * PAGE_SIZE); i++) {
				JSONObject shop = inCounty.getJSONObject(i);
				communitys.put(new JSONObject().put("id", shop.getString("id"))
						.put("merchant_id", shop.getString("merchant_id")).put("merchant_name", shop.getString("merchant_name"))
						.put("distance", shop.getString("distance")).put("send_range", shop.getString("send_range"))
						.put("open_hours", shop.getString("open_hours")).put("logo", shop.getString("logo"))
						.put("addr", shop.getString("addr")));
			}
			return communitys.length() == 0 ? ShopServer.fail("暂时没有更多数据")
					: ShopServer.ok(new JSONObject().put("communitys", communitys));
		});
		s.on("chat.php", "entry", req -> {
			JSONObject user = s.member(req);
			if (user == null) {
				return ShopServer.fail("请先登录");
			}
			user.put("shop", req.get("comm_id"));
			return ShopServer.ok("已进入小店");
		});
		s.on("doc.php", "", req -> {
			JSONObject docs = s.db.getJSONObject("docs");
			return new JSONObject().put("html", docs.has(req.get("file")) ? docs.getString(req.get("file")) : "<p>没有该文档</p>");
		});
		s.on("version.php", "android", req -> ShopServer.ok(s.db.getJSONObject("version")));
	}

	static JSONObject find(JSONArray list, String id) throws Exception {
		for (int i = 0; i < list.length(); i++) {
			if (list.getJSONObject(i).getString("id").equals(id)) {
				return list.getJSONObject(i);
			}
		}
		return null;
	}

	private static JSONObject pick(JSONObject item) throws Exception {
		return new JSONObject().put("id", item.getString("id")).put("name", item.getString("name"));
	}

	private static JSONArray picks(JSONArray items) throws Exception {
		JSONArray list = new JSONArray();
		for (int i = 0; i < items.length(); i++) {
			list.put(pick(items.getJSONObject(i)));
		}
		return list;
	}
}
