/*
 * Hosts the four bottom tabs: it swaps one fragment per tab into home_container and tints the
 * chosen tab's label. The cart badge is made of two static views. It is refreshed from the local
 * cart on resume, on an add-to-cart broadcast, and whenever a fragment calls refreshCar. onCreate
 * also asks the server for the current Android version and stores the reply for other screens to
 * read.
 */
package com.easemob.chatuidemo.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.sellenex.buymylove.util.SharedPreUtils;
import com.sellenex.buymylove.util.ViewUtil;
import com.sellenex.bymylove.activity.InformationFrament;
import com.sellenex.bymylove.activity.MineFragment;
import com.sellenex.bymylove.activity.ProductFragment;
import com.sellenex.bymylove.activity.ShoppingCartFragment;
import com.sellenex.control.Futil;
import com.sellenex.goumylove.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * 主页面：商品、消息、购物车、我的四个标签
 */
public class MainActivity extends FragmentActivity implements View.OnClickListener {
	/** 购物车角标 */
	public static TextView home_car;
	/**
	 * Static so fragments can reach the badge; it is set in onCreate, so refreshCar must not run
	 * before that.
	 */
	public static View home_car1;
	/** The quantity the product popup last set. */
	public static String purchaseQuantity;

	/**
	 * Index i of TABS must match index i of fragments: product, information, cart, mine.
	 */
	private static final int[] TABS = { R.id.tab_product, R.id.tab_information, R.id.tab_shopcart, R.id.tab_mine };
	private final Fragment[] fragments = new Fragment[TABS.length];
	/**
	 * Starts at -1 so the first select(0) is not skipped as a repeat.
	 */
	private int current = -1;

	/**
	 * Only the extra is kept; the badge number itself is recomputed from the local cart.
	 */
	private final BroadcastReceiver addCarReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			purchaseQuantity = intent.getStringExtra("PurchaseQuantity");
			refreshCar();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_activity);
		home_car = (TextView) findViewById(R.id.home_car);
		home_car1 = findViewById(R.id.home_car1);
		for (int id : TABS) {
			findViewById(id).setOnClickListener(this);
		}
		fragments[0] = new ProductFragment();
		fragments[1] = new InformationFrament();
		fragments[2] = new ShoppingCartFragment();
		fragments[3] = new MineFragment();
		// Not exported, so only broadcasts from this app reach it; it is unregistered in
		// onDestroy.
		registerReceiver(addCarReceiver, new IntentFilter("IWantToAddCar"), RECEIVER_NOT_EXPORTED);
		select(0);
		// 当前安卓版本与下载地址，设置页检查更新时读取
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("action", "android");
		Futil.xutils("http://api.shop.example/api/version.php", map, versionHandler, -50);
	}

	/**
	 * Although declared after onCreate, this field initializer has already run when onCreate
	 * passes the handler to Futil.xutils. A reply whose state is not "1" leaves the stored values
	 * as they were.
	 */
	private final Handler versionHandler = new Handler() {
		public void handleMessage(Message msg) {
			try {
				JSONObject obj = (JSONObject) msg.obj;
				if (obj.getString("state").equals("1")) {
					JSONObject version = obj.getJSONObject("return_data");
					SharedPreUtils.putString("android", version.getString("android"), MainActivity.this);
					SharedPreUtils.putString("android_url", version.getString("android_url"), MainActivity.this);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		refreshCar();
		String flag = Futil.getValue(this, "flag", Futil.STRING).toString();
		// A flag left by another screen picks the tab once: "2" opens products, "3" the cart and
		// "4" mine. It is cleared before switching, so the next resume does not switch again.
		if (flag.equals("2") || flag.equals("3") || flag.equals("4")) {
			Futil.saveValue(this, "flag", "", Futil.STRING);
			select(flag.equals("2") ? 0 : flag.equals("3") ? 2 : 3);
		}
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(addCarReceiver);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		for (int i = 0; i < TABS.length; i++) {
			if (TABS[i] == v.getId()) {
				select(i);
			}
		}
	}

	/** 去逛逛：回到商品页 */
	public void change() {
		select(0);
	}

	private void select(int index) {
		if (index == current) {
			return;
		}
		current = index;
		for (int i = 0; i < TABS.length; i++) {
			((TextView) findViewById(TABS[i])).setTextColor(i == index ? 0xFFF08030 : 0xFF666666);
		}
		// commitAllowingStateLoss lets this run even after state has been saved. The fragment
		// instances built in onCreate are reused on every switch.
		getSupportFragmentManager().beginTransaction().replace(R.id.home_container, fragments[index]).commitAllowingStateLoss();
	}

	/** Shows the sum of the cart's quantities, and hides the badge at 0. */
	public void refreshCar() {
		int count = ViewUtil.getproductcount(this);
		home_car.setText(count + "");
		// INVISIBLE rather than GONE keeps the badge's space in the layout.
		home_car.setVisibility(count == 0 ? View.INVISIBLE : View.VISIBLE);
		home_car1.setVisibility(count == 0 ? View.INVISIBLE : View.VISIBLE);
	}
}
