/*
 * Shows a paged list of the user's orders fetched with order_state 2, inside a pull-to-refresh
 * list that loads from both ends. onCreateView inflates the layout once, wires the listeners and
 * sends the first request. Later requests come from pulling down, which resets to page 1, or
 * pulling up, which asks for the next page. Every request goes through xutils, and its JSON reply
 * arrives in mHandler under code -36. The handler appends parsed orders to productlist, which
 * OrderAdapter shares, and switches between the list and the empty-state panel. initselectvillage
 * builds a confirmation dialog that posts a cancel, delete or confirm action for one list
 * position.
 */
package com.sellenex.bymylove.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.sellenex.buymylove.bean.Order;
import com.sellenex.buymylove.bean.Product;
import com.sellenex.buymylove.util.MyHandler;
import com.sellenex.bymylove.adapter.OrderAdapter;
import com.sellenex.control.Futil;
import com.sellenex.goumylove.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 
 *  待发货订单
 */
public class OderFragmentdelivery extends Fragment implements OnClickListener, OnRefreshListener2<ListView>, OnRefreshListener<ScrollView> {

	/**
	 * Host activity, cast from getActivity() in initViews; the cast throws ClassCastException if
	 * the fragment is attached to any other activity type.
	 */
	private OrderActivity context;

	/**
	 * Page number sent with each list request. It starts at 1 and is raised before a pull-up load.
	 * It is lowered again when that page returns a non-success state, so it stays on the last page
	 * that had data.
	 */
	private int dpage1 = 1;
	/**
	 * Root view kept across onCreateView calls, so inflation, listener setup and the first request
	 * happen once per fragment instance.
	 */
	private View view;
	private PullToRefreshListView lv_order;
	private LinearLayout oder_nodata;
	private Button oder_goumai;
	/**
	 * Backing list handed to OrderAdapter; pages are appended to it and it is cleared on refresh,
	 * so the adapter keeps working on this same instance.
	 */
	private List<Order> productlist;

	private OrderAdapter adapter;
	/**
	 * Holds the state of the last order parsed; each Order also keeps its own value through
	 * setState.
	 */
	private String order_state;
	/**
	 * Scrollable empty-state container; its own pull refresh reloads page 1 the same way a
	 * pull-down on the list does.
	 */
	private PullToRefreshScrollView lv_noorder;

