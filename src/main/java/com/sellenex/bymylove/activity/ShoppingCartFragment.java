/*
 * Shows the shopping cart kept in the local SQLite table sql_shoppingcar, and lets the user select
 * rows, clear the cart and go to checkout. sql() is the one refresh path. It rebuilds productlist
 * from the table and recomputes the selected total, the delivery-fee line, the empty or filled
 * layout and the cart badges held in MainActivity's static views. Selection changes go through
 * sqlselect(), which writes the row's isselect flag and posts message 88, so sql() reloads from
 * the table afterwards; the adapter is handed the same handler. The checkout button compares the
 * goods total with the stored free-delivery threshold to choose between going straight to order
 * confirmation and showing a prompt dialog.
 */
package com.sellenex.bymylove.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.chatuidemo.ui.MainActivity;
import com.sellenex.buymylove.bean.Product;
import com.sellenex.buymylove.sql.SqlHelper;
import com.sellenex.buymylove.util.SharedPreUtils;
import com.sellenex.bymylove.adapter.ShopCartAdapter;
import com.sellenex.control.Futil;
import com.sellenex.goumylove.R;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class ShoppingCartFragment extends Fragment implements View.OnClickListener {
	private ListView lv_shopcart;
	private ShopCartAdapter adapter;
	private Button btn_mine_toWander, btn_jiesuan;
	private LinearLayout lly_left,noproduct;
	private Button btn_mine_login;
	private ImageView checkBoxall;
	private TextView tv_totalprice, send_fee;
	private RelativeLayout  rrl_clear;
	/**
	 * Each method that touches the table makes a new SqlHelper and opens and closes the database
	 * itself, so db is only valid during those calls.
	 */
	private SQLiteDatabase db;
	/**
	 * Whether every row is selected; sql() sets it from the stored flags, and the select-all
	 * toggle reads it to decide which way to flip.
	 */
	private boolean isallselect = false;
	private ArrayList<Product> productlist;
	/**
	 * Number of selected rows counted by the last sql() that found rows; checkout treats zero as
	 * nothing selected.
	 */
	private int totalproduct;
	/** The selected goods' total, without the delivery fee that tv_totalprice may add. */
	private float allprice;
	/**
	 * Sum of purchase quantities over all rows, selected or not, shown on MainActivity.home_car.
	 */
	private int sumcount;
	View view;
	private Context context;
	private Button btn_toWander;
	private RelativeLayout rrl_bottle;
	/**
	 * Both message codes just reload from the table; sqlselect posts 88, and ShopCartAdapter
	 * receives this handler. Messages run after the current main-thread work, so a loop calling
	 * sqlselect finishes before sql() replaces productlist.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 99) {
				sql();
			} else if (msg.what == 88) {
				sql();
			}

		}

	};
	private SqlHelper helper;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is inflated and wired once and kept across calls. On later calls it is detached
		// from its previous parent, since Android refuses to add a view that already has a parent.
		if (view == null) {
			view = LayoutInflater.from(getActivity()).inflate(
					R.layout.shopcart, null);
			initview();
			sql();
			setlistener();

		}
		ViewGroup vg = (ViewGroup) view.getParent();
		if (vg != null) {
			vg.removeView(view);
		}
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reload first so productlist matches the table before every row is marked selected; each
		// sqlselect call posts a reload, which later refreshes the total with all rows counted.
		sql();
		for (int i = 0; i < productlist.size(); i++) {
			productlist.get(i).setSelect(true);
			sqlselect(i, String.valueOf(true));
		}
		checkBoxall.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.gwa_1x62));
		isallselect = true;
	}

	private void initview() {
		context = getActivity();
		lv_shopcart = (ListView) view.findViewById(R.id.lv_shopcart);
		btn_mine_toWander = (Button) view.findViewById(R.id.btn_againbuy);
		btn_jiesuan = (Button) view.findViewById(R.id.btn_jiesuan);
		this.lly_left = ((LinearLayout) this.view.findViewById(R.id.lly_left));
		this.checkBoxall = ((ImageView) this.view
				.findViewById(R.id.checkBoxall));
		tv_totalprice = (TextView) view.findViewById(R.id.tv_totalprice);
		send_fee = (TextView) view.findViewById(R.id.send_fee);
		rrl_clear = (RelativeLayout) view.findViewById(R.id.rrl_clear);
		noproduct = (LinearLayout) view.findViewById(R.id.noproduct);
		rrl_bottle = (RelativeLayout) view.findViewById(R.id.rrl_bottle);
		btn_toWander = (Button) view.findViewById(R.id.btn_toWander);
		// When logged out the cart is shown as empty; sql(), called right after in onCreateView,
		// sets these visibilities again from the row count.
		if (!Futil.isLogin(context)) {
			rrl_bottle.setVisibility(View.GONE);
			lv_shopcart.setVisibility(View.GONE);
			noproduct.setVisibility(View.VISIBLE);
			MainActivity.home_car.setVisibility(View.INVISIBLE);
			MainActivity.home_car1.setVisibility(View.INVISIBLE);
		}

	}

	private void setlistener() {
		btn_mine_toWander.setOnClickListener(this);
		btn_jiesuan.setOnClickListener(this);
		rrl_clear.setOnClickListener(this);
		btn_toWander.setOnClickListener(this);
		lly_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Flips all rows together, in memory and in the table; the 88 messages posted by
				// sqlselect make sql() recompute isallselect and the total from the stored flags.
				if (!isallselect) {
					for (int i = 0; i < productlist.size(); i++) {
						productlist.get(i).setSelect(true);
						sqlselect(i, String.valueOf(true));
					}
					checkBoxall.setBackgroundDrawable(getResources()
							.getDrawable(R.drawable.gwa_1x62));
					isallselect = false;
				} else {
					for (int i = 0; i < productlist.size(); i++) {
						productlist.get(i).setSelect(false);
						sqlselect(i, String.valueOf(false));
					}
					isallselect = true;
					checkBoxall.setBackgroundDrawable(getResources()
							.getDrawable(R.drawable.gwa_1x63));
				}
				// Redraws at once with the in-memory flags, before the queued reloads arrive.
				adapter.notifyDataSetChanged();
			}
		});
	}

	/**
	 * 进行数据库操作
	 */
	private void sql() {
		// Every column is read as a string. isselect holds "true" or "false" and becomes a boolean
		// through Boolean.valueOf; price and number must parse as numbers, or the parsing below
		// throws NumberFormatException.
		productlist = new ArrayList<Product>();
		allprice = 0;
		helper = new SqlHelper();
		db = helper.getReadableDatabase();
		Cursor cursor = db.query("sql_shoppingcar", null, null, null, null,
				null, null);
		// The first row is read here and the rest by the while loop; an empty table goes to the
		// else branch and leaves productlist empty.
		if (cursor.moveToNext()) {
			Product product = new Product();
			String Id = cursor.getString(cursor.getColumnIndex("id"));
			String img = cursor.getString(cursor.getColumnIndex("img"));
			String name = cursor.getString(cursor.getColumnIndex("name"));
			String price = cursor.getString(cursor.getColumnIndex("price"));
			String standard = cursor.getString(cursor
					.getColumnIndex("standard"));
			String repertory = cursor.getString(cursor
					.getColumnIndex("repertory"));
			String number2 = cursor.getString(cursor.getColumnIndex("isselect"));
			Log.d("TAG", "number" + cursor.getString(cursor.getColumnIndex("repertory")));
			
			String number = cursor.getString(cursor.getColumnIndex("number"));
			product.setId(Id);
			product.setImageUrl(img);
			product.setProductName(name);
			product.setProductPrice(price);
			product.setStandard(standard);
			product.setKucun(repertory);
			product.setSelect(Boolean.valueOf(number2));
			product.setPurchaseQuantity(number);

			productlist.add(product);
			while (cursor.moveToNext()) {
				Product product2 = new Product();
				String Id2 = cursor.getString(cursor.getColumnIndex("id"));
				String name2 = cursor.getString(cursor.getColumnIndex("name"));
				String img2 = cursor.getString(cursor.getColumnIndex("img"));
				String price2 = cursor
						.getString(cursor.getColumnIndex("price"));
				String standard2 = cursor.getString(cursor
						.getColumnIndex("standard"));
				String repertory2 = cursor.getString(cursor
						.getColumnIndex("repertory"));
				String number22 = cursor.getString(cursor
						.getColumnIndex("number"));
				String isselect2 = cursor
						.getString(cursor.getColumnIndex("isselect"));
				Log.d("TAG", "number111" + repertory2);
				product2.setId(Id2);
				product2.setImageUrl(img2);
				product2.setProductName(name2);
				product2.setProductPrice(price2);
				product2.setStandard(standard2);
				product2.setKucun(repertory2);
				product2.setPurchaseQuantity(number22);
				product2.setSelect(Boolean.valueOf(isselect2));
				productlist.add(product2);
			}
			totalproduct = 0;
			// Only selected rows count. For example, rows priced 12.5 with quantity 2 and 3 with
			// quantity 1, both selected, give allprice 28.0, shown as 28.00.
			for (int i = 0; i < productlist.size(); i++) {
				if (productlist.get(i).isSelect()) {
					totalproduct++;
					float price123 = Float.parseFloat(productlist.get(i)
							.getProductPrice());
					allprice += Float.parseFloat(productlist.get(i)
							.getPurchaseQuantity()) * price123;
				}
			}
			// The select-all icon is shown checked only when every row is selected.
			if (totalproduct == productlist.size()) {
				checkBoxall.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.gwa_1x62));
				isallselect = true;
			} else {
				checkBoxall.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.gwa_1x63));
				isallselect = false;
			}
			DecimalFormat dcf = new DecimalFormat("0.00");
			tv_totalprice.setText(dcf.format(allprice));
		} else {
			tv_totalprice.setText("0.00");
		}

		// The fee rule works on the displayed text. Above the threshold (default 0.00) delivery is
		// free; otherwise the stored fee (default 0) is added to the shown total. With threshold
		// 50, goods 28.00 and fee 6, the total reads 34.00. An empty cart shows 0.00, which is not
		// above the default threshold, so the fee is still added.
		String send_start = SharedPreUtils.getString("send_start", "0.00",
				context);
		double totalprice = Double.parseDouble(String.valueOf(tv_totalprice
				.getText()));
		double send_min = Double.parseDouble(send_start);
		if (totalprice > send_min) {
			send_fee.setText("免费配送");

		} else {
			String send_fee1 = SharedPreUtils
					.getString("send_fee", "0", context);
			send_fee.setText("含配送费￥" + send_fee1);
			double totalprice1 = Double.parseDouble(tv_totalprice.getText()
					.toString())
					+ Double.parseDouble(send_fee1);
			DecimalFormat dcf = new DecimalFormat("0.00");

			tv_totalprice.setText(dcf.format(totalprice1));
		}
		// For a non-empty cart, each reload builds a new adapter over the fresh list, and the
		// badge shows the total quantity over all rows.
		if (productlist.size() != 0) {
			MainActivity.home_car.setVisibility(View.VISIBLE);
			MainActivity.home_car1.setVisibility(View.VISIBLE);
			sumcount = 0;
			lv_shopcart.setVisibility(View.VISIBLE);
			rrl_clear.setVisibility(View.VISIBLE);
			rrl_bottle.setVisibility(View.VISIBLE);
			noproduct.setVisibility(View.GONE);
			adapter = new ShopCartAdapter(productlist, getActivity(), handler);
			lv_shopcart.setAdapter(adapter);
			for (int i = 0; i < productlist.size(); i++) {
				sumcount += Integer.valueOf(productlist.get(i)
						.getPurchaseQuantity());
			}
			MainActivity.home_car.setText(sumcount + "");
		} else {
			rrl_bottle.setVisibility(View.GONE);
			lv_shopcart.setVisibility(View.GONE);
			noproduct.setVisibility(View.VISIBLE);
			MainActivity.home_car.setVisibility(View.INVISIBLE);
			MainActivity.home_car1.setVisibility(View.INVISIBLE);
			rrl_clear.setVisibility(View.INVISIBLE);
		}

		db.close();
		cursor.close();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rrl_clear:
			Futil.showDialog(context, "是否清空购物车", "确定","取消" , new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// -1 is DialogInterface.BUTTON_POSITIVE. Only that button deletes
							// every row; sql() then reloads the now-empty cart and the badge is
							// cleared.
							if (which == -1) {
								helper = new SqlHelper();
								db = helper.getReadableDatabase();
								db.delete("sql_shoppingcar", null, null); // 删除全部
								db.close();
								sql();
								MainActivity.home_car.setText("");
								MainActivity.home_car
										.setVisibility(View.INVISIBLE);
								MainActivity.home_car1
										.setVisibility(View.INVISIBLE);
							}

						}
					});
			break;
			
		// Both this case and btn_toWander call MainActivity.change(); the host activity must be a
		// MainActivity, or the cast throws ClassCastException.
		case R.id.btn_againbuy:
			MainActivity m = (MainActivity) getActivity();
			m.change();
			break;

		// allprice excludes the delivery fee, so it is compared with the threshold directly. Only
		// a logged-in user above the threshold goes straight to order confirmation with a zero
		// fee.
		case R.id.btn_jiesuan:
			Dialog Adialogexit = new Dialog(context, R.style.selectdialog);
			String send_start = SharedPreUtils.getString("send_start", "0.00",
					context);
			double double_send_start = Double.parseDouble(send_start);
			if (allprice > double_send_start && Futil.isLogin(context)) {
				Intent intenttojiesuan = new Intent(context,
						ConfirmOrderActivity.class);
				intenttojiesuan.putExtra("send_fee", "0.00");
				startActivity(intenttojiesuan);

			} else {
				// Otherwise a prompt is shown: a message when totalproduct is zero, the pay-anyway
				// dialog when logged in, and the login dialog when not.
				if (totalproduct == 0) {
					Futil.showMessage(context, "请选择您需要的商品 ");
				} else if (Futil.isLogin(context)) {
					initselectvillage(context, Adialogexit, "是否继续支付!");
				} else {
					initselectvillage(context, Adialogexit, "去登录");
				}
			}

			break;
		case R.id.btn_toWander:
			MainActivity main = (MainActivity) getActivity();
			main.change();
			break;

		}
	}

	/**
	 * 更新单个商品的选中状态
	 */
	public void sqlselect(int po, String change) {
		// po indexes productlist, so it must be in range for the list current at call time. The
		// row is updated only if its id is still in the table, and a reload message is posted
		// either way.
		helper = new SqlHelper();
		db = helper.getWritableDatabase();
		Cursor cursor = db.rawQuery("select * from sql_shoppingcar where id=?",
				new String[] { productlist.get(po).getId() });
		if (cursor.moveToNext()) {
			ContentValues values = new ContentValues();
			values.put("isselect", change);
			db.update("sql_shoppingcar", values, "id=?", new String[] { productlist.get(po).getId() });
		}
		handler.sendEmptyMessage(88);
		cursor.close();
		db.close();

	}

	/**
	 * msg works as a mode switch. Exactly "去登录" gives the login prompt and any other text gives
	 * the free-delivery shortfall prompt; the confirm button acts only on "去登录" or "是否继续支付!".
	 */
	public void initselectvillage(final Context context,
			final Dialog Adialogexit, final String msg) {
		Adialogexit.setCanceledOnTouchOutside(true);
		Adialogexit.setCancelable(true);

		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.dialog_tongyong, null);
		view.setBackgroundColor(0x99999999);
		Adialogexit.setContentView(view);
		WindowManager.LayoutParams lp = Adialogexit.getWindow()
				.getAttributes();

		TextView tv_exit = (TextView) view.findViewById(R.id.tv_exit);
		TextView tv_villagename = (TextView) view
				.findViewById(R.id.tv_villagename);
		TextView tv_queding = (TextView) view.findViewById(R.id.tv_njoinvillage);
		if (msg.equals("去登录")) {
			tv_exit.setText("不，谢谢");
			tv_queding.setText("去登录");
			tv_villagename.setText("亲，需要登录才能购买哦！");
		} else {
			tv_queding.setText("去结算");
			tv_exit.setText("去凑单");
			String send_start = SharedPreUtils.getString("send_start", "0.00",
					context);
			double double_send_start = Double.parseDouble(send_start);
			// The shortfall is the threshold minus the goods total: threshold 50 and allprice 28
			// show 22.00.
			double send_start_c = double_send_start - allprice;
			DecimalFormat dcf = new DecimalFormat("0.00");
			String send_start_s = dcf.format(send_start_c);
			tv_villagename.setText("满" + send_start + "免运费，您还差"
					+ send_start_s);
		}

		tv_exit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Adialogexit.dismiss();
				// Outside login mode, the dismiss button sends the user back through
				// MainActivity.change() to add more goods.
				if (!msg.equals("去登录")) {
					MainActivity m = (MainActivity) getActivity();
					m.change();
				}
			}
		});
		tv_queding.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Adialogexit.dismiss();
				if (msg.equals("是否继续支付!")) {
					Intent intenttojiesuan = new Intent(context,
							ConfirmOrderActivity.class);
					// This path passes the stored fee, while the direct checkout passes 0.00.
					String send_fee = SharedPreUtils.getString("send_fee", "0",
							context);
					intenttojiesuan.putExtra("send_fee", send_fee);
					startActivity(intenttojiesuan);
				} else if (msg.equals("去登录")) {
					Intent intent = new Intent(context, LoginActivity.class);
					startActivity(intent);
				}
			}
		});

		((Activity) context).getWindowManager()
				.getDefaultDisplay();
		
		// Sizes the window to its content; the attributes are applied before show().
		lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		Adialogexit.getWindow().setAttributes(lp);// 设置生效
		Adialogexit.show();
	}

}
