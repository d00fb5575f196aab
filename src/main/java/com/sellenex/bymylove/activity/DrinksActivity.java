/*
 * Shows a list of drink products from a remote product request, fills in each item's purchase
 * quantity from the locally stored cart, and keeps a cart-count badge in sync. onCreate finds the
 * views, sends the request through Futil.xutils with this activity's handler and code -9, and
 * registers a broadcast receiver. The handler builds productlist from the JSON reply and hands it
 * to a DrinksAdapter. The adapter is given the same handler: code 99 refreshes the badge, and code
 * 435 opens a detail screen for a row, whose result (request 446) writes a new quantity back into
 * that row. The badge is also refreshed on every onResume and on each IWantToAddCar_Activity
 * broadcast.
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
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.chatuidemo.ui.MainActivity;
import com.google.gson.Gson;
import com.sellenex.buymylove.bean.Product;
import com.sellenex.buymylove.sql.LookUpDB;
import com.sellenex.buymylove.util.ViewUtil;
import com.sellenex.bymylove.adapter.DrinksAdapter;
import com.sellenex.control.Futil;
import com.sellenex.goumylove.R;
import com.easemob.easeui.utils.DemoApplication;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 饮料
 */
public class DrinksActivity extends Activity implements View.OnClickListener
{

	private Context context;
	private RelativeLayout imgv_back;
	private ListView productlistview;
	/**
	 * Rebuilt from scratch on each -9 reply. Its indices are the row positions that code 435 and
	 * onActivityResult use, so it must be the same list that was given to drinksAdapter.
	 */
	private ArrayList<Product> productlist;
	private DrinksAdapter drinksAdapter;
	private RelativeLayout rr_data;
	private RelativeLayout car_press;
	private TextView car_count;
	private LinearLayout ll_nodata;
	private MessageReceiver mMessageReceiver;

	/**
	 * Row index saved when a detail screen is opened (code 435) and read back in onActivityResult
	 * to pick the row to update, so only one open detail screen is tracked at a time.
	 */
	private int position;
	private Gson gson;

