/*
 * Lists the products of one fixed category (id "3") from the getAll product action, takes each
 * item's quantity from the local cart, and shows a cart-count badge. onCreate finds the views and
 * starts the request with this handler and code -9. The handler turns the JSON list into Product
 * rows and sets a new DrinksAdapter over them. The adapter is given the same handler, so a code 99
 * message refreshes the badge, as does every onResume.
 */
package com.sellenex.bymylove.activity;

import android.app.Activity;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellenex.buymylove.bean.Product;
import com.sellenex.buymylove.sql.LookUpDB;
import com.sellenex.buymylove.sql.SqlHelper;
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
 * 水果
 */
public class FruitActivity extends Activity implements View.OnClickListener
{

	private Context context;
	private RelativeLayout imgv_back;
	private ListView productlistview;
	private RelativeLayout car_press;
	private TextView car_count;
	/**
	 * Replaced by a fresh list on each -9 reply.
	 */
	private ArrayList<Product> productlist;
	private SQLiteDatabase db;
	private SqlHelper helper;

	Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			if (msg.what == 99)
			{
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
						// Cart rows are loaded once per reply and reused for every item's lookup.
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
							product.setImageUrl(imageUrl);
							product.setProductName(productName);
							product.setId(id);
							product.setProductPrice(productPrice);
							product.setStandard(standard);
							product.setBaozhiqi(baozhiqi);
							product.setKucun(kucun);
							product.setIs_discount(array.getJSONObject(i).getString("is_discount"));
							product.setPurchase_limit(array.getJSONObject(i).getString("purchase_limit"));
							product.setMarket_price(array.getJSONObject(i).getString("market_price"));
							// The quantity comes from AllProductFragment.inCart, which is given
							// the cart rows and this item's name.
							product.setPurchaseQuantity(AllProductFragment.inCart(list, productName));
							productlist.add(product);

						}
						// Unlike the drinks screen, no blank extra row is added and no share data
						// is parsed. A state other than "1" changes nothing on screen.
						productlistview.setAdapter(new DrinksAdapter(productlist, context, handler, car_count));

					}
				} catch (JSONException e)
				{

					e.printStackTrace();
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fruit);
		DemoApplication.getInstance().addActivity(this);
		init();
		setlistener();
		xutil();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		sql();
	}

	private void init()
	{
		context = this;
		imgv_back = (RelativeLayout) findViewById(R.id.imgv_back);
		car_press = (RelativeLayout) findViewById(R.id.car_press);
		car_count = (TextView) findViewById(R.id.car_count);
		productlistview = (ListView) findViewById(R.id.lassifysecond_listview);

		productlistview.setAdapter(new DrinksAdapter(productlist, context, handler, car_count));
	}

	private void setlistener()
	{
		imgv_back.setOnClickListener(this);
		car_press.setOnClickListener(this);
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
				// Saves "3" under the key flag through Futil, then closes the screen.
				Futil.saveValue(context, "flag", "3", Futil.STRING);

				finish();
				break;

			default:
				break;
		}

	}

	private void xutil()
	{
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("action", "getAll");
		map.put("comm_id", Futil.getValue(context, "id", Futil.STRING).toString());
		// Asks for action getAll with a fixed id "3". Unlike the drinks request, no merchant_id is
		// sent and Futil.AddHashMap is not called.
		map.put("id", "3");
		Futil.xutils("http://api.shop.example/api/product.php", map, handler, -9);
	}

	/**
	 * A count of zero uses GONE, so the number takes no space, and the cart button stays visible.
	 * A count of 2 shows "2".
	 */
	private void sql()
	{
		int count = ViewUtil.getproductcount(context);
		if (count == 0)
		{
			car_count.setVisibility(View.GONE);
		} else
		{
			car_count.setVisibility(View.VISIBLE);
			car_count.setText("" + count);
		}
	}

}
