/*
 * Shows the checkout screen for the cart rows marked selected in the local shopping-cart table,
 * lets the user pick an address, payment way, coupon and delivery time, and then posts the order.
 * onCreate reads the delivery fee and shop flags, init binds views and picks the default payment
 * way, initdata loads the cart through sql and lists the selected items, and xutilsgetdefault asks
 * the server for the default address. Dialogs and child screens write their picks into fields (id,
 * pay_way, coupon_id, the delivery-time text), and Xutils later gathers these into one request.
 * Both network replies come back through handler, told apart by what: -19 for submit and -27 for
 * the default address.
 */
package com.sellenex.bymylove.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellenex.buymylove.bean.Product;
import com.sellenex.buymylove.sql.SqlHelper;
import com.sellenex.buymylove.util.SharedPreUtils;
import com.sellenex.buymylove.util.ViewUtil;
import com.sellenex.control.Futil;
import com.sellenex.goumylove.R;
import com.easemob.easeui.utils.DemoApplication;
import com.alnera.httptools.LoadNetImageView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 确认订单
 */
public class ConfirmOrderActivity extends Activity implements View.OnClickListener {
	private RelativeLayout rrl_orderspinner, rrl_back, rrl_coupon,
			rrl_payment, rrl_Deliverytime, lly_selectrecievead;
	private LinearLayout lly_order;
	/**
	 * productlist holds every cart row, while submitlist holds only the selected ones, which are
	 * the ones Xutils sends.
	 */
	private List<Product> productlist, submitlist;
	private TextView tv_totalprice1, tv_dilieverdata, tv_payment, tv_conpun;
	/**
	 * Sum of price × quantity over the selected rows, without the delivery fee. It is set in sql
	 * and compared against a coupon's threshold.
	 */
	private float all_price;
	private TextView tv_totalprice, tv_actualHandingover, tv_coupon,
			tv_selectAd;
	// 通讯地址
	private TextView tv_name, tv_adress;
	private TextView tv_phonenumber;
	private int totalproduct;
	private TextView tv_tijiao, tv_noadress;
	private Context context;
	private SQLiteDatabase db;
	private SqlHelper helper;
	private String send_fee;
	private HashMap<String, String> map;
	/**
	 * Loading dialog shown by Xutils and dismissed by the -19 reply. Several methods have a
	 * parameter or local of the same name that hides this field.
	 */
	private Dialog Adialogexit;
	private ImageView imageView3, lv_location, lv_locationxiao;
	/**
	 * True while the product list is collapsed.
	 */
	private boolean isYincang = false;
	private WheelView wvday, wvshangwu, wvhour, wvfenzhong;
	/**
	 * Day labels for the delivery-date wheel, rebuilt each time initDialog runs.
	 */
	private static String[] PLANETS;
	String data = "立即送达";

	private String merchant_id;

	private EditText edt_beizhu;
	/**
	 * Request code for the address list. 434 is used for adding a new address and 1 for the coupon
	 * screen.
	 */
	private int REQUEST_ADRESS = 10;
	/**
	 * Address id sent as addr_id. It stays "0" until the default-address reply or the address list
	 * supplies one.
	 */
	private String id = "0";
	private String products = "";
	private String nums = "";

	/**
	 * Empty means no coupon, and in that case ticket_id is left out of the request.
	 */
	private String coupon_id = "";
	private String limit_sum;
	private Double acturely_price;
	private String addr;
	/**
	 * Taken from the default-address reply and checked at submit against the stored "id" value.
	 */
	private String community_id;

