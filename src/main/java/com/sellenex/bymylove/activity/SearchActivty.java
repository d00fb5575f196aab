/*
 * Android search screen that queries a product API as the user types and shows the results in a
 * grid. Each text change sends the keyword and the stored "id" (as comm_id) through Futil.xutils.
 * The reply arrives at the handler as message -17, is turned into Product objects, and is merged
 * with purchase quantities stored locally by LookUpDB. The same handler is passed to SeachAdapter.
 * Message 99 refreshes the cart badge, and message 432 opens a product dialog activity whose
 * result updates the item at the stored position. The cart badge is also refreshed by sql() on
 * create and whenever the "IWantToAddCar_Activity" broadcast arrives; that receiver is registered
 * in onCreate and onRestart and unregistered in onStop.
 */
package com.sellenex.bymylove.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.chatuidemo.ui.MainActivity;
import com.google.gson.Gson;
import com.sellenex.buymylove.bean.Product;
import com.sellenex.buymylove.sql.LookUpDB;
import com.sellenex.buymylove.util.ViewUtil;
import com.sellenex.bymylove.adapter.SeachAdapter;
import com.sellenex.control.Futil;
import com.sellenex.goumylove.R;
import com.easemob.easeui.utils.DemoApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 搜索页面
 */
public class SearchActivty extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	private RelativeLayout imgv_back;
	private RelativeLayout rrl_exit;
	private EditText edit_search;
	private GridView search_result;
	private Context context;
	private LinearLayout seach_nodata;
	/**
	 * Rebuilt on every text change, so no keyword or comm_id carries over from an earlier request.
	 */
	private HashMap<String, String> map;
	// 自定义gridview适配器
	private SeachAdapter adapter;
	/**
	 * Replaced with a new list on each successful search; its indexes match grid positions, which
	 * message 432 and onActivityResult rely on.
	 */
	private List<Product> datas;
	private Gson gson;
	/**
	 * Static, so the badge views stay reachable from outside the instance; initview reassigns them
	 * on every onCreate.
	 */
	public static TextView home_car;
	public static RelativeLayout car_press;
	private MessageReceiver mMessageReceiver;

	/**
	 * initview must run first, because sql() and registerMessageReceiver() use the context and
	 * badge views that it assigns.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search);
		DemoApplication.getInstance().addActivity(this);
		initview();
		setlistener();
		sql();
		registerMessageReceiver();
	}

	/**
	 * Only the IllegalArgumentException whose message contains "Receiver not registered" is
	 * swallowed; any other such exception is rethrown.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		try {
			unregisterReceiver(mMessageReceiver);
		} catch (IllegalArgumentException e) {
			if (e.getMessage().contains("Receiver not registered")) {
			} else {
				throw e;
			}

		}

	}

	/**
	 * Registers the receiver again because onStop removed it, so the badge keeps updating after
	 * the screen comes back.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		registerMessageReceiver();
	}

	/**
	 * 注册购物车广播
	 */
	public void registerMessageReceiver() {
		// A new receiver is created on every onCreate and onRestart; onStop unregisters only the one held here.
		mMessageReceiver = new MessageReceiver();
		IntentFilter filter = new IntentFilter();
		filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
		filter.addAction("IWantToAddCar_Activity");
		// context is this activity, assigned in initview, so the receiver's lifetime is tied to
		// this screen.
		context.registerReceiver(mMessageReceiver, filter);
	}

	/**
	 * Refreshes the cart badge when an "IWantToAddCar_Activity" broadcast arrives.
	 */
	public class MessageReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("IWantToAddCar_Activity")) {
				sql();

			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 447 is the request code used when message 432 starts the dialog; resultCode is not
		// checked, so any return from that dialog updates the row.
		if (requestCode == 447) {
			String quantity = MainActivity.purchaseQuantity;
			System.out.println("quantity===" + quantity);
			// position is the grid index saved by message 432; the new quantity is read from the
			// static MainActivity.purchaseQuantity rather than from the returned Intent.
			datas.get(position).setPurchaseQuantity(quantity);
			adapter.notifyDataSetChanged();

		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 角标
	 */
	private void sql() {
		int count = ViewUtil.getproductcount(context);
		if (count == 0) {
			home_car.setVisibility(View.INVISIBLE);
			car_press.setVisibility(View.INVISIBLE);
		} else {
			home_car.setVisibility(View.VISIBLE);
			car_press.setVisibility(View.VISIBLE);
			// Concatenating with "" makes the value a String; TextView.setText(int) would treat
			// the number as a resource id.
			home_car.setText(count + "");
		}
	}

	/**
	 * 初始化控件
	 */
	private void initview() {
		// Set before anything else, because the listeners, the handler and sql() all read this
		// field.
		context = this;
		gson = new Gson();
		imgv_back = (RelativeLayout) findViewById(R.id.imgv_back);
		rrl_exit = (RelativeLayout) findViewById(R.id.rrl_exit);
		edit_search = (EditText) findViewById(R.id.edit_search);
		search_result = (GridView) findViewById(R.id.search_result);
		home_car = (TextView) findViewById(R.id.home_car);
		car_press = (RelativeLayout) findViewById(R.id.car_press);
		seach_nodata = (LinearLayout) findViewById(R.id.seach_nodata);
		// The empty-result view starts out visible and the grid hidden, until the first reply with
		// state "1" swaps them.
		seach_nodata.setVisibility(View.VISIBLE);
		search_result.setVisibility(View.GONE);
	}

	/**
	 * 设置监听事件
	 */
	private void setlistener() {
		imgv_back.setOnClickListener(this);
		rrl_exit.setOnClickListener(this);
		home_car.setOnClickListener(this);
		car_press.setOnClickListener(this);
		edit_search.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				map = new HashMap<String, String>();
				map.put("action", "search");
				// A request is sent only when a non-empty "id" is stored; otherwise a prompt is
				// shown and the grid is left as it is.
				if (Futil.getValue(context, "id", Futil.STRING) != null
						&& !Futil.getValue(context, "id", Futil.STRING).equals("")) {
					map.put("comm_id",
							Futil.getValue(context, "id", Futil.STRING).toString());
					map.put("keyword", s.toString());
					// -17 is the what code the handler recognises for search replies.
					Futil.xutils("http://api.shop.example/api/product.php", map, handler, -17);
				} else {
					Futil.showMessage(context, "请输入您要查询的商品");
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		search_result.setOnItemClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgv_back:
			finish();
			break;
		case R.id.rrl_exit:
			finish();
			break;
		case R.id.car_press:
			// Stores "flag" = "3" in Futil's saved values before closing the screen.
			Futil.saveValue(context, "flag", "3", Futil.STRING);
			finish();
			break;
		}
	}

	/**
	 * Runs on the main thread and dispatches on msg.what: -17 is a search reply, 99 refreshes the
	 * badge, and 432 opens the product dialog.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == -17) {
				JSONObject object = (JSONObject) msg.obj;
				try {
					// State "1" fills the grid. State "0" shows return_data as a message and
					// brings back the empty view. Any other state leaves the screen unchanged.
					if (object.getString("state").equals("1")) {
						seach_nodata.setVisibility(View.GONE);
						search_result.setVisibility(View.VISIBLE);
						datas = new ArrayList<Product>();
						JSONObject returnda = object
								.getJSONObject("return_data");

						JSONArray array = returnda.getJSONArray("list");
						// 查询本地数据库
						ArrayList<Product> list = LookUpDB.sql();
						for (int i = 0; i < array.length(); i++) {
							Product item = new Product();
							String name = array.getJSONObject(i).getString(
									"name");
							String img = array.getJSONObject(i).getString("img");
							String id = array.getJSONObject(i).getString("id");
							String price = array.getJSONObject(i).getString(
									"price");
							String standard = array.getJSONObject(i).getString(
									"standard");
							String expiration_date = array.getJSONObject(i)
									.getString("expiration_date");
							String repertory = array.getJSONObject(i)
									.getString("repertory");
							String is_discount = array.getJSONObject(i)
									.getString("is_discount");
							String purchase_limit = array.getJSONObject(i)
									.getString("purchase_limit");
							String market_price = array.getJSONObject(i)
									.getString("market_price");
							
							// getString returns the "share" value as text, which Gson then parses
							// into a Product.share object.
							String share1=array.getJSONObject(i)
									.getString("share");
							Product.share share2=gson.fromJson(share1,Product.share.class);
							item.setShare(share2);
							item.setMarket_price(market_price);
							item.setImageUrl(img);
							item.setProductName(name);
							item.setId(id);
							item.setProductPrice(price);
							item.setStandard(standard);
							item.setBaozhiqi(expiration_date);
							item.setKucun(repertory);
							// Defaults to "0". The loop below overwrites it with the quantity from
							// the first local row whose product name matches: if the server
							// returns "Milk" and a local "Milk" row has "2", the item shows 2.
							item.setPurchaseQuantity("0");
							item.setIs_discount(is_discount);
							item.setPurchase_limit(purchase_limit);
							for (int j = 0; j < list.size(); j++) {
								if (name.equals(list.get(j).getProductName())) {
									item.setPurchaseQuantity(list.get(j)
											.getPurchaseQuantity());
									break;
								}
							}

							datas.add(item);

						}
						// A new adapter is built for each reply and given the handler and badge
						// view, through which it can post messages 99 and 432.
						adapter = new SeachAdapter(datas, context, handler,
								home_car);
						search_result.setAdapter(adapter);

					} else if (object.getString("state").equals("0")) {
						String string = object.getString("return_data");
						Futil.showMessage(context, string);
						seach_nodata.setVisibility(View.VISIBLE);
						search_result.setVisibility(View.GONE);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			} else if (msg.what == 99) {
				sql();
			} else if (msg.what == 432) {
				// arg1 carries the tapped grid index and msg.obj carries the quantity string. The
				// index is kept in the field so onActivityResult can update the same row.
				position = msg.arg1;
				Intent intent = new Intent(context,
						DrinkgridViewDialogActivity.class);
				intent.putExtra("Market_price", datas.get(position)
						.getMarket_price());
				intent.putExtra("ProductName", datas.get(position)
						.getProductName());
				intent.putExtra("ProductPrice", datas.get(position)
						.getProductPrice());
				intent.putExtra("Standard", datas.get(position).getStandard());
				intent.putExtra("Kucun", datas.get(position).getKucun());
				intent.putExtra("Baozhiqi", datas.get(position).getBaozhiqi());
				intent.putExtra("ImageUrl", datas.get(position).getImageUrl());
				intent.putExtra("Purchase_limit", datas.get(position)
						.getPurchase_limit());
				intent.putExtra("PurchaseQuantity", (String) msg.obj);
				intent.putExtra("Id", datas.get(position).getId());
				intent.putExtra("Is_discount", datas.get(position)
						.getIs_discount());
				
				// The share URL, title, intro and image come from the Product.share parsed from
				// the reply, and are forwarded to the dialog.
				intent.putExtra("android_url", datas.get(position).getShare().getShare_url());
				intent.putExtra("Title",datas.get(position).getShare().getShare_title());
				intent.putExtra("Content", datas.get(position).getShare().getShare_intro());
				intent.putExtra("imageurl", datas.get(position).getShare().getShare_img());
				
				System.out.println("imageurl=="+datas.get(position).getShare().getShare_img());
				startActivityForResult(intent, 447);

			}
		}

	};
	/**
	 * Grid index of the product last opened through message 432; read by onActivityResult.
	 */
	private int position;

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

}
