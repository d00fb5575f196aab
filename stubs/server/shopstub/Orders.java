/*
 * Part of the shop server stand-in (see ShopServer): orders priced from the data file, with the
 * states 1 待付款, 2 待发货, 3 已发货, 4 交易完成 and 5 已取消.
 */
package shopstub;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Orders {
	static final String[] LABELS = { "", "待付款", "待发货", "已发货", "交易完成", "已取消" };
	static final int PAGE_SIZE = 10;

	interface OrderAction {
		JSONObject handle(ShopServer.Req req, JSONObject user, JSONObject order) throws Exception;
	}

	static void register(final ShopServer s) {
		s.on("order.php", "submit", req -> {
			JSONObject user = s.member(req);
			return user == null ? ShopServer.fail("请先登录") : submit(s, req, user);
		});
		s.on("order.php", "list", req -> {
			JSONObject user = s.member(req);
			if (user == null) {
				return ShopServer.fail("请先登录");
			}
			JSONArray orders = s.db.getJSONArray("orders");
			JSONArray list = new JSONArray();
			int page = Math.max(1, Integer.parseInt("0" + req.get("page").replaceAll("\\D", "")));
			int skip = (page - 1) * PAGE_SIZE;
			for (int i = orders.length() - 1; i >= 0 && list.length() < PAGE_SIZE; i--) {
				JSONObject order = orders.getJSONObject(i);
				if (order.getString("mid").equals(user.getString("mid")) && String.valueOf(order.getInt("state")).equals(req.get("order_state")) && skip-- <= 0) {
					JSONArray products = new JSONArray();
					for (int j = 0; j < order.getJSONArray("items").length(); j++) {
						JSONObject item = order.getJSONArray("items").getJSONObject(j);
						products.put(new JSONObject().put("id", item.getString("id")).put("img", item.getString("img")));
					}
					list.put(new JSONObject().put("id", order.getString("id")).put("order_no", order.getString("order_no"))
							.put("state", LABELS[order.getInt("state")]).put("amount", order.getString("real_amount"))
							.put("is_pay", order.getString("is_pay")).put("order_time", order.getString("order_time"))
							.put("mch_name", order.getString("mch_name")).put("products", products));
				}
			}
			return list.length() == 0 ? ShopServer.fail("暂无订单") : ShopServer.ok(new JSONObject().put("list", list));
		});
		on(s, "detail", (req, user, order) -> ShopServer.ok(new JSONObject(order.toString()).put("order_id", order.getString("id"))
				.put("order_state", LABELS[order.getInt("state")]).put("products", order.getJSONArray("items"))));
		on(s, "pay", (req, user, order) -> move(order, 1, 2, "支付成功"));
		on(s, "cancel", (req, user, order) -> move(order, 1, 5, "取消订单成功"));
		on(s, "confirm", (req, user, order) -> move(order, 3, 4, "确认收货成功"));
		on(s, "del", (req, user, order) -> {
			if (order.getInt("state") < 4) {
				return ShopServer.fail("该订单不能删除");
			}
			JSONArray orders = s.db.getJSONArray("orders");
			orders.remove(Addresses.index(orders, order.getString("id")));
			return ShopServer.ok("删除订单成功");
		});
	}

	/** The merchant ships a paid order: 待发货 becomes 已发货. */
	public static boolean ship(ShopServer s, String orderId) throws Exception {
		JSONObject order = Places.find(s.db.getJSONArray("orders"), orderId);
		return order != null && move(order, 2, 3, "").getString("state").equals("1");
	}

	private static void on(final ShopServer s, String action, final OrderAction handler) {
		s.on("order.php", action, req -> {
			JSONObject user = s.member(req);
			JSONObject order = Places.find(s.db.getJSONArray("orders"), req.get("id"));
			if (user == null) {
				return ShopServer.fail("请先登录");
			}
			return order == null || !order.getString("mid").equals(user.getString("mid")) ? ShopServer.fail("没有该订单")
					: handler.handle(req, user, order);
		});
	}

	private static JSONObject move(JSONObject order, int from, int to, String message) throws Exception {
		if (order.getInt("state") != from) {
			return ShopServer.fail("订单状态为" + LABELS[order.getInt("state")] + "，不能操作");
		}
		order.put("state", to);
		if (to == 2) {
			order.put("is_pay", order.getString("pay_types").equals("1") ? "1" : "0");
		}
		return ShopServer.ok(message);
	}

	private static JSONObject submit(ShopServer s, ShopServer.Req req, JSONObject user) throws Exception {
		String[] ids = req.get("products").split(",");
		String[] nums = req.get("nums").split(",");
		if (req.get("products").isEmpty() || ids.length != nums.length) {
			return ShopServer.fail("请选择购买的商品后提交");
		}
		JSONArray addresses = user.optJSONArray("addresses");
		int at = addresses == null ? -1 : Addresses.index(addresses, req.get("addr_id"));
		if (at < 0) {
			return ShopServer.fail("请选择收货地址");
		}
		JSONObject shop = null;
		for (int i = 0; i < s.db.getJSONArray("shops").length(); i++) {
			if (s.db.getJSONArray("shops").getJSONObject(i).getString("id").equals(req.get("community_id"))) {
				shop = s.db.getJSONArray("shops").getJSONObject(i);
			}
		}
		if (shop == null) {
			return ShopServer.fail("请先选择小店");
		}
		JSONArray items = new JSONArray();
		double amount = 0;
		for (int i = 0; i < ids.length; i++) {
			JSONObject product = Products.product(s, ids[i]);
			int n = Integer.parseInt(nums[i]);
			if (product == null || n <= 0) {
				return ShopServer.fail("商品不存在");
			}
			if (n > product.getInt("repertory")) {
				return ShopServer.fail(product.getString("name") + "库存不足");
			}
			amount += n * product.getDouble("price");
			items.put(new JSONObject().put("id", ids[i]).put("name", product.getString("name")).put("img", product.getString("img"))
					.put("price", product.getString("price")).put("nums", nums[i]));
		}
		double ticket = 0;
		JSONArray coupons = user.optJSONArray("coupons");
		for (int i = 0; coupons != null && i < coupons.length() && !req.get("ticket_id").isEmpty(); i++) {
			JSONObject coupon = coupons.getJSONObject(i);
			if (coupon.getString("coupon_id").equals(req.get("ticket_id"))) {
				if (!coupon.getString("status").equals("1") || coupon.getDouble("limit_sum") > amount) {
					return ShopServer.fail("该优惠券不能使用");
				}
				ticket = coupon.getDouble("red_sum");
				coupon.put("status", "2");
			}
		}
		for (int i = 0; i < ids.length; i++) {
			JSONObject product = Products.product(s, ids[i]);
			product.put("repertory", String.valueOf(product.getInt("repertory") - Integer.parseInt(nums[i])));
		}
		double freight = amount > shop.getDouble("send_start") ? 0 : shop.getDouble("send_fee");
		JSONObject address = addresses.getJSONObject(at);
		String id = String.valueOf(s.nextId());
		Date now = new Date();
		JSONObject order = new JSONObject().put("id", id).put("mid", user.getString("mid"))
				.put("order_no", new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(now) + id)
				.put("order_time", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(now))
				.put("state", req.get("pay_types").equals("2") ? 2 : 1).put("pay_types", req.get("pay_types")).put("is_pay", "0")
				.put("mch_name", shop.getString("merchant_name")).put("name", address.getString("name"))
				.put("phone", address.getString("phone"))
				.put("address", address.getString("province") + address.getString("city") + address.getString("county")
						+ address.getString("community") + address.getString("addr"))
				.put("delivery_time", req.get("time")).put("remark", req.get("remark")).put("items", items)
				.put("amount", money(amount)).put("freight", money(freight)).put("ticket_money", money(ticket))
				.put("real_amount", money(amount + freight - ticket));
		s.db.getJSONArray("orders").put(order);
		return ShopServer.ok(new JSONObject().put("pay_type", req.get("pay_types")).put("order_id", id));
	}

	private static String money(double value) {
		return String.format(Locale.US, "%.2f", value);
	}
}
