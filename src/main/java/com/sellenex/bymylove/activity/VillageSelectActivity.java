/*
 * Shows a two-pane picker: a list of counties for the city id passed in the launching Intent, and
 * a paged list of villages (shops) for the selected county. Futil.xutils sends each request, and
 * its reply comes back through the shared handler under code -18 for counties or -9 for villages.
 * The fields position and pager decide which county and page the next village request asks for.
 * Tapping a village compares its distance with its delivery range and opens one of two confirm
 * dialogs. Confirming stores the choice and opens MainActivity.
 */
package com.sellenex.bymylove.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.easemob.chatuidemo.ui.MainActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.sellenex.buymylove.bean.City;
import com.sellenex.buymylove.bean.Village;
import com.sellenex.buymylove.util.SharedPreUtils;
import com.sellenex.buymylove.util.ViewUtil;
import com.sellenex.bymylove.adapter.ProviceAdapter;
import com.sellenex.bymylove.adapter.VillageAdapter;
import com.sellenex.control.Futil;
import com.sellenex.goumylove.R;
import com.umeng.socialize.utils.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择小区界面
 *
 */
public class VillageSelectActivity extends Activity implements OnClickListener,
		OnRefreshListener2<ListView>, OnRefreshListener<ScrollView> {

	private PullToRefreshListView classify_city;
	private PullToRefreshListView classify_xian;
	private List<City> datas;
	private List<Village> datasxian;
	private VillageAdapter adapterxian;
	private ProviceAdapter adaptercity;
	private RelativeLayout imgv_back;
	private Dialog loadingDialog;
	private Context context;
	private PullToRefreshScrollView sv_nodata2;
	private RelativeLayout rr_nodata2;
	/**
	 * Index into datas of the county whose villages are shown; xutills reads it to build the
	 * request.
	 */
	private int position = 0;
	/**
	 * One-based page number of the village list; reset to 1 on every reload and only raised by a
	 * pull-up on the village list.
	 */
	private int pager = 1;
	/**
	 * Request parameters, replaced by a fresh map on each county or village request.
	 */
	private HashMap<String, String> map;
	/**
	 * City id from the launching Intent; it is sent as the county request's cid and is also the
	 * preference key for the cached county JSON.
	 */
	String cid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.villageselect);

		Intent intent = getIntent();
		// getExtras() must be non-null and carry "id", otherwise cid is null or this line throws.
		cid = intent.getExtras().getString("id");

		// Views must exist before setlistener attaches to them and before initdata's reply touches
		// the lists.
		initview();
		setlistener();
		initdata();

	}

	/**
	 * Asks for the counties of cid with default=1, tagging the reply -18, then prepares the
	 * loading dialog that the handler dismisses when it is showing.
	 */
	private void initdata() {
		map = new HashMap<String, String>();
		map.put("action", "county");
		map.put("cid", cid);
		map.put("default", "1");
		Futil.xutils("http://api.example/api/position.php", map, handler, -18);

		if (loadingDialog == null) {
			loadingDialog = new Dialog(context, R.style.dialog);
		}
		ViewUtil.initDialogshare(context, loadingDialog);

	}

	private void initview() {
		context = this;
		classify_city = (PullToRefreshListView) findViewById(R.id.classify_city);
		classify_xian = (PullToRefreshListView) findViewById(R.id.classify_xian);
		sv_nodata2 = (PullToRefreshScrollView) findViewById(R.id.sv_nodata2);
		imgv_back = (RelativeLayout) findViewById(R.id.imgv_back);
		rr_nodata2 = (RelativeLayout) findViewById(R.id.rr_nodata2);
		rr_nodata2.setVisibility(View.GONE);
		sv_nodata2.setVisibility(View.GONE);

		classify_city.setOnRefreshListener(this);
		classify_xian.setOnRefreshListener(this);
		sv_nodata2.setOnRefreshListener(this);
		// Mode.BOTH enables pull-down (reload) and pull-up (next page); only the village list acts
		// on pull-up.
		classify_xian.setMode(Mode.BOTH);
		classify_city.setMode(Mode.BOTH);

		datas = new ArrayList<City>();

		datasxian = new ArrayList<Village>();

	}

	private void setlistener() {
		imgv_back.setOnClickListener(this);
		classify_xian.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				// The other selection screens are finished on the tap itself, before the user
				// answers the dialog.
				ManualSelectActivity act = (ManualSelectActivity) ManualSelectActivity
						.getActivity();
				if (act != null && !act.isFinishing()) { // 退出
					act.finish();
				}
				SelectvillageActivity actv = (SelectvillageActivity) SelectvillageActivity
						.getActivity();
				if (actv != null && !actv.isFinishing()) { // 退出
					actv.finish();
				}

				// Clicked positions run one ahead of datasxian indexes, so position 1 is the first
				// village.
				String distance = datasxian.get(position - 1).getDistance();// 得到用户小区距离
				String send_range = datasxian.get(position - 1).getSend_range();

				System.out.println("distance==" + distance + "send_range=="
						+ send_range);

				// An empty send_range skips the distance check and shows the plain confirm dialog.
				if (send_range.isEmpty()) {
					final Dialog dialog = new Dialog(context,
							R.style.selectdialog);

					initselectvillage(context, dialog, position);

				} else {

					// Both strings must parse as floats or parseFloat throws; for example a
					// distance of 3.5 and a range of 3 give 3.5 > 3, so the out-of-range prompt is
					// shown.
					float distance_float = Float.parseFloat(distance);
					float send_range_float = Float.parseFloat(send_range);
					if (distance_float > send_range_float) {
						final Dialog dialog = new Dialog(context,
								R.style.selectdialog);

						initselectvillage(context, dialog, "超出小店配送范围，是否重新选择？",
								position);
					} else {
						final Dialog dialog = new Dialog(context,
								R.style.selectdialog);

						initselectvillage(context, dialog, position);
					}

				}
			}

		});

	}

	// 加载当前选中区县下的小区列表
	private void xutills() {
		map = new HashMap<String, String>();
		map.put("action", "community");
		map.put("id", datas.get(position).getId());
		map.put("page", "" + pager);

		Futil.xutils("http://api.example/api/position.php", map, handler, -9);

		if (!loadingDialog.isShowing()) {
			if (loadingDialog == null) {
				loadingDialog = new Dialog(context, R.style.dialog);
			}
			ViewUtil.initDialogshare(context, loadingDialog);
		}

	}

	/**
	 * Runs on the thread that created the activity, so list and dialog updates here touch the UI
	 * directly; every reply first ends the refresh animation on all three pull views.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			classify_city.onRefreshComplete();
			classify_xian.onRefreshComplete();
			sv_nodata2.onRefreshComplete();
			// County reply: parses countys into datas, caches the raw array text under cid, and
			// wires county clicks.
			if (msg.what == -18) {
				if (loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
				JSONObject obj = (JSONObject) msg.obj;
				try {
					if (obj.getString("state").equals("1")) {
						JSONObject returnda = obj.getJSONObject("return_data");
						Log.v("TAG", returnda.toString());
						JSONArray datajson = returnda.getJSONArray("countys");
						String sdl = returnda.getString("countys");
						// The same array is stored as a string so it can be read back under the
						// city id.
						SharedPreUtils.putString(cid, sdl, context);
						for (int i = 0; i < datajson.length(); i++) {
							City item = new City();
							String name = datajson.getJSONObject(i).getString(
									"name");
							String id = datajson.getJSONObject(i).getString(
									"id");

							item.setName(name);
							item.setId(id);

							datas.add(item);
							// The first county is selected and its page 1 of villages is requested
							// while the loop is still adding the rest; xutills only needs
							// datas[0], which is already present.
							if (i == 0) {
								item.setSelect(true);
								position = i;
								if (!datasxian.isEmpty()) {
									datasxian.clear();
								}

								pager = 1;
								xutills();
							}
						}
						// A new adapter is created each time the county list is loaded.
						adaptercity = new ProviceAdapter(datas, context);
						classify_city.setAdapter(adaptercity);

						classify_city
								.setOnItemClickListener(new OnItemClickListener() {

									@Override
									public void onItemClick(
											AdapterView<?> arg0, View arg1,
											int arg2, long arg3) {
										// Converts the click position to a datas index; only the
										// matching county is marked selected and the rest are
										// cleared, then its villages reload from page 1.
										arg2 = arg2 - 1;
										for (int i = 0; i < datas.size(); i++) {
											if (i == arg2) {
												// Detaching the adapter empties the visible village
												// list until the new reply sets one.
												classify_xian.setAdapter(null);
												datas.get(i).setSelect(true);
												position = i;

												if (!datasxian.isEmpty()) {
													datasxian.clear();
												}
												pager = 1;
												xutills();

											} else {
												datas.get(i).setSelect(false);
											}
										}
										adaptercity.notifyDataSetChanged();
									}

								});

					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			else if (msg.what == -9) {
				if (loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
				JSONObject obj = (JSONObject) msg.obj;
				try {
					System.out.println("state" + obj.get("state"));
					if (obj.getString("state").equals("1")) {
						sv_nodata2.setVisibility(View.GONE);
						rr_nodata2.setVisibility(View.GONE);
						classify_xian.setVisibility(View.VISIBLE);
						JSONObject returnda = obj.getJSONObject("return_data");
						JSONArray datajson = returnda
								.getJSONArray("communitys");
						String sdl = returnda.getString("communitys");

						// The cache key is whatever string is stored under "id12", not the county
						// id sent in the request.
						String key = SharedPreUtils.getString("id12", context);

						SharedPreUtils.putString(key, sdl, context);

						// Each entry must have all seven keys read below, or getString throws and
						// the page stops at that entry.
						for (int i = 0; i < datajson.length(); i++) {
							Village item = new Village();
							String name = datajson.getJSONObject(i).getString(
									"merchant_name");
							String distance = datajson.getJSONObject(i)
									.getString("distance");

							String id = datajson.getJSONObject(i).getString(
									"id");
							String img_logo = datajson.getJSONObject(i)
									.getString("logo");

							String business_hours = datajson.getJSONObject(i)
									.getString("open_hours");

							String send_range = datajson.getJSONObject(i)
									.getString("send_range");
							String merchant_id = datajson.getJSONObject(i)
									.getString("merchant_id");
							String address = datajson.getJSONObject(i)
									.getString("addr");

							item.setName(name);
							item.setId(id);
							item.setDistance(distance);
							item.setBusiness_hours(business_hours);
							item.setImg_logo(img_logo);
							item.setSend_range(send_range);
							item.setMerchant_id(merchant_id);
							item.setAddress(address);

							datasxian.add(item);
						}

						// datasxian keeps earlier pages, so a fresh adapter over the whole list
						// shows pages 1..pager together.
						adapterxian = new VillageAdapter(datasxian, context);
						classify_xian.setAdapter(adapterxian);

					} else {
						// A non-1 state on page 2 or later means the end of the list, for example
						// pager 3 after two full pages; on page 1 it means the county has no
						// villages.
						if (pager > 1) {
							Futil.showMessage(context, "暂时没有更多数据");
						} else {
							classify_xian.setVisibility(View.GONE);
							System.out.println("sdlhsiwahdfsj;lksajf;lk");
							sv_nodata2.setVisibility(View.VISIBLE);
							rr_nodata2.setVisibility(View.VISIBLE);
						}

					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

		};
	};

	/**
	 * Takes a zero-based datasxian index and sends an "entry" request with the village id and the
	 * fields Futil.AddHashMap adds, only when Futil.isLogin is true.
	 */
	private void sendnotification(int position) {

		if (Futil.isLogin(context)) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("action", "entry");
			Futil.AddHashMap(map, context);
			map.put("comm_id", datasxian.get(position).getId());

			Futil.xutils("https://api.example/api/chat.php", map, handler, -18);

		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgv_back:
			finish();
			break;
		}
	}

	/**
	 * Pull-down on the county list clears both lists and reloads everything; on the village list
	 * it clears only villages and reloads page 1 of the current county.
	 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		if (classify_city == refreshView) {
			if (!datas.isEmpty()) {
				datas.clear();
				// adaptercity exists whenever datas is non-empty, because it is created in the
				// same reply that fills datas; the same holds for adapterxian and datasxian.
				adaptercity.notifyDataSetChanged();
			}
			if (!datasxian.isEmpty()) {
				datasxian.clear();
				adapterxian.notifyDataSetChanged();
			}

			pager = 1;
			initdata();
		} else {
			if (!datasxian.isEmpty()) {
				datasxian.clear();
				adapterxian.notifyDataSetChanged();
			}
			pager = 1;
			xutills();
		}

	}

	/**
	 * Confirm dialog that shows the village name; position is the one-based click position, so
	 * every lookup uses position - 1.
	 */
	public void initselectvillage(final Context context,
			final Dialog dialog, final int position) {

		dialog.setCanceledOnTouchOutside(true);
		dialog.setCancelable(true);
		View view = LayoutInflater.from(context).inflate(
				R.layout.selectinjoindialog, null);
		view.setBackgroundColor(0x99999999);

		dialog.setContentView(view);
		WindowManager.LayoutParams params = dialog.getWindow()
				.getAttributes();
		final TextView tv_exit = (TextView) view.findViewById(R.id.tv_exit);
		tv_exit.setText("不,谢谢");
		tv_exit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.dismiss();

			}
		});
		final TextView tv_injoinvillage = (TextView) view
				.findViewById(R.id.tv_injoinvillage);
		tv_injoinvillage.setText("朕去瞧瞧");
		tv_injoinvillage.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// On confirm, the village name, id and merchant_id are saved through Futil, the
				// entry request is sent, and the business hours are stored before MainActivity
				// starts and this screen finishes.
				dialog.dismiss();

				Intent intent = new Intent(context, MainActivity.class);
				intent.putExtra("village", datasxian.get(position - 1)
						.getName());
				// 第二个参数是表明是村庄名称
				Futil.saveValue(context, "village", datasxian.get(position - 1)
						.getName(), Futil.STRING);
				// 保存id
				Futil.saveValue(context, "id", datasxian.get(position - 1)
						.getId(), Futil.STRING);
				Futil.saveValue(context, "merchant_id", datasxian.get(
						position - 1).getMerchant_id(), Futil.STRING);
				sendnotification(position - 1);
				// 营业期限
				SharedPreUtils.putString("getBusiness_hours", datasxian.get(
						position - 1).getBusiness_hours(), context);
				context.startActivity(intent);

				VillageSelectActivity.this.finish();

			}
		});
		final TextView tv_villagename = (TextView) view
				.findViewById(R.id.tv_villagename);
		tv_villagename.setText(datasxian.get(position - 1).getName());
		WindowManager m = ((Activity) context).getWindowManager();
		m.getDefaultDisplay();
		// The dialog window is sized to its content.
		params.width = android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
		params.height = android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
		dialog.getWindow().setAttributes(params);
		dialog.show();
	}

	/**
	 * Same confirm flow as the other overload, but with the dialog_tongyong layout and content
	 * shown as the message instead of the village name.
	 */
	public void initselectvillage(final Context context,
			final Dialog dialog, String content, final int position) {

		dialog.setCanceledOnTouchOutside(true);
		dialog.setCancelable(true);
		View view = LayoutInflater.from(context).inflate(
				R.layout.dialog_tongyong, null);
		view.setBackgroundColor(0x99999999);

		dialog.setContentView(view);
		WindowManager.LayoutParams params = dialog.getWindow()
				.getAttributes();
		final TextView tv_exit = (TextView) view.findViewById(R.id.tv_exit);
		final TextView tv_queding = (TextView) view
				.findViewById(R.id.tv_njoinvillage);
		tv_exit.setText("不,谢谢");
		tv_queding.setText("朕去瞧瞧");
		tv_exit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.dismiss();

			}
		});
		tv_queding.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
				Intent intent = new Intent(context, MainActivity.class);
				intent.putExtra("village", datasxian.get(position - 1)
						.getName());
				// 第二个参数是表明是村庄名称
				Futil.saveValue(context, "village", datasxian.get(position - 1)
						.getName(), Futil.STRING);
				Futil.saveValue(context, "id", datasxian.get(position - 1)
						.getId(), Futil.STRING);
				Futil.saveValue(context, "merchant_id", datasxian.get(
						position - 1).getMerchant_id(), Futil.STRING);

				sendnotification(position - 1);
                //小店的营业期限
				SharedPreUtils.putString("getBusiness_hours", datasxian.get(
						position - 1).getBusiness_hours(), context);
				
				context.startActivity(intent);

				VillageSelectActivity.this.finish();
			}
		});
		final TextView tv_villagename = (TextView) view
				.findViewById(R.id.tv_villagename);
		// Here the text line carries the out-of-range warning, not the village name.
		tv_villagename.setText(content);
		WindowManager m = ((Activity) context).getWindowManager();
		m.getDefaultDisplay();
		params.width = android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
		params.height = android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
		dialog.getWindow().setAttributes(params);
		dialog.show();
	}

	/**
	 * Only the village list pages: pager goes up by one and the new page is appended by the -9
	 * branch.
	 */
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		if (classify_xian == refreshView) {
			pager++;
			xutills();
		}

	}

	/**
	 * Pull on the empty-state scroll view retries page 1 of the current county's villages.
	 */
	@Override
	public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {

		if (!datasxian.isEmpty()) {
			datasxian.clear();
		}
		pager = 1;
		xutills();

	}

}