	/**
	 * Created on the main thread. It receives both the network reply and the adapter's messages,
	 * so productlist and the views are only changed from here.
	 */
	Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			if (msg.what == 99)
			{
				// Code 99 only refreshes the cart badge through sql().
				sql();
			} else if (msg.what == -9)
			{
				JSONObject obj = (JSONObject) msg.obj;
				productlist = new ArrayList<Product>();
				try
				{
					System.out.println("state" + obj.get("state"));
					String state = obj.getString("state");
					if (state.equals("1"))
					{
						JSONObject returnda = obj.getJSONObject("return_data");
						JSONArray array = returnda.getJSONArray("list");
						// Cart rows are loaded once per reply and then matched against every
						// server item below.
						ArrayList<Product> list = LookUpDB.sql();
						for (int i = 0; i < array.length(); i++)
						{
							Product product = new Product();
							String productName = array.getJSONObject(i).getString("name");
							String imageUrl = array.getJSONObject(i).getString("img");
							String id = array.getJSONObject(i).getString("id");
							String productPrice = array.getJSONObject(i).getString("price");
							String standard = array.getJSONObject(i).getString("standard");
							String baozhiqi = array.getJSONObject(i).getString("expiration_date");
							String kucun = array.getJSONObject(i).getString("repertory");
							String is_discount = array.getJSONObject(i).getString("is_discount");
							String purchase_limit = array.getJSONObject(i).getString("purchase_limit");
							String Market_price = array.getJSONObject(i).getString("market_price");
							String s = array.getJSONObject(i).getString("share");
							// The share value is read as text and parsed by Gson into
							// Product.share, so gson must already exist before a reply arrives;
							// onCreate sets it before calling xutil().
							Product.share share = gson.fromJson(s, Product.share.class);
							product.setShare(share);
							product.setMarket_price(Market_price);
							product.setImageUrl(imageUrl);
							product.setProductName(productName);
							product.setId(id);
							product.setProductPrice(productPrice);
							product.setStandard(standard);
							product.setBaozhiqi(baozhiqi);
							product.setKucun(kucun);
							// Default for items that are not in the cart. The loop below replaces
							// it when a cart row has the same name.
							product.setPurchaseQuantity("0");
							product.setIs_discount(is_discount);
							product.setPurchase_limit(purchase_limit);
							// Items are matched by product name, not by id, and the first matching
							// cart row wins because of the break. Example: a cart row named "Cola"
							// with quantity "2" gives the server item "Cola" quantity "2".
							for (int j = 0; j < list.size(); j++)
							{
								if (productName.equals(list.get(j).getProductName()))
								{
									product.setPurchaseQuantity(list.get(j).getPurchaseQuantity());
									break;
								}
							}
							productlist.add(product);

						}
						// With five or more items, one extra blank row with id "-99999" is
						// appended. For example, 5 items give 6 rows, while 4 items give 4.
						if (array.length() >= 5)
						{
							Product pr = new Product();
							pr.setImageUrl("");
							pr.setProductName("");
							pr.setId("-99999");
							pr.setProductPrice("");
							pr.setStandard("");
							pr.setBaozhiqi("");
							pr.setKucun("");
							pr.setPurchaseQuantity("0");
							pr.setIs_discount("0");
							productlist.add(pr);
						}

						// The adapter gets this handler and the badge view, so any messages it
						// sends reach handleMessage.
						drinksAdapter = new DrinksAdapter(productlist, context, handler, car_count);

						productlistview.setAdapter(drinksAdapter);

					} else if (obj.getString("state").equals("0"))
					{
						// State "0" swaps the list area for the empty-data view. Any other state
						// leaves the screen unchanged.
						rr_data.setVisibility(View.GONE);
						ll_nodata.setVisibility(View.VISIBLE);

					}
				} catch (JSONException e)
				{
					e.printStackTrace();
				}
			} else if (msg.what == 435)
			{

				// arg1 is the tapped row and obj is the quantity string. The row's fields and its
				// share data are passed to the detail screen as extras.
				position = msg.arg1;
				Intent intent = new Intent(context, DrinkgridViewDialogActivity.class);
				intent.putExtra("Market_price", productlist.get(position).getMarket_price());
				intent.putExtra("ProductName", productlist.get(position).getProductName());
				intent.putExtra("ProductPrice", productlist.get(position).getProductPrice());
				intent.putExtra("Standard", productlist.get(position).getStandard());
				intent.putExtra("Kucun", productlist.get(position).getKucun());
				intent.putExtra("Baozhiqi", productlist.get(position).getBaozhiqi());
				intent.putExtra("ImageUrl", productlist.get(position).getImageUrl());
				intent.putExtra("Purchase_limit", productlist.get(position).getPurchase_limit());
				intent.putExtra("PurchaseQuantity", (String) msg.obj);
				intent.putExtra("Id", productlist.get(position).getId());
				intent.putExtra("Is_discount", productlist.get(position).getIs_discount());

				intent.putExtra("android_url", productlist.get(position).getShare().getShare_url());
				intent.putExtra("Title", productlist.get(position).getShare().getShare_title());
				intent.putExtra("Content", productlist.get(position).getShare().getShare_intro());
				intent.putExtra("imageurl", productlist.get(position).getShare().getShare_img());
				System.out.println("imageurl==" + productlist.get(position).getShare().getShare_img());

				// onActivityResult looks for request code 446 to write the returned quantity back
				// into productlist at position.
				startActivityForResult(intent, 446);

			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.drinks);
		DemoApplication.getInstance().addActivity(this);
		// Must be set before xutil() starts the request, because parsing the reply uses it.
		gson = new Gson();
		init();
		setlistener();
		xutil();
		registerMessageReceiver();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Refreshes the badge each time the screen comes back to the foreground, for example after
		// the detail screen closes.
		sql();
	}

	private void init()
	{
		context = this;
		imgv_back = (RelativeLayout) findViewById(R.id.imgv_back);
		rr_data = (RelativeLayout) findViewById(R.id.rr_data);
		car_press = (RelativeLayout) findViewById(R.id.car_press);
		car_count = (TextView) findViewById(R.id.car_count);
		ll_nodata = (LinearLayout) findViewById(R.id.oder_nodata);

		rr_data.setVisibility(View.VISIBLE);
		ll_nodata.setVisibility(View.GONE);

		productlistview = (ListView) findViewById(R.id.lassifysecond_listview);

	}

	private void setlistener()
	{
		imgv_back.setOnClickListener(this);
		car_press.setOnClickListener(this);
		findViewById(R.id.oder_goumai).setOnClickListener(this);

	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.imgv_back:
				finish();
				break;
			case R.id.car_press:
				// Saves "3" under the key flag through Futil and then closes. The buy button below
				// saves "2" instead.
				Futil.saveValue(context, "flag", "3", Futil.STRING);

				finish();
				break;
			case R.id.oder_goumai:
				Futil.saveValue(context, "flag", "2", Futil.STRING);

				finish();
			default:
				break;
		}

	}

	private void xutil()
	{
		HashMap<String, String> map = new HashMap<String, String>();

		map.put("action", "oftenbuy");
		// comm_id and merchant_id are values saved earlier through Futil. The map then goes
		// through Futil.AddHashMap before it is sent.
		map.put("comm_id", Futil.getValue(context, "id", Futil.STRING).toString());
		String merchant_id = Futil.getValue(context, "merchant_id", Futil.STRING).toString();
		map.put("merchant_id", merchant_id);
		Futil.AddHashMap(map, context);
		// Code -9 sends the reply to the handler's parsing branch.
		Futil.xutils("https://api.shop.example/api/product.php", map, handler, -9);
	}

	@Override
	protected void onStop()
	{
		// The receiver is unregistered in onStop and registered again in onRestart; the catch
		// ignores only the "Receiver not registered" case and rethrows any other.
		super.onStop();
		try
		{
			unregisterReceiver(mMessageReceiver);
		} catch (IllegalArgumentException e)
		{
			if (!e.getMessage().contains("Receiver not registered"))
			{
				throw e;
			}
		}

	}

	@Override
	protected void onRestart()
	{
		super.onRestart();
		registerMessageReceiver();
	}

	public void registerMessageReceiver()
	{

		// A new receiver object is created on each call, so onRestart registers a fresh one in
		// place of the one onStop unregistered.
		mMessageReceiver = new MessageReceiver();
		IntentFilter filter = new IntentFilter();
		filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
		filter.addAction("IWantToAddCar_Activity");
		context.registerReceiver(mMessageReceiver, filter);

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		switch (requestCode)
		{
			case 446:
				// The quantity is read from the static MainActivity.purchaseQuantity, not from the
				// result intent, and resultCode is not checked. The row therefore takes whatever
				// value that field holds.
				String quantity = MainActivity.purchaseQuantity;
				System.out.println("quantity===" + quantity);
				productlist.get(position).setPurchaseQuantity(quantity);
				drinksAdapter.notifyDataSetChanged();
				break;
			default:
				break;
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	public class MessageReceiver extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			// Only this action refreshes the badge.
			if (intent.getAction().equals("IWantToAddCar_Activity"))
			{
				sql();
			}
		}
	}

	/**
	 * Updates only the cart badge. A count of zero hides both the number and the cart button;
	 * otherwise both are shown with the count as text, so 3 shows "3".
	 */
	private void sql()
	{
		int count1 = ViewUtil.getproductcount(context);
		if (count1 == 0)
		{
			car_count.setVisibility(View.INVISIBLE);
			car_press.setVisibility(View.INVISIBLE);
		} else
		{
			car_count.setVisibility(View.VISIBLE);
			car_press.setVisibility(View.VISIBLE);
			car_count.setText("" + count1);
		}
	}
}