	@Override
	@SuppressLint("InflateParams")
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (view == null) {
			view = LayoutInflater.from(getActivity()).inflate(R.layout.oderviewpageritemoning, null);
			initViews();
			xutils();
		}
		// A cached view can still be attached to an earlier container; it is detached first
		// because Android refuses to add a child that already has a parent.
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}
		return view;
	}

	private void initViews() {
		context = (OrderActivity) getActivity();
		oder_nodata = (LinearLayout) view.findViewById(R.id.lly_nodoneOrder);
		oder_goumai = (Button) view.findViewById(R.id.applyshop_submit);
		lv_noorder = (PullToRefreshScrollView) view.findViewById(R.id.lv_noorder);
		oder_nodata.setVisibility(View.GONE);
		lv_order = (PullToRefreshListView) view.findViewById(R.id.lv_order_listview);

		lv_noorder.setOnRefreshListener(this);
		oder_goumai.setOnClickListener(this);
		lv_order.setOnRefreshListener(this);
		// BOTH enables pull-down (onPullDownToRefresh) and pull-up (onPullUpToRefresh) callbacks.
		lv_order.setMode(Mode.BOTH);
		oder_goumai.setClickable(false);// 设置购买按钮不能被点击
		// 初始化集合
		productlist = new ArrayList<Order>();
	}

	/**
	 * 请求数据
	 */

	private void xutils() {
		// Builds the list request from the common fields added by Futil.AddHashMap, the stored mid
		// and session_key, the current page and the fixed state filter.
		HashMap<String, String> map = new HashMap<String, String>();
		Futil.AddHashMap(map, context);
		map.put("action", "list");
		map.put("mid", Futil.getValue(context, "mid", Futil.STRING).toString());
		map.put("session_key", Futil.getValue(context, "session_key", Futil.STRING).toString());
		// For example, after two pull-ups from a fresh load dpage1 is 3, so page is sent as "3".
		map.put("page", dpage1 + "");
		map.put("order_state", "2");// 待发货订单传2
		Futil.xutils("https://api.shop.example/api/order.php", map, mHandler, -36);
	}

	@Override
	public void onClick(View v) {
		
	}

	/*
	 * 刷新页面
	 */

	int position = 0;

	MyHandler mHandler = new MyHandler(getActivity()) {

		public void handleMessage(Message msg) {

			// Only list replies (-36) are processed in this handler.
			if (msg.what == -36) {
				// Both refresh widgets are released before parsing, so their spinners stop even if
				// a JSONException is thrown below.
				lv_order.onRefreshComplete();
				lv_noorder.onRefreshComplete();
				JSONObject obj = (JSONObject) msg.obj;
				try {
					// get returns the raw value, so this matches only when state is the string
					// "1"; a numeric 1 goes to the else branch.
					if (obj.get("state").equals("1")) {

						lv_order.setVisibility(View.VISIBLE);
						oder_nodata.setVisibility(View.GONE);
						oder_goumai.setClickable(false);
						JSONObject object = obj.getJSONObject("return_data");
						JSONArray array = object.getJSONArray("list");
						// Each entry becomes an Order with id, number, state, amount, pay flag,
						// time and merchant name, plus one Product (id and image only) per element
						// of its products array. A missing key throws JSONException and ends the
						// loop.
						for (int i = 0; i < array.length(); i++) {
							Order item = new Order();
							String order_id = array.getJSONObject(i).getString("id");
							String order_no = array.getJSONObject(i).getString("order_no");
							order_state = array.getJSONObject(i).getString("state");
							String amount = array.getJSONObject(i).getString("amount");
							String is_pay = array.getJSONObject(i).getString("is_pay");
							String order_time = array.getJSONObject(i).getString("order_time");
							String mch_name = array.getJSONObject(i).getString("mch_name");

							item.setMch_name(mch_name);
							item.setId(order_id);
							item.setOrder_time(order_time);
							item.setOrder_no(order_no);
							item.setAmount(amount);
							item.setState(order_state);
							item.setIs_pay(is_pay);

							JSONArray array2 = array.getJSONObject(i).getJSONArray("products");
							List<Product> items = new ArrayList<Product>();
							for (int j = 0; j < array2.length(); j++) {
								Product pro = new Product();
								String product_id = array2.getJSONObject(j).getString("id");
								String product_img = array2.getJSONObject(j).getString("img");

								pro.setId(product_id);
								pro.setImageUrl(product_img);
								items.add(pro);
							}
							item.setList(items);
							productlist.add(item);
						}

						// Page 1 creates the adapter over productlist; later pages only notify the
						// existing adapter that rows were appended.
						if (dpage1 == 1) {
							adapter = new OrderAdapter(productlist, context, mHandler);
							lv_order.setAdapter(adapter);

						} else {
							adapter.notifyDataSetChanged();
						}
					} else {
						// A non-success reply on a later page means no more data. The counter
						// steps back so the next pull-up retries the same page: for example,
						// dpage1 goes from 2 to 3 on pull-up, page 3 fails, and dpage1 returns to
						// 2.
						if (dpage1 > 1) {
							Futil.showMessage(context, "暂无更多数据");
							dpage1--;
							adapter.notifyDataSetChanged();
						} else {
							// On page 1 a non-success reply is treated as no orders. The list is
							// hidden, and the empty panel is shown with its button enabled.
							lv_order.setVisibility(View.GONE);
							oder_nodata.setVisibility(View.VISIBLE);
							lv_noorder.setVisibility(View.VISIBLE);
							oder_goumai.setClickable(true);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	};

	/*
	 * 下拉刷新，上拉加载
	 */

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Old rows are dropped before the reload. The emptiness check avoids touching the adapter
		// before any rows have created one.
		if (!productlist.isEmpty()) {
			productlist.clear();
			adapter.notifyDataSetChanged();
		}
		dpage1 = 1;
		xutils();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		System.out.println("上啦了  加载数据啊");

		// Incremented before the request; the handler undoes this if the page has no data.
		dpage1++;
		xutils();
	}

	@Override
	public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
		// Same reset as onPullDownToRefresh, but triggered from the empty-state scroll view.
		if (!productlist.isEmpty()) {
			productlist.clear();
			adapter.notifyDataSetChanged();
		}
		dpage1 = 1;
		xutils();
	}

	/**
	 * Fills the given Dialog with a two-button layout showing msg. The confirm button chooses the
	 * server action by exact match of msg against three labels and sends it for the order at index
	 * id in productlist. Any other msg leaves the confirm tap doing nothing.
	 */
	public void initselectvillage(final Context context, final Dialog Adialogexit, final String msg, final int id) {
		Adialogexit.setCanceledOnTouchOutside(true);
		Adialogexit.setCancelable(true);

		View view = LayoutInflater.from(context).inflate(R.layout.dialog_tongyong, null);
		view.setBackgroundColor(0x99999999);
		Adialogexit.setContentView(view);
		android.view.WindowManager.LayoutParams params = Adialogexit.getWindow().getAttributes();
		TextView tv_exit = (TextView) view.findViewById(R.id.tv_exit);
		TextView tv_queding = (TextView) view.findViewById(R.id.tv_njoinvillage);
		tv_queding.setText("确认");
		tv_exit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Adialogexit.dismiss();
			}
		});

		tv_queding.setOnClickListener(new OnClickListener() {

			@SuppressWarnings("static-access")

			@Override
			public void onClick(View v) {
				// Each branch sends only the order id with the common fields, posts the reply to
				// mHandler under its own code (-23, -24 or -25) and closes the dialog.
				if (msg.equals("确认取消")) {
					HashMap<String, String> map = new HashMap<String, String>();
					Futil.AddHashMap(map, context);
					map.put("action", "cancel");
					map.put("id", productlist.get(id).getId());
					Futil.xutils("https://api.shop.example/api/order.php", map, mHandler, -23);
					Adialogexit.dismiss();
				} else if (msg.equals("确认删除")) {
					HashMap<String, String> map = new HashMap<String, String>();
					Futil.AddHashMap(map, context);
					map.put("action", "del");
					map.put("id", productlist.get(id).getId());
					Futil.xutils("https://api.shop.example/api/order.php", map, mHandler, -24);
					Adialogexit.dismiss();
				} else if (msg.equals("确认收货")) {
					HashMap<String, String> map = new HashMap<String, String>();
					Futil.AddHashMap(map, context);
					map.put("action", "confirm");
					map.put("id", productlist.get(id).getId());
					Futil.xutils("https://api.shop.example/api/order.php", map, mHandler, -25);
					Adialogexit.dismiss();
				}

			}
		});

		TextView tv_villagename = (TextView) view.findViewById(R.id.tv_villagename);
		tv_villagename.setText(msg);
		WindowManager windowManager = ((Activity) context).getWindowManager();
		windowManager.getDefaultDisplay();
		// The window's own attributes, fetched above, are set to WRAP_CONTENT and written back
		// before show, so the dialog is sized to its content.
		params.width = WindowManager.LayoutParams.WRAP_CONTENT;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		Adialogexit.getWindow().setAttributes(params);
		Adialogexit.show();
	}

}
