/*
 * Lists discounted products from a POST to the product endpoint with action "discount" for the
 * saved shop, and shows a cart count badge. One handler parses that reply (-9) and re-reads the
 * count on 99 or -990. The handler is also passed to ProductAdapter. The cart button writes "3"
 * under flag before finishing.
 */
package com.sellenex.bymylove.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sellenex.buymylove.util.ViewUtil;
import com.sellenex.bymylove.adapter.ProductAdapter;
import com.sellenex.control.Futil;
import com.sellenex.goumylove.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * 特价商品
 */
public class SpecialOfferActivity extends Activity implements View.OnClickListener {
	private Context context;
	private TextView car_count;
	private ListView productlistview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.specialoffer);
		context = this;
		car_count = (TextView) findViewById(R.id.car_count);
		productlistview = (ListView) findViewById(R.id.lassifysecond_listview);
		findViewById(R.id.imgv_back).setOnClickListener(this);
		findViewById(R.id.car_press).setOnClickListener(this);
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("action", "discount");
		map.put("comm_id", Futil.getValue(context, "id", Futil.STRING).toString());
		Futil.xutils("http://api.shop.example/api/product.php", map, handler, -9);
		// The badge is set at once from local data, without waiting for the request.
		sql();
	}

	/** 角标 */
	private void sql() {
		int count = ViewUtil.getproductcount(context);
		car_count.setText(count + "");
		// A count of 0 hides the badge with INVISIBLE rather than GONE, so it keeps its space and
		// the layout around it does not move.
		car_count.setVisibility(count == 0 ? View.INVISIBLE : View.VISIBLE);
	}

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 99 || msg.what == -990) {
				sql();
			} else if (msg.what == -9) {
				try {
					JSONObject obj = (JSONObject) msg.obj;
					if (obj.getString("state").equals("1")) {
						productlistview.setAdapter(new ProductAdapter(AllProductFragment.products(obj.getJSONObject("return_data")
								.getJSONArray("list")), context, handler));
					} else {
						// A failed state toasts the server's return_data text and leaves the list
						// without an adapter.
						Futil.showMessage(context, obj.getString("return_data"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgv_back:
			finish();
			break;
		case R.id.car_press:
			// Only this button writes flag. The back button finishes without touching it.
			Futil.saveValue(context, "flag", "3", Futil.STRING);
			finish();
			break;
		}
	}
}