	private String is_payment, is_cash;
	/**
	 * "1" means online payment and "2" cash on delivery; it is sent as pay_types.
	 */
	private String pay_way;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.confirmorder);
		// 添加集合中
		DemoApplication.getInstance().addActivity(this);
		Intent intent = getIntent();
		// send_fee has to be read before init and initdata, because sql parses it with
		// Float.parseFloat and would throw on a missing value.
		send_fee = intent.getExtras().getString("send_fee");
		// is_payment and is_cash are read before init, which uses them to choose the default
		// payment way.
		is_payment = SharedPreUtils.getString("is_payment", this);
		is_cash = SharedPreUtils.getString("is_cash", this);
		// Order matters: init sets context and the views that sql in initdata writes to, and
		// setlistener needs those views already bound.
		init();
		initdata();
		setlistener();

		// Asynchronous. The reply arrives in handler under what -27.
		xutilsgetdefault();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// tv_totalprice1 shows the delivery fee. The merchant_id loaded here is the one Xutils
		// sends.
		tv_totalprice1.setText("￥" + send_fee);
		merchant_id = SharedPreUtils.getString("merchant_id", context);

	}

	/**
	 * Loads the cart with sql. For each selected product it adds the product to submitlist and
	 * inflates one orderproduct row (image, name, "X  n" quantity, price) into lly_order, in cart
	 * order.
	 */
	private void initdata() {
		LayoutInflater.from(context).inflate(
				R.layout.orderproduct, null);
		sql();
		submitlist = new ArrayList<>();
		for (int i = 0; i < productlist.size(); i++) {
			if (productlist.get(i).isSelect()) {
				submitlist.add(productlist.get(i));
				View view1 = LayoutInflater.from(context).inflate(
						R.layout.orderproduct, null);

				TextView tv_Name = (TextView) view1.findViewById(R.id.tv_Name);
				LoadNetImageView img_product = (LoadNetImageView) view1
						.findViewById(R.id.img_product);
				img_product.setImageUrl(context, productlist.get(i)
						.getImageUrl());

				TextView tv_percheshcount = (TextView) view1
						.findViewById(R.id.tv_percheshcount);
				tv_percheshcount.setText("X  "
						+ productlist.get(i).getPurchaseQuantity());
				TextView tv_productprice = (TextView) view1
						.findViewById(R.id.tv_productprice);
				tv_productprice.setText("￥"
						+ productlist.get(i).getProductPrice());
				tv_Name.setText(productlist.get(i).getProductName());
				lly_order.addView(view1);
			}
		}

	}

	/**
	 * Binds the views, sets the "no address" text, disables the coupon row when the shop flag
	 * forbids coupons, and chooses the default payment way.
	 */
	private void init() {
		context = this;
		rrl_orderspinner = (RelativeLayout) findViewById(R.id.rrl_orderspinner);
		tv_tijiao = (TextView) findViewById(R.id.tv_tijiao);
		tv_noadress = (TextView) findViewById(R.id.tv_noadress);
		lv_location = (ImageView) findViewById(R.id.lv_location);
		lv_locationxiao = (ImageView) findViewById(R.id.lv_locationxiao);
		tv_tijiao.setOnClickListener(this);
		rrl_back = (RelativeLayout) findViewById(R.id.imgv_back);
		lly_order = (LinearLayout) findViewById(R.id.lly_order);
		rrl_coupon = (RelativeLayout) findViewById(R.id.rrl_coupon);
		imageView3 = (ImageView) findViewById(R.id.imageView3);
		rrl_Deliverytime = (RelativeLayout) findViewById(R.id.rrl_Deliverytime);
		rrl_payment = (RelativeLayout) findViewById(R.id.rrl_payment);
		tv_dilieverdata = (TextView) findViewById(R.id.tv_dilieverdata);
		tv_payment = (TextView) findViewById(R.id.tv_payment);
		lly_selectrecievead = (RelativeLayout) findViewById(R.id.lly_selectrecievead);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_phonenumber = (TextView) findViewById(R.id.tv_phonenumber);
		tv_adress = (TextView) findViewById(R.id.tv_adress);
		tv_selectAd = (TextView) findViewById(R.id.tv_selectAd);

		edt_beizhu = (EditText) findViewById(R.id.edt_beizhu);
		tv_coupon = (TextView) findViewById(R.id.tv_coupon);
		tv_actualHandingover = (TextView) findViewById(R.id.tv_actualHandingover);
		tv_totalprice = (TextView) findViewById(R.id.tv_totalprice);
		tv_totalprice1 = (TextView) findViewById(R.id.tv_totalprice1);
		tv_conpun = (TextView) findViewById(R.id.tv_conpun);
		rrl_payment.setOnClickListener(this);

		tv_noadress.setText("您当前还没有收货地址，赶快添加吧！");

		String is_favour = SharedPreUtils.getString("is_favour", context);
		// Any is_favour other than "1" disables the coupon row, so CouponActivity cannot be opened
		// from here.
		if (!is_favour.equals("1")) {
			tv_coupon.setText("该店不支持使用优惠卷");
			tv_conpun.setText("该店不支持使用优惠卷");
			rrl_coupon.setEnabled(false);
		}
		// Default payment: with is_payment "0" and is_cash "0" it is online; with is_payment "0"
		// and any other is_cash it is cash on delivery; with any other is_payment it is online.
		if (is_payment.equals("0")) {
			if (is_cash.equals("0")) {
				tv_payment.setText("在线支付");
				pay_way = "1";
			} else {
				tv_payment.setText("货到付款");
				pay_way = "2";
			}
		} else {
			tv_payment.setText("在线支付");
			pay_way = "1";
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A pick from the address list changes only id and the shown text. community_id and addr
		// keep their values from the default-address reply, so the submit-time check still
		// compares those.
		if (requestCode == REQUEST_ADRESS && resultCode == RESULT_OK) {
			Bundle bundle = data.getBundleExtra("adress");
			id = bundle.getString("id");
			String name = bundle.getString("name");
			String phone = bundle.getString("phone");
			String privince = bundle.getString("privince");
			String city = bundle.getString("city");
			String country = bundle.getString("country");
			String addr = bundle.getString("addr");
			String village = bundle.getString("village");
			tv_name.setVisibility(View.VISIBLE);
			tv_name.setText(name);
			tv_phonenumber.setVisibility(View.VISIBLE);
			tv_phonenumber.setText(phone);
			tv_adress.setVisibility(View.VISIBLE);
			// The address parts are joined with no separator.
			tv_adress.setText(privince + city + country + village + addr);
			tv_selectAd.setVisibility(View.INVISIBLE);
		} else if (requestCode == 1 && resultCode == 1) {
			String mount = data.getStringExtra("mount");
			limit_sum = data.getStringExtra("limit_sum");

			// The coupon applies only when limit_sum ≤ all_price. Example: all_price 50, mount "5"
			// and send_fee "3" give acturely_price 48.0, shown as "￥48.0" because the Double is
			// not formatted.
			if (Double.parseDouble(limit_sum) < all_price
					|| Double.parseDouble(limit_sum) == all_price) {
				coupon_id = data.getStringExtra("id");
				double parseDouble = Double.parseDouble(String.valueOf(all_price));
				acturely_price = parseDouble - Double.parseDouble(mount)
						+ Double.parseDouble(send_fee);

				tv_actualHandingover.setText("￥" + acturely_price);
				tv_coupon.setText("-￥" + mount);
				tv_conpun.setText("-￥" + mount);
			} else {
				// Shows the shortfall. For example, limit_sum "60" with all_price 50 shows
				// "10.00".
				DecimalFormat dcf = new DecimalFormat("0.00");
				Futil.showMessage(context, "亲，还差"
						+ dcf.format(Double.parseDouble(limit_sum) - all_price)
						+ "就可以使用了哦");
			}

		} else if (requestCode == 434) {
			// Coming back from AddAdressActivity reloads the default address whatever the result
			// code, so a newly added address appears.
			xutilsgetdefault();
		}
	}

	private void setlistener() {
		rrl_back.setOnClickListener(this);
		rrl_orderspinner.setOnClickListener(this);
		rrl_coupon.setOnClickListener(this);
		rrl_Deliverytime.setOnClickListener(this);
		lly_selectrecievead.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgv_back:
			finish();

			break;
		case R.id.lly_selectrecievead:
			// 选择收货地址
			if (tv_noadress.isShown()) {
				// 如果为真，直接添加

				Intent intent = new Intent(context, AddAdressActivity.class);
				// tv_noadress is visible only after a -27 reply without an address, so the user
				// goes straight to adding one.
				startActivityForResult(intent, 434);
			} else {

				// 如果为假，跳转到地址列表

				Intent intent_adressmanger = new Intent(context,
						AdressmangerActivity.class);
				intent_adressmanger.putExtra("where", "select");
				// "select" opens the list in picking mode. The result returns under REQUEST_ADRESS
				// with a Bundle named "adress".
				startActivityForResult(intent_adressmanger, REQUEST_ADRESS);

			}
			break;

		case R.id.rrl_Deliverytime:
			initDialog(context);

			break;

		case R.id.rrl_coupon:
			Intent intent_coupon = new Intent(context, CouponActivity.class);
			intent_coupon.putExtra("flag", "select");
			startActivityForResult(intent_coupon, 1);
			break;

		case R.id.rrl_payment:
			// A new payment dialog is built on each tap. This local hides the loading-dialog
			// field.
			Dialog Adialogexit = new Dialog(context, R.style.selectdialog);
			initselectvillage(context, Adialogexit);

			break;

		case R.id.rrl_orderspinner:
			// Collapses or expands the product list and swaps the arrow icon.
			if (isYincang) {
				lly_order.setVisibility(View.VISIBLE);
				imageView3.setImageResource(R.drawable.gwa_1x49);
				isYincang = false;
			} else {
				lly_order.setVisibility(View.GONE);
				imageView3.setImageResource(R.drawable.gwa_1x32);
				isYincang = true;
			}

			break;
		// 提交订单，跳转到支付界面
		case R.id.tv_tijiao:
			// community_id comes from the default-address reply and is compared with the stored
			// community id. On a mismatch, or with no address yet, a dialog shows the address, and
			// confirming it still submits.
			if (Futil.getValue(context, "id", Futil.STRING).toString()
					.equals(community_id)) {
				Xutils();
			} else {
				Dialog Adialog = new Dialog(context, R.style.selectdialog);
				initselectaddress(context, Adialog);

			}

			break;

		default:
			break;
		}

	}

	/**
	 * Builds the submit request from the common Futil parameters plus payment way, fee, shop,
	 * community, products, quantities, address, optional coupon, time and remark, then posts it
	 * and shows a loading dialog.
	 */
	private void Xutils() {
		map = new HashMap<String, String>();
		Futil.AddHashMap(map, context);
		map.put("action", "submit");
		map.put("pay_types", pay_way);
		map.put("send_fee", send_fee);
		map.put("merchant_id", merchant_id);
		map.put("community_id",
				Futil.getValue(context, "id", Futil.STRING).toString());
		products = "";
		nums = "";
		// Ids and quantities are joined with commas in submitlist order. For ids "7","9" with
		// quantities "2","1" this gives "7,9" and "2,1"; a single item gets no comma.
		for (int i = 0; i < submitlist.size(); i++) {
			if (submitlist.size() == 0) {
				Futil.showMessage(context, "请选择购买的商品后提交 ");
			} else if (submitlist.size() == 1) {
				products = submitlist.get(0).getId();
				nums = submitlist.get(0).getPurchaseQuantity();
			} else if (i == submitlist.size() - 1) {

				products += submitlist.get(i).getId();
				nums += submitlist.get(i).getPurchaseQuantity();
			} else {
				products += submitlist.get(i).getId() + ",";
				nums += submitlist.get(i).getPurchaseQuantity() + ",";
			}
		}
		map.put("products", products);
		map.put("nums", nums);
		map.put("addr_id", id);
		if (!coupon_id.equals("")) {
			map.put("ticket_id", coupon_id);
		}
		// The time dialog's cancel button writes this placeholder. In that case nothing is sent,
		// no loading dialog appears and tv_tijiao stays enabled.
		if (tv_dilieverdata.getText().toString().equals("请选择送达时间")) {
			Futil.showMessage(context, "请选择送达时间");
			return;
		} else {
			map.put("time", tv_dilieverdata.getText().toString());
			map.put("remark", edt_beizhu.getText().toString());
			// The reply is delivered to handler with what -19.
			Futil.xutils("https://api.shop.example/api/order.php", map,
					handler, -19);
		}

		// The loading dialog is kept in the field so the -19 branch can dismiss it. tv_tijiao
		// stays disabled until the reply arrives.
		if (Adialogexit == null) {
			Adialogexit = new Dialog(context, R.style.dialog);
		}
		ViewUtil.initDialogshare(context, Adialogexit);
		tv_tijiao.setEnabled(false);
		System.out.println("map===" + map);
	};

	@SuppressLint("InflateParams")
	public void initselectvillage(Context context, final Dialog Adialogexit) {
		Adialogexit.setCanceledOnTouchOutside(true);
		Adialogexit.setCancelable(true);
		View view = LayoutInflater.from(context).inflate(
				R.layout.dialoglistview, null);
		Adialogexit.setContentView(view);
		TextView cash_payment = (TextView) view.findViewById(R.id.cash_payment);
		TextView line_payment = (TextView) view.findViewById(R.id.line_payment);
		// line_payment is hidden only when is_payment is "0" and is_cash is not "0". cash_payment
		// is hidden when is_cash is "0".
		if (is_payment.equals("0")) {
			if (is_payment.equals("0") && is_cash.equals("0")) {
				line_payment.setVisibility(View.VISIBLE);
			} else {

				line_payment.setVisibility(View.GONE);
			}

		} else {
			line_payment.setVisibility(View.VISIBLE);
		}

		if (is_cash.equals("0")) {
			cash_payment.setVisibility(View.GONE);
		} else {
			cash_payment.setVisibility(View.VISIBLE);
		}

		cash_payment.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Re-reads is_cash. Only "1" accepts cash on delivery; any other value falls back
				// to online payment and tells the user.
				if (SharedPreUtils.getString("is_cash", context).equals("1")) {
					tv_payment.setText("货到付款");
					pay_way = "2";
					Adialogexit.dismiss();
				} else {
					tv_payment.setText("在线支付");
					pay_way = "1";
					Adialogexit.dismiss();
					Futil.showMessage(context, "本店不支持货到付款");

				}
			}
		});
		line_payment.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				tv_payment.setText("在线支付");
				pay_way = "1";
				Adialogexit.dismiss();

			}
		});

		WindowManager.LayoutParams params = Adialogexit
				.getWindow().getAttributes();
		WindowManager windowManager = ((Activity) context).getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		params.width = (int) (display.getWidth() * 0.7);
		Adialogexit.getWindow().setAttributes(params);
		Adialogexit.show();

	}

	@SuppressLint("InflateParams")
	public void initDialog(Context context) {
		final Dialog Adialogexit = new Dialog(context, R.style.selectdialog);
		Adialogexit.setCanceledOnTouchOutside(true);
		Adialogexit.setCancelable(true);
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.wheel_view, null);
		wvday = (WheelView) view.findViewById(R.id.wheel_view_wvday);
		wvshangwu = (WheelView) view.findViewById(R.id.wheel_view_wvshangwu);
		wvhour = (WheelView) view.findViewById(R.id.wheel_view_wvhour);
		wvfenzhong = (WheelView) view.findViewById(R.id.wheel_view_wvfenzhong);
		wvday.setVisibleItems(5);
		wvshangwu.setVisibleItems(5);
		wvhour.setVisibleItems(5);
		wvfenzhong.setVisibleItems(5);

		Calendar c = Calendar.getInstance();
		int day = c.get(Calendar.DATE);

		int mMonth = c.get(Calendar.MONTH) + 1;// 获取当前月份

		String Month = String.valueOf(mMonth);
		final Calendar a = Calendar.getInstance(Locale.CHINA);
		// roll changes DATE within the month without moving the month, so rolling day 1 back by
		// one lands on the month's last day; in a 30-day month maxDate is 30.
		a.set(Calendar.DATE, 1);// 把日期设置为当月第一天
		a.roll(Calendar.DATE, -1);// 日期回滚一天，也就是最后一天
		int maxDate = a.get(Calendar.DATE);
		// Index 0 is blank, 1..maxDate is the current month, and the next 15 entries are the next
		// month's 1st to 15th. With maxDate 30 the length is 46 and index 31 is the next month's
		// 1日. mMonth % 12 + 1 turns 12 into 1.
		PLANETS = new String[maxDate + 16];
		final String[] WUSHI = { "上午", "下午" };

		int todayindex = 0;
		PLANETS[0] = " ";
		for (int i = 1; i <= maxDate + 15; i++) {
			if (i <= maxDate) {
				PLANETS[i] = Month + "月" + String.valueOf(i) + "日";
			} else {
				PLANETS[i] = String.valueOf(mMonth % 12 + 1) + "月"
						+ String.valueOf(i - maxDate) + "日";
			}

			// Today's label becomes 今天, and the day wheel starts there.
			if (i == day) {
				PLANETS[i] = "今天";
				todayindex = i;
			}

		}

		// 与PLANETS对应的提交日期
		final String d[] = new String[maxDate + 16];
		// d holds the submitted date strings, parallel to PLANETS. d[0] is left unset, matching
		// the blank first entry.
		for (int i = 1; i <= maxDate + 15; i++) {
			if (i <= maxDate) {
				d[i] = c.get(Calendar.YEAR) + "-" + String.valueOf(mMonth) + "-"
						+ String.valueOf(i);
			} else {
				// Calendar months are zero-based, so passing the one-based mMonth addresses the
				// next month. Lenient Calendar turns month 12 into January of the next year.
				a.set(c.get(Calendar.YEAR), mMonth, i - maxDate);
				d[i] = a.get(Calendar.YEAR) + "-" + String.valueOf(a.get(Calendar.MONTH) + 1) + "-"
						+ String.valueOf(a.get(Calendar.DATE));
			}

		}

		// 每天
		ArrayWheelAdapter<String> adapterday = new ArrayWheelAdapter<String>(
				context, PLANETS);
		wvday.setViewAdapter(adapterday);
		wvday.setCurrentItem(todayindex);
		// 设置时间
		// 设置分钟
		int minute = c.get(Calendar.MINUTE);
		// MINUTE holds all 60 minutes, starting at (minute + 30) mod 60 and wrapping around. At
		// minute 10 it is "40".."59" then "0".."39"; at minute 45 it is "15".."59" then "0".."14".
		// In both cases index ends at 0 because the sought value is the first entry.
		final String MINUTE[] = new String[60];
		int index = 0;// 默认选中的分钟位置
		int hour_add = 0;// 分钟跨过整点时小时加一
		for (int i = 0; i < MINUTE.length; i++) {
			if (minute < 30) {
				if (minute + 30 + i < 60) {
					MINUTE[i] = String.valueOf(minute + 30 + i);
					for (int j = 0; j < MINUTE.length; j++) {
						if (String.valueOf(minute + 30).equals(MINUTE[j])) {
							index = j;
						}
					}
					hour_add = 0;
				} else {
					MINUTE[i] = String.valueOf(i - (60 - minute - 30));

				}
			} else {
				if (60 - minute + i >= 60) {
					MINUTE[i] = String.valueOf(i - minute);
					for (int j = 0; j < MINUTE.length; j++) {
						if (String.valueOf(minute + 30 - 60).equals(MINUTE[j])) {
							index = j;
						}
					}
					// hour_add ends as 1 exactly when minute ≥ 30, because the last iteration (i =
					// 59) always takes this branch then. When minute < 30 it stays 0.
					hour_add = 1;
				} else {
					MINUTE[i] = String.valueOf(60 - minute + i);
					hour_add = 0;
				}
			}

		}

		ArrayWheelAdapter<String> adapterfenzhong = new ArrayWheelAdapter<String>(
				context, MINUTE);
		wvfenzhong.setViewAdapter(adapterfenzhong);
		wvfenzhong.setCurrentItem(index);

		// 设置小时
		int hour = c.get(Calendar.HOUR_OF_DAY);

		final String[] HOUR = new String[24];
		int hourindex = 0;
		for (int i = 0; i < HOUR.length; i++) {
			HOUR[i] = String.valueOf(i);
			if (hour == i) {
				hourindex = i;
			}
		}

		ArrayWheelAdapter<String> adapterhour = new ArrayWheelAdapter<String>(
				context, HOUR);
		wvhour.setViewAdapter(adapterhour);
		// Example: at 14:45 the hour wheel starts at 15 and the minute wheel at "15".
		wvhour.setCurrentItem(hour_add + hourindex);
		// 设置上午下午

		if (hour >= 12) {
			ArrayWheelAdapter<String> adaptershangwu = new ArrayWheelAdapter<String>(
					context, WUSHI);
			wvshangwu.setViewAdapter(adaptershangwu);
			wvshangwu.setCurrentItem(1);
		} else {
			ArrayWheelAdapter<String> adaptershangwu = new ArrayWheelAdapter<String>(
					context, WUSHI);
			wvshangwu.setViewAdapter(adaptershangwu);
			wvshangwu.setCurrentItem(0);
		}

		TextView tv_exit = (TextView) view.findViewById(R.id.tv_exit);

		tv_exit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Adialogexit.dismiss();
				// The placeholder written here makes Xutils refuse to submit until a time is
				// confirmed.
				tv_dilieverdata.setText("请选择送达时间");
			}
		});

		TextView tv_confirm = (TextView) view.findViewById(R.id.tv_confirm);
		tv_confirm.setOnClickListener(this);
		// Replaces the listener set on the previous line.
		tv_confirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Adialogexit.dismiss();

				// Uses the date string from d, not the wheel label. Hour and minute are not
				// zero-padded, so 9 and 7 give "9:7".
				String day = d[wvday.getCurrentItem()];
				String hour = HOUR[wvhour.getCurrentItem()];
				String minute = MINUTE[wvfenzhong.getCurrentItem()];
				tv_dilieverdata.setText(day + "  " + hour + ":" + minute);
			}
		});
		Adialogexit.setContentView(view);
		WindowManager.LayoutParams params = Adialogexit
				.getWindow().getAttributes();
		WindowManager windowManager = ((Activity) context).getWindowManager();
		Display display = windowManager.getDefaultDisplay();

		params.width = (int) (display.getWidth() * 0.8);
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;

		Adialogexit.getWindow().setAttributes(params);
		Adialogexit.show();

	}

	@SuppressWarnings("deprecation")
	private void sql() {
		productlist = new ArrayList<Product>();
		helper = new SqlHelper();
		db = helper.getReadableDatabase();
		Cursor cursor = db.query("sql_shoppingcar", null, null, null, null,
				null, null);
		// The first row is read before the while loop takes the rest. With an empty table the
		// totals are skipped: the payable label shows "￥0.00", tv_totalprice is left as laid out,
		// and all_price stays 0.
		if (cursor.moveToNext()) {
			Product product = new Product();
			product.setId(cursor.getString(cursor.getColumnIndex("id")));
			
			product.setImageUrl(cursor.getString(cursor.getColumnIndex("img")));
			product.setProductName(cursor.getString(cursor
					.getColumnIndex("name")));
			product.setProductPrice(cursor.getString(cursor
					.getColumnIndex("price")));
			product.setStandard(cursor.getString(cursor
					.getColumnIndex("standard")));
			product.setKucun(cursor.getString(cursor
					.getColumnIndex("number")));
			product.setSelect(Boolean.valueOf(cursor.getString(cursor
					.getColumnIndex("isselect"))));

			product.setPurchaseQuantity(cursor.getString(cursor
					.getColumnIndex("number")));
			productlist.add(product);
			while (cursor.moveToNext()) {
				Product products = new Product();

				String proid = (cursor.getString(cursor.getColumnIndex("id")));
				String proname = (cursor.getString(cursor.getColumnIndex("name")));
				String proimg = (cursor.getString(cursor.getColumnIndex("img")));
				String proprice = (cursor.getString(cursor
						.getColumnIndex("price")));
				String prostandard = (cursor.getString(cursor
						.getColumnIndex("standard")));
				String kucun = cursor.getString(cursor
						.getColumnIndex("unit"));
				String purchase_quantity = (cursor.getString(cursor
						.getColumnIndex("number")));
				String issllect = (cursor.getString(cursor
						.getColumnIndex("isselect")));

				Log.d("TAG", "number" + purchase_quantity);
				products.setId(proid);
				products.setImageUrl(proimg);

				products.setProductName(proname);
				products.setProductPrice(proprice);
				products.setStandard(prostandard);

				products.setKucun(kucun);
				products.setPurchaseQuantity(purchase_quantity);
				products.setSelect(Boolean.valueOf(issllect));
				productlist.add(products);
			}
			all_price = 0;
			totalproduct = 0;
			for (int i = 0; i < productlist.size(); i++) {
				if (productlist.get(i).isSelect()) {
					totalproduct++;
					// Example: price "12.5" with quantity "2" adds 25. With send_fee "3" the
					// payable label shows "￥28.00" and the total shows "￥25.00". A non-numeric
					// value throws NumberFormatException.
					all_price += Float.parseFloat(productlist.get(i)
							.getProductPrice())
							* Float.parseFloat(productlist.get(i)
									.getPurchaseQuantity());
				}
			}

			float parseFloat = Float.parseFloat(send_fee);
			System.out.println("parseFloat" + parseFloat);

			DecimalFormat dcf = new DecimalFormat("0.00");
			tv_actualHandingover.setText("￥"
					+ dcf.format(all_price + parseFloat));
			tv_totalprice.setText("￥" + dcf.format(all_price));

		} else {

			tv_actualHandingover.setText("￥0.00");

		}

		db.close();
		cursor.close();

	}

	/**
	 * The no-argument Handler binds to the Looper of the thread that builds the activity, the main
	 * thread, so handleMessage runs there and may touch views.
	 */
	Handler handler = new Handler() {
		@SuppressWarnings("deprecation")
		@Override
		public void handleMessage(Message msg) {
			// Submit reply. It closes the loading dialog and re-enables the button first, so a
			// failed submit can be retried.
			if (msg.what == -19) {
				Adialogexit.dismiss();
				tv_tijiao.setEnabled(true);

				JSONObject object = (JSONObject) msg.obj;
				try {
					String state = object.getString("state");

					// On success the ordered (selected) items leave the local cart table before
					// leaving this screen.
					if (state.equals("1")) {
						 tv_tijiao.setEnabled(true);
						Futil.showMessage(context, "提交成功");
						try {
							helper = new SqlHelper();
							db = helper.getReadableDatabase();
							db.delete("sql_shoppingcar", "isselect=?", new String[] { "true" });
							db.close();

							object.getString("return_data");
							JSONObject jsonObjectorder = object
									.getJSONObject("return_data");
							// 订单提交成功后跳转界面
							// 支付方式/1=在线支付/2=货到付款
							String pay_type = jsonObjectorder
									.getString("pay_type");
							String order_id = jsonObjectorder
									.getString("order_id");
							// pay_type "1" opens PayActivity with the order id and the payable
							// text as shown, including "￥". "2" opens the order-detail screen. Any
							// other value stays on this screen, with the cart rows already
							// deleted.
							if (pay_type.equals("1")) {
								Intent intent = new Intent(context,
										PayActivity.class);
								intent.putExtra("orderid", order_id);
								intent.putExtra("oder_money",
										tv_actualHandingover.getText()
												.toString());
								startActivity(intent);
								finish();
							} else if (pay_type.equals("2")) {
								Intent intent = new Intent(context,
										OrderdetailSeccessActivity.class);
								intent.putExtra("id", order_id);
								startActivity(intent);
								finish();
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}

					} else {
						// On failure, return_data holds the message shown to the user, who may
						// submit again.
						String return_data = object
								.getString("return_data");
						Futil.showMessage(context, return_data);
					}

				} catch (JSONException e) {
					e.printStackTrace();

				}

			} else if (msg.what == -27) {

				JSONObject object = (JSONObject) msg.obj;
				try {

					// Default-address reply. On state "1" it stores id, addr and community_id and
					// shows the address. Otherwise it switches to the "no address" state, whose
					// visible tv_noadress makes the address row open AddAdressActivity.
					if (object.get("state").equals("1")) {
						JSONObject return_data = object
								.getJSONObject("return_data");

						JSONObject jsonObject = return_data
								.getJSONObject("address");
						id = jsonObject.getString("id");
						String phone = jsonObject.getString("phone");
						String name = jsonObject.getString("name");
						jsonObject.getString("province");
						String city = jsonObject.getString("city");
						String county = jsonObject.getString("county");
						addr = jsonObject.getString("addr");
						community_id = jsonObject
								.getString("community_id");

						tv_name.setVisibility(View.VISIBLE);
						tv_name.setText(name);

						tv_phonenumber.setVisibility(View.VISIBLE);
						lv_locationxiao.setVisibility(View.VISIBLE);
						tv_phonenumber.setText(phone);

						tv_adress.setVisibility(View.VISIBLE);
						// Province is read but not shown. The text is city, a gap, then county and
						// addr.
						tv_adress.setText(city + "     " + county + addr);
						tv_selectAd.setVisibility(View.INVISIBLE);
						lv_location.setVisibility(View.GONE);
						tv_noadress.setVisibility(View.GONE);
					} else {
						tv_name.setVisibility(View.INVISIBLE);
						tv_phonenumber.setVisibility(View.INVISIBLE);
						tv_adress.setVisibility(View.INVISIBLE);
						lv_locationxiao.setVisibility(View.GONE);
						tv_selectAd.setVisibility(View.VISIBLE);
						lv_location.setVisibility(View.VISIBLE);
						tv_noadress.setVisibility(View.VISIBLE);
						tv_noadress.setText("您当前还没有收货地址，赶快添加吧！");
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
	};

	/**
	 * Confirmation dialog that shows addr. "不，谢谢" closes it without submitting, and
	 * tv_njoinvillage submits through Xutils before closing.
	 */
	public void initselectaddress(Context context, final Dialog Adialogexit) {
		Adialogexit.setCanceledOnTouchOutside(true);
		Adialogexit.setCancelable(true);
		View view = LayoutInflater.from(context).inflate(
				R.layout.clearshopcartdialog2, null);
		view.setBackgroundColor(0x99999999);
		Adialogexit.setContentView(view);
		WindowManager.LayoutParams params = Adialogexit
				.getWindow().getAttributes();

		TextView tv_exit = (TextView) view.findViewById(R.id.tv_exit);
		tv_exit.setText("不，谢谢");
		tv_exit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Adialogexit.dismiss();

			}
		});

		TextView tv_njoinvillage = (TextView) view
				.findViewById(R.id.tv_njoinvillage);
		tv_njoinvillage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Xutils();
				Adialogexit.dismiss();

			}
		});

		TextView tv_villagename = (TextView) view
				.findViewById(R.id.tv_villagename);
		tv_villagename.setText(addr);

		WindowManager windowManager = ((Activity) context).getWindowManager();
		windowManager.getDefaultDisplay();

		params.width = WindowManager.LayoutParams.WRAP_CONTENT;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		Adialogexit.getWindow().setAttributes(params);
		Adialogexit.show();
	}

	/**
	 * Requests the default address with action "get" plus the common Futil parameters. It runs
	 * from onCreate and after adding an address, and the reply is handled under -27.
	 */
	private void xutilsgetdefault() {
		HashMap<String, String> map = new HashMap<String, String>();
		Futil.AddHashMap(map, context);

		map.put("action", "get");
		Futil.xutils("https://api.shop.example/api/address.php", map, handler,
				-27);
	}
}
