/*
 * Part of the shop server stand-in (see ShopServer): categories, products, search and shop details.
 */
package shopstub;

import org.json.JSONArray;
import org.json.JSONObject;

class Products {
	/** The reply fields of a product, as the app's lists read them. */
	static final String[] FIELDS = { "id", "name", "img", "price", "market_price", "standard", "expiration_date",
			"repertory", "is_discount", "purchase_limit" };

	static void register(final ShopServer s) {
		s.on("product.php", "category", req -> {
			JSONArray categories = s.db.getJSONArray("categories");
			JSONArray list = new JSONArray();
			for (int i = 0; i < categories.length(); i++) {
				JSONArray shops = categories.getJSONObject(i).getJSONArray("shops");
				for (int j = 0; j < shops.length(); j++) {
					if (shops.getString(j).equals(req.get("comm_id"))) {
						list.put(categories.getJSONObject(i));
					}
				}
			}
			return ShopServer.ok(new JSONObject().put("list", list));
		});
		s.on("product.php", "getAll", req -> list(s, req, p -> p.getString("category").equals(req.get("id"))
				|| parent(s, p.getString("category")).equals(req.get("id"))));
		s.on("product.php", "recommend", req -> list(s, req, p -> p.optBoolean("recommend")));
		s.on("product.php", "hot", req -> list(s, req, p -> p.optBoolean("hot")));
		s.on("product.php", "discount", req -> list(s, req, p -> p.getString("is_discount").equals("1")));
		s.on("product.php", "oftenbuy", req -> {
			JSONObject user = s.member(req);
			if (user == null) {
				return ShopServer.fail("请先登录");
			}
			JSONArray orders = s.db.getJSONArray("orders");
			java.util.Set<String> bought = new java.util.HashSet<String>();
			for (int i = 0; i < orders.length(); i++) {
				if (orders.getJSONObject(i).getString("mid").equals(user.getString("mid"))) {
					JSONArray items = orders.getJSONObject(i).getJSONArray("items");
					for (int j = 0; j < items.length(); j++) {
						bought.add(items.getJSONObject(j).getString("id"));
					}
				}
			}
			return list(s, req, p -> bought.contains(p.getString("id")));
		});
		s.on("product.php", "search", req -> req.get("keyword").trim().isEmpty() ? ShopServer.fail("请输入您要查询的商品")
				: list(s, req, p -> p.getString("name").contains(req.get("keyword").trim())));
		s.on("merchant.php", "detail", req -> {
			JSONArray shops = s.db.getJSONArray("shops");
			for (int i = 0; i < shops.length(); i++) {
				JSONObject shop = shops.getJSONObject(i);
				if (shop.getString("merchant_id").equals(req.get("merchant_id"))) {
					return ShopServer.ok(detail(shop));
				}
			}
			return ShopServer.fail("没有该商家");
		});
	}

	interface Filter {
		boolean test(JSONObject product) throws Exception;
	}

	/** The asked shop's products that pass the filter. */
	static JSONObject list(ShopServer s, ShopServer.Req req, Filter filter) throws Exception {
		JSONArray products = s.db.getJSONArray("products");
		JSONArray list = new JSONArray();
		for (int i = 0; i < products.length(); i++) {
			if (products.getJSONObject(i).getString("comm_id").equals(req.get("comm_id")) && filter.test(products.getJSONObject(i))) {
				list.put(reply(products.getJSONObject(i)));
			}
		}
		return list.length() == 0 ? ShopServer.fail("没有找到相关商品") : ShopServer.ok(new JSONObject().put("list", list));
	}

	static JSONObject reply(JSONObject product) throws Exception {
		JSONObject item = new JSONObject();
		for (String field : FIELDS) {
			item.put(field, product.getString(field));
		}
		return item.put("share", product.getJSONObject("share"));
	}

	/** The id of the top category that holds the given one. */
	static String parent(ShopServer s, String category) throws Exception {
		JSONArray categories = s.db.getJSONArray("categories");
		for (int i = 0; i < categories.length(); i++) {
			if (Places.find(categories.getJSONObject(i).getJSONArray("next"), category) != null) {
				return categories.getJSONObject(i).getString("id");
			}
		}
		return "";
	}

	static JSONObject product(ShopServer s, String id) throws Exception {
		return Places.find(s.db.getJSONArray("products"), id);
	}

	private static JSONObject detail(JSONObject shop) throws Exception {
		JSONObject intro = new JSONObject().put("name", shop.getString("merchant_name")).put("addr", shop.getString("addr"))
				.put("logo", shop.getString("logo"))
				.put("chat_account", "").put("chat_pwd", "").put("fave_id", "0")
				.put("shop_cert", new JSONArray().put(new JSONObject().put("img", "http://api.shop.example/img/cert-" + shop.getString("merchant_id") + ".png")));
		for (String field : new String[] { "intro", "phone", "send_start", "send_fee", "is_favour", "is_payment", "is_cash", "shop_notice", "shop_notice_title",
				"notice_url", "notice_img", "is_close", "notice_type", "notice_urltype", "shop_rate", "send_time", "call_name" }) {
			intro.put(field, shop.getString(field));
		}
		intro.put("call_phone", shop.getString("phone"));
		return new JSONObject().put("intro", intro)
				.put("mch_ad", shop.getJSONArray("mch_ad"))
				.put("share", new JSONObject().put("share_url", "http://api.shop.example/share/shop" + shop.getString("id"))
						.put("share_img", shop.getString("logo")).put("share_title", shop.getString("merchant_name"))
						.put("share_intro", shop.getString("intro")));
	}
}
