/*
 * Loads the chosen shop's details with a POST to the merchant endpoint, using the saved shop and
 * merchant ids. When the reply has state "1", handler stores the shop's delivery and payment terms
 * in shared preferences. It opens HomeDialogActivity with the shop notice when there is one, and
 * fills the header views. The reply is read two ways: Gson maps return_data onto ShopDatalisbean,
 * and the raw intro object supplies the fields read with getString. Any other state changes
 * nothing.
 */
package com.sellenex.bymylove.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnera.httptools.LoadNetImageView;
import com.google.gson.Gson;
import com.sellenex.buymylove.bean.ShopDatalisbean;
import com.sellenex.buymylove.util.SharedPreUtils;
import com.sellenex.control.Futil;
import com.sellenex.goumylove.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * 商家详情
 */
public class ShopDetailsFragment extends Fragment {
	private Context context;
	/**
	 * Kept as a field because handler runs after onCreateView has returned and still needs the
	 * header views.
	 */
	private View view;
	private ShopDatalisbean shop;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		context = getActivity();
		view = inflater.inflate(R.layout.shopdetailsfragment, container, false);
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("action", "detail");
		map.put("comm_id", Futil.getValue(context, "id", Futil.STRING).toString());
		map.put("merchant_id", Futil.getValue(context, "merchant_id", Futil.STRING).toString());
		// Only the reply's JSON is used; handler does not look at what.
		Futil.xutils("http://api.shop.example/api/merchant.php", map, handler, -44);
		return view;
	}

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			try {
				JSONObject obj = (JSONObject) msg.obj;
				if (obj.getString("state").equals("1")) {
					// The lines below assume return_data holds an intro object, since every value
					// shown and stored comes from it.
					shop = new Gson().fromJson(obj.getString("return_data"), ShopDatalisbean.class);
					ShopDatalisbean.intro intro = shop.getIntro();
					// 起送价、配送费和是否可用优惠券，购物车和下单页读取
					SharedPreUtils.putString("send_start", intro.getSend_start(), context);
					SharedPreUtils.putString("send_fee", intro.getSend_fee(), context);
					SharedPreUtils.putString("is_favour", intro.getIs_favour(), context);
					// 是否支持在线支付、货到付款，下单页读取
					JSONObject terms = obj.getJSONObject("return_data").getJSONObject("intro");
					SharedPreUtils.putString("is_payment", terms.getString("is_payment"), context);
					SharedPreUtils.putString("is_cash", terms.getString("is_cash"), context);
					// 进店时弹出商家公告
					if (!intro.getShop_notice().equals("")) {
						Bundle notice = new Bundle();
						notice.putString("notice_title", intro.getShop_notice_title());
						notice.putString("notice_content", intro.getShop_notice());
						// The popup gets these five raw intro fields under the same key names,
						// bundled with the title and text under notice_info.
						for (String key : new String[] { "notice_url", "notice_img", "is_close", "notice_type", "notice_urltype" }) {
							notice.putString(key, terms.getString(key));
						}
						startActivity(new Intent(context, HomeDialogActivity.class).putExtra("notice_info", notice));
					}
					((LoadNetImageView) view.findViewById(R.id.shop_logo)).setImageUrl(context, intro.getLogo());
					((TextView) view.findViewById(R.id.shop_name)).setText(intro.getName());
					((TextView) view.findViewById(R.id.shop_send)).setText("起送价 ￥" + intro.getSend_start()
							+ "  配送费 ￥" + intro.getSend_fee() + "  " + intro.getSend_time());
					((TextView) view.findViewById(R.id.shop_intro)).setText(intro.getIntro() + "\n" + intro.getAddr()
							+ "  " + intro.getPhone());
					((TextView) view.findViewById(R.id.shop_notice)).setText(intro.getShop_notice_title() + "："
							+ intro.getShop_notice());
					view.findViewById(R.id.shop_notice).setVisibility(intro.getShop_notice().equals("") ? View.GONE : View.VISIBLE);
					LinearLayout certs = (LinearLayout) view.findViewById(R.id.lly_shop_cert);
					// Old children are removed first, so handling a reply again does not add a
					// second set of certificate images.
					certs.removeAllViews();
					for (ShopDatalisbean.shop_cert cert : intro.getShop_cert()) {
						LoadNetImageView image = new LoadNetImageView(context);
						// Each certificate gets a fixed 160 by 160 slot. LayoutParams counts in
						// pixels, so the size on screen changes with screen density.
						certs.addView(image, new LinearLayout.LayoutParams(160, 160));
						image.setImageUrl(context, cert.getImg());
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};
}
