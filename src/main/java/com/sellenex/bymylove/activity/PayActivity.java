/*
 * Shows an order's amount and, when the pay button is pressed, passes the order id and amount to
 * PayClient. A payment that PayClient reports as done is then confirmed with a POST to the order
 * endpoint, and the JSON reply arrives on handler. The pay button stays disabled for the whole
 * round trip. It is enabled again when the payment is not completed or when the server's state is
 * not "1", so the same order cannot be submitted twice at once. On success the screen opens
 * PaySeccess and finishes.
 */
package com.sellenex.bymylove.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.sellenex.control.Futil;
import com.sellenex.goumylove.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

import paystub.PayClient;

/**
 * 订单支付：extras "orderid" 与 "oder_money"（以"￥"开头的金额）
 */
public class PayActivity extends Activity implements View.OnClickListener {
	private Context context;
	private String orderid;
	private String money;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay);
		context = this;
		orderid = getIntent().getStringExtra("orderid");
		// The extra may carry a leading "￥". Stripping it leaves a bare number such as "12.50"
		// that parseDouble in onClick can read; the sign is added back only for display.
		money = getIntent().getStringExtra("oder_money").replace("￥", "");
		((TextView) findViewById(R.id.tv_pay_money)).setText("￥" + money);
		findViewById(R.id.imgv_back).setOnClickListener(this);
		findViewById(R.id.unifiedorder_btn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgv_back:
			finish();
			break;
		case R.id.unifiedorder_btn:
			v.setEnabled(false);
			PayClient.pay(orderid, Double.parseDouble(money), new PayClient.Callback() {
				@Override
				public void onResult(boolean paid) {
					if (paid) {
						HashMap<String, String> map = new HashMap<String, String>();
						// The login fields go in first, so the action and id put after them win
						// over any entry with the same name.
						Futil.AddHashMap(map, context);
						map.put("action", "pay");
						map.put("id", orderid);
						// The reply comes back to handler tagged -45. Handler does not look at
						// what, because this is the only request it is given.
						Futil.xutils("https://api.shop.example/api/order.php", map, handler, -45);
					} else {
						findViewById(R.id.unifiedorder_btn).setEnabled(true);
						Futil.showMessage(context, "支付未完成，订单仍为待付款");
					}
				}
			});
			break;
		}
	}

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			try {
				JSONObject obj = (JSONObject) msg.obj;
				// Any other state leaves the order unpaid on the server, so the button is enabled
				// again and the server's return_data text is toasted.
				if (obj.getString("state").equals("1")) {
					startActivity(new Intent(context, PaySeccess.class));
					finish();
				} else {
					findViewById(R.id.unifiedorder_btn).setEnabled(true);
					Futil.showMessage(context, obj.getString("return_data"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};
}
