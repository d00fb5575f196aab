/*
 * Part of the shop server stand-in (see ShopServer): each member's coupons, unused (1), used (2)
 * or expired (3).
 */
package shopstub;

import org.json.JSONArray;
import org.json.JSONObject;

class Coupons {
	static void register(final ShopServer s) {
		s.on("coupon.php", "list", req -> {
			JSONObject user = s.member(req);
			if (user == null) {
				return ShopServer.fail("请先登录");
			}
			JSONArray coupons = user.optJSONArray("coupons");
			JSONArray list = new JSONArray();
			for (int i = 0; coupons != null && i < coupons.length(); i++) {
				if (req.get("type").isEmpty() || coupons.getJSONObject(i).getString("status").equals(req.get("type"))) {
					list.put(coupons.getJSONObject(i));
				}
			}
			return list.length() == 0 ? ShopServer.fail("您还没有优惠券") : ShopServer.ok(new JSONObject().put("list", list));
		});
	}
}
