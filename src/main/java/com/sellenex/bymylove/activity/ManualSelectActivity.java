/*
 * Two-level area picker: the left list shows provinces and the right list the cities of the
 * selected province, and choosing a city opens VillageSelectActivity with that city's id. Both
 * lists are cached in SharedPreUtils as raw JSON text: provinces under "provinces", and each
 * province's cities under that province's id. onCreate draws cached data first through showhuancun
 * and then refreshes from the server when online. Replies and the cache read come back through
 * handler as -18 for provinces, -9 for one province's cities and -999 for the first province's
 * cached cities. The key "id1" records which province a pending city request belongs to.
 */
package com.sellenex.bymylove.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.sellenex.buymylove.bean.City;
import com.sellenex.buymylove.util.SharedPreUtils;
import com.sellenex.bymylove.adapter.CityAdapter;
import com.sellenex.bymylove.adapter.ProviceAdapter;
import com.sellenex.control.Futil;
import com.sellenex.goumylove.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ManualSelectActivity extends Activity implements View.OnClickListener {

	private RelativeLayout imgv_back;
	private Context context;
	private List<City> datas;
	private ProviceAdapter adaptercity;
	private ListView classify_city;
	private ListView classify_xian;
	private HashMap<String, String> map;
	/**
	 * Set to the current instance in initview and returned by getActivity, so other code can reach
	 * this screen statically.
	 */
	private static Activity act;
	private CityAdapter adapterxian;
	private List<City> datasxian;

	/**
	 * Created on the main thread, so its messages, including the -999 one posted from showhuancun,
	 * run only after the current UI method returns.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == -18) {
				JSONObject obj = (JSONObject) msg.obj;
				// The province list is replaced before the state is checked, so a reply whose
				// state is not "1" leaves it empty.
				datas = new ArrayList<City>();
				try {
					if (obj.getString("state").equals("1")) {
						JSONObject returnda = obj.getJSONObject("return_data");
						JSONArray array = returnda.getJSONArray("provinces");

						/**
						 * 保存第一次的缓存数据
						 */

						String sss=returnda.getString("provinces");

						SharedPreUtils.putString("provinces", sss, context);
						for (int i = 0; i < array.length(); i++) {
							City item = new City();
							String name = array.getJSONObject(i).getString("name");
							String id = array.getJSONObject(i).getString("id");

							item.setName(name);
							item.setId(id);
							// The first province starts selected, matching the cities shown from
							// this same reply.
							if (i == 0) {
								item.setSelect(true);
							}
							datas.add(item);
						}
						adaptercity = new ProviceAdapter(datas, context);
						classify_city.setAdapter(adaptercity);
						classify_city.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							// 动态加载区
							@Override
							public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
								// Only the clicked province is marked selected, and the city list
								// is cleared until the reply arrives. The clicked id is stored
								// under "id1" so the -9 reply is cached under it: clicking a
								// province with id "8" stores "8", sends pid=8, and the returned
								// cities are saved under key "8".
								for (int i = 0; i < datas.size(); i++) {
									if (i == position) {
										adapterxian = new CityAdapter(datasxian, context);
										classify_xian.setAdapter(null);
										datas.get(i).setSelect(true);
										HashMap<String, String> map = new HashMap<String, String>();
										map.put("action", "city");
										map.put("pid", datas.get(i).getId());
										String id1 = datas.get(i).getId();
										SharedPreUtils.putString("id1", id1, context);

										Futil.xutils("http://api.mall.example/api/position.php", map, handler, -9);

									} else {
										datas.get(i).setSelect(false);

									}
								}
								adaptercity.notifyDataSetChanged();
							}
						});
						
						
						/**
						 * 保存第一次的缓存数据
						 */
						/* 区 */
						JSONArray arrayxian = returnda.getJSONArray("citys");
						
						// The cities in this reply are treated as the first province's and cached
						// under its id, the same key the -999 branch reads back.
						String sb=returnda.getString("citys");

						
						String id1 = datas.get(0).getId();
						SharedPreUtils.putString(id1, sb, context);
						datasxian = new ArrayList<City>();
						for (int i = 0; i < arrayxian.length(); i++) {
							City item = new City();
							String namexian = arrayxian.getJSONObject(i).getString("name");
							String idxian = arrayxian.getJSONObject(i).getString("id");
							item.setName(namexian);
							item.setId(idxian);
							datasxian.add(item);
						}
						adapterxian = new CityAdapter(datasxian, context);
						classify_xian.setAdapter(adapterxian);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else if (msg.what == -9) {
				JSONObject obj = (JSONObject) msg.obj;
				try {
					System.out.println("state" + obj.get("state"));
					if (obj.getString("state").equals("1")) {
						JSONObject returnda = obj.getJSONObject("return_data");

						JSONArray arrayxian = returnda.getJSONArray("citys");
						String sb = returnda.getString("citys");

						// The cache key comes from "id1" rather than the reply, so it names the
						// most recently clicked province.
						String id1 = SharedPreUtils.getString("id1", context);
						SharedPreUtils.putString(id1, sb, context);
						datasxian = new ArrayList<City>();
						for (int i = 0; i < arrayxian.length(); i++) {
							City item = new City();
							String namexian = arrayxian.getJSONObject(i).getString("name");
							String idxian = arrayxian.getJSONObject(i).getString("id");
							item.setName(namexian);
							item.setId(idxian);
							datasxian.add(item);
						}
						adapterxian = new CityAdapter(datasxian, context);
						classify_xian.setAdapter(adapterxian);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else if (msg.what == -999) {
				// Reads the first province's cities from the cache; an empty string means none are
				// cached, and the city list is left unchanged.
				String id = datas.get(0).getId();
				String s = SharedPreUtils.getString(id, "", context);
				JSONArray arrayxian;
				if (!s.isEmpty()) {
					try {
						arrayxian = new JSONArray(s);
						datasxian = new ArrayList<City>();
						for (int i = 0; i < arrayxian.length(); i++) {
							City item = new City();
							String namexian = arrayxian.getJSONObject(i).getString("name");
							String idxian = arrayxian.getJSONObject(i).getString("id");
							item.setName(namexian);
							item.setId(idxian);
							datasxian.add(item);
						}
						adapterxian = new CityAdapter(datasxian, context);
						classify_xian.setAdapter(adapterxian);
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.manualselect);

		// initview must come first because it sets context, which the cache read and network check
		// below use.
		initview();
		// 调用接口获取全部地区分类
		// 捕获第一次的数据缓存
		String string = SharedPreUtils.getString("provinces", "", context);
		// With a cached province list, the screen fills at once and then refreshes when online;
		// without one, a network connection is required to show anything.
		if (!string.isEmpty()) {
			showhuancun();

			if (Futil.isNetworkConnected(context))// 有网络优先加载网络中的
				initdata();

		} else {
			if (Futil.isNetworkConnected(context)) {
				initdata();
			} else {
				Futil.showMessage(context, "请连接网络");

			}
		}
		setlistener();
	}

	private void initdata() {
		/* 省 */
		map = new HashMap<String, String>();
		map.put("action", "province");
		map.put("default", "1");
		// The reply arrives in handler as -18, which rebuilds both lists and refreshes the cache.
		Futil.xutils("http://api.mall.example/api/position.php", map, handler, -18);

	}

	public static Activity getActivity() {

		return act;
	}

	private void initview() {
		context = this;
		act = this;
		classify_city = (ListView) findViewById(R.id.classify_city);
		classify_xian = (ListView) findViewById(R.id.classify_xian);
		imgv_back = (RelativeLayout) findViewById(R.id.imgv_back);

	}

	private void setlistener() {
		imgv_back.setOnClickListener(this);
		// Position indexes datasxian, which each city reply or cache read replaces together with
		// the adapter.
		classify_xian.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(context, VillageSelectActivity.class);
				intent.putExtra("id", datasxian.get(position).getId());
				startActivity(intent);
			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgv_back:
			// Back returns to SelectvillageActivity and closes this screen.
			startActivity(new Intent(context, SelectvillageActivity.class));
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 
	 * 加载缓存中的数据
	 */
	private void showhuancun() {
		// Called only when the "provinces" cache is non-empty; a JSONException from that text
		// leaves both lists without adapters.
		String string = SharedPreUtils.getString("provinces", "", context);
		JSONArray array;

		try {
			datas = new ArrayList<City>();
			array = new JSONArray(string);
			for (int i = 0; i < array.length(); i++) {
				City item = new City();
				String name = array.getJSONObject(i).getString("name");
				String id = array.getJSONObject(i).getString("id");

				item.setName(name);
				item.setId(id);
				if (i == 0) {
					item.setSelect(true);
					// sendEmptyMessage only queues -999; it is handled after this method finishes,
					// when datas holds every province and datas.get(0) is the first one.
					handler.sendEmptyMessage(-999);
				}
				datas.add(item);

			}

			adaptercity = new ProviceAdapter(datas, context);
			classify_city.setAdapter(adaptercity);
			classify_city.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				// 动态加载区
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					for (int i = 0; i < datas.size(); i++) {
						if (i == position) {
							adapterxian = new CityAdapter(datasxian, context);
							classify_xian.setAdapter(null);
							datas.get(i).setSelect(true);

							String id1 = datas.get(i).getId();
							String s = SharedPreUtils.getString(id1, "", context);
							JSONArray arrayxian;
							// Unlike the listener built from a live reply, this one also works
							// offline. When online it fetches the cities as that listener does;
							// offline it rebuilds them from the province's cache entry, and with
							// neither it asks the user to connect.
							if (Futil.isNetworkConnected(context)) {
								HashMap<String, String> map = new HashMap<String, String>();
								map.put("action", "city");
								map.put("pid", datas.get(i).getId());
								SharedPreUtils.putString("id1", id1, context);
								Futil.xutils("http://api.mall.example/api/position.php", map, handler, -9);
							} else if (!s.isEmpty()) {

								datasxian = new ArrayList<City>();
								try {
									arrayxian = new JSONArray(s);
									for (int j = 0; j < arrayxian.length(); j++) {
										City item = new City();
										String namexian = arrayxian.getJSONObject(j).getString("name");
										String idxian = arrayxian.getJSONObject(j).getString("id");
										item.setName(namexian);
										item.setId(idxian);
										datasxian.add(item);
									}
									adapterxian = new CityAdapter(datasxian, context);
									classify_xian.setAdapter(adapterxian);
								} catch (JSONException e) {
									e.printStackTrace();
								}
							} else {
								Futil.showMessage(context, "请连接网络");
							}
						} else {
							datas.get(i).setSelect(false);

						}
					}
					adaptercity.notifyDataSetChanged();
				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
