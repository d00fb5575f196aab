/*
 * Shows the user's orders as a paged pull-to-refresh list, requesting them with an order_state of
 * "1", plus an empty-state panel and a button back to MainActivity when the first page holds
 * nothing. xutils sends the list request for page dpage1, and mHandler's -35 branch parses the
 * reply, appends Order objects to productlist and binds them through OrderAdapter. The adapter
 * also gets mHandler; a what 29 message with a row index in arg1 opens the confirm dialog, whose
 * cancel reply comes back as -23 and removes that row. Pull-down and scroll refresh reset to page
 * 1; pull-up moves on to the next page.
 */
package com.sellenex.bymylove.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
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

import com.easemob.chatuidemo.ui.MainActivity;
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
 * 订单列表碎片
 */
@SuppressLint("InflateParams")
public class OderFragmentpayment extends Fragment implements
		OnRefreshListener2<ListView>, OnClickListener,
		OnRefreshListener<ScrollView> {

	/**
	 * Order list; Mode.BOTH set in initViews lets it fire both the pull-down and pull-up
	 * callbacks.
	 */
	private PullToRefreshListView lv_order;

	private OrderAdapter adapter;
	private LinearLayout oder_nodata;
	private Button oder_goumai;
	private OrderActivity context;
	/**
	 * Scroll view shown together with the empty-state panel, so the user can still pull to reload
	 * when there are no orders.
	 */
	private PullToRefreshScrollView lv_noorder;
	/**
	 * Overwritten by each parsed entry, so after a load it holds the state of the last order in
	 * the reply.
	 */
	private String order_state;
	/**
	 * Inflated once and kept, so the list and its data survive when the pager asks for this
	 * fragment's view again.
	 */
	private View view;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Finding views and starting the request only on the first inflation avoids a second fetch
		// each time onCreateView runs again.
		if (view == null) {
			view = LayoutInflater.from(getActivity()).inflate(
					R.layout.oderviewpageritemoning, null);
			initViews();
			xutils();
		}
		// A cached view may still be attached to its old container, and Android throws when a view
		// that already has a parent is added again, so it is detached first.
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}
		return view;
	}

	/**
	 * 找ID
	 */
	private void initViews() {
		// The host must be an OrderActivity; the cast fails for any other activity, and onClick
		// later calls finish on it.
		context = (OrderActivity) getActivity();
		oder_nodata = (LinearLayout) view.findViewById(R.id.lly_nodoneOrder);
		oder_goumai = (Button) view.findViewById(R.id.applyshop_submit);
		lv_noorder = (PullToRefreshScrollView) view.findViewById(R.id.lv_noorder);
		oder_nodata.setVisibility(View.GONE);
		lv_order = (PullToRefreshListView) view
				.findViewById(R.id.lv_order_listview);
		lv_noorder.setOnRefreshListener(this);
		// setOnClickListener makes a view clickable, so setClickable(false) below must run after
		// it to keep the button inert until the empty state enables it.
		oder_goumai.setOnClickListener(this);
		lv_order.setOnRefreshListener(this);
		lv_order.setMode(Mode.BOTH);
		oder_goumai.setClickable(false);
		// Created here, before xutils runs, because the -35 branch appends to it and the refresh
		// callbacks clear it.
		productlist = new ArrayList<Order>();
	}
	
	/**
	 * Builds the list request: Futil.AddHashMap fills the shared fields, then the stored mid and
	 * session_key, the current page and a fixed order_state of "1" are added. The reply reaches
	 * mHandler with what -35; for example dpage1 of 2 sends page "2".
	 */
	private void xutils() {
		HashMap<String, String> map = new HashMap<String, String>();
		Futil.AddHashMap(map, context);
		map.put("action", "list");
		map.put("mid", Futil.getValue(context, "mid", Futil.STRING).toString());
		map.put("session_key", Futil.getValue(context, "session_key", Futil.STRING).toString());
		map.put("page", dpage1 + "");
		map.put("order_state", "1");
		Futil.xutils("https://api.orders.example/api/order.php", map,
				mHandler, -35);
	}
	
		/**
		 * Row index of the order being cancelled, set from msg.arg1 when what 29 arrives and read
		 * again when the -23 reply comes back to remove that row.
		 */
		int position = 0;

	/**
	 * Shows a confirm dialog whose text is msg; the confirm button picks its request by that same
	 * text: cancel sends -23, delete -24, confirm receipt -25, each with the id of the productlist
	 * entry at index id. Any other msg leaves the confirm button doing nothing and the dialog
	 * open.
	 */
	public void initselectvillage(final Context context,
			final Dialog Adialogexit, final String msg, final int id) {
		Adialogexit.setCanceledOnTouchOutside(true);
		Adialogexit.setCancelable(true);
		View view = LayoutInflater.from(context).inflate(
				R.layout.dialog_tongyong, null);
		view.setBackgroundColor(0x99999999);
		Adialogexit.setContentView(view);
		WindowManager.LayoutParams params = Adialogexit.getWindow()
				.getAttributes();
		TextView tv_exit = (TextView) view.findViewById(R.id.tv_exit);
		TextView tv_queding = (TextView) view.findViewById(R.id.tv_njoinvillage);
		tv_queding.setText("确认");
		tv_exit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Adialogexit.dismiss();
			}
		});

		tv_queding.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(msg.equals("确认取消")){
					// 确认取消
					HashMap<String, String> map = new HashMap<String, String>();
					Futil.AddHashMap(map, context);
					map.put("action", "cancel");
					map.put("id", productlist.get(id).getId());
					Futil.xutils("https://api.orders.example/api/order.php", map,
							mHandler, -23);
					Adialogexit.dismiss();
				
				}else if(msg.equals("确认删除")){
					//确认删除订单
					HashMap<String, String> map = new HashMap<String, String>();
					Futil.AddHashMap(map, context);
					map.put("action","del");
					map.put("id", productlist.get(id).getId());
					Futil.xutils("https://api.orders.example/api/order.php", map,
							mHandler, -24);
					Adialogexit.dismiss();
				}else if(msg.equals("确认收货")){
					//确认收货
					HashMap<String, String> map = new HashMap<String, String>();
					Futil.AddHashMap(map, context);
					map.put("action","confirm");
					map.put("id", productlist.get(id).getId());
					Futil.xutils("https://api.orders.example/api/order.php", map,
							mHandler, -25);
					Adialogexit.dismiss();
				}


			}
		});

		TextView tv_villagename = (TextView) view
				.findViewById(R.id.tv_villagename);
		tv_villagename.setText(msg);

		WindowManager windowManager = ((Activity) context).getWindowManager();
		windowManager.getDefaultDisplay();

		// Wrap-content size lets the dialog size itself to the inflated layout rather than to the
		// style's default width.
		params.width = WindowManager.LayoutParams.WRAP_CONTENT;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		Adialogexit.getWindow().setAttributes(params);
		Adialogexit.show();

	}

	private List<Order> productlist;
	/**
	 * Routes replies and adapter events by msg.what; a reply carries its JSONObject in msg.obj,
	 * and success is a "state" value equal to the string "1".
	 */
	MyHandler mHandler = new MyHandler(getActivity()) {
	
		public void handleMessage(Message msg) {
			if (msg.what == -35) {
				lv_order.onRefreshComplete();
				lv_noorder.onRefreshComplete();
				JSONObject obj = (JSONObject) msg.obj;
				try {
					JSONObject object;
					// equals compares against the String "1", so only a string state of "1" counts
					// as success.
					if (obj.get("state").equals("1")) {
							lv_order.setVisibility(View.VISIBLE);
							oder_nodata.setVisibility(View.GONE);
							oder_goumai.setClickable(false);
							object = obj.getJSONObject("return_data");
							JSONArray array = object.getJSONArray("list");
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
								// Entries are appended, never replaced, so successive pages
								// accumulate; the refresh callbacks clear the list before asking
								// for page 1 again.
								productlist.add(item);
							}
							// Page 1 builds a fresh adapter over productlist; later pages only
							// notify, since the adapter already wraps that same list object.
							if (dpage1 == 1) {
								adapter = new OrderAdapter(productlist,
										context, mHandler);
								lv_order.setAdapter(adapter);
							} else {
								adapter.notifyDataSetChanged();
							}
					} else {
						// A non-1 state past page 1 means the end of the list: it shows a message
						// and moves dpage1 back, so the next pull-up asks for the same page again.
						if (dpage1 > 1) {
							Futil.showMessage(context, "暂无更多数据");
							dpage1--;
							adapter.notifyDataSetChanged();
						} else {
							
							// Empty first page: the list hides, the no-data panel and its
							// scrollable wrapper show, and the buy button becomes clickable.
							lv_order.setVisibility(View.GONE);
							oder_nodata.setVisibility(View.VISIBLE);
							lv_noorder.setVisibility(View.VISIBLE);
							oder_goumai.setClickable(true);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else if (msg.what == 29) {
				// Kept in the field and not only passed on, because the -23 reply needs this index
				// after the dialog is gone.
				position = msg.arg1;
				Dialog Adialogexit = new Dialog(context, R.style.selectdialog);
				initselectvillage(context, Adialogexit, "确认取消", position);
			} else if (msg.what == -23) {
				JSONObject obj = (JSONObject) msg.obj;
				try {
					if (obj.get("state").equals("1")) {
						// Removes by the stored index, so productlist must keep its order between
						// opening the dialog and this reply.
						productlist.remove(position);
						adapter.notifyDataSetChanged();
						Futil.showMessage(context, "取消订单成功");
					}else{
						// Any state other than "1" on cancel shows the network error text.
						Futil.showMessage(context, "网络出现异常！");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
			
			
		};
	};

	/**
	 * Current page number, starting at 1; xutils sends it and the refresh callbacks set it or step
	 * it.
	 */
	private int dpage1 = 1;

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The handler appends, so existing rows are cleared first and page 1 replaces them instead
		// of following them.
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
		// The page is stepped before the request; if the server has no more data, the -35 branch
		// steps it back, so 3 becomes 2 again.
		dpage1 ++;
		xutils();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.applyshop_submit:
			// Saves "flag" as "2" before opening MainActivity, then finishes the order screen
			// hosting this fragment.
			Futil.saveValue(context, "flag", "2", Futil.STRING);
			startActivity(new Intent(context,MainActivity.class));
			context.finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
		// Same reset as pull-down, for the scroll view that wraps the empty-state panel.
		if (!productlist.isEmpty()) {
			productlist.clear();
			adapter.notifyDataSetChanged();
		}
		dpage1 = 1;
		xutils();
	}
}
