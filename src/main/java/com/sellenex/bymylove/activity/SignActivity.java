/*
 * Shows the daily sign-in screen: the user's sign-in state and streak, a ranking list, and a
 * button that submits today's sign-in. Both requests go through Futil.xutils with the shared
 * parameters from Futil.AddHashMap, and mHandler handles the codes they pass: -30 for sign-in and
 * -31 for ranking. Every sign-in result sends a fresh ranking request. Each successful ranking
 * response refreshes the streak text, rebuilds the list, and stores the sign rule text in a file
 * and in SharedPreUtils under "html".
 */
package com.sellenex.bymylove.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sellenex.buymylove.bean.SignBean;
import com.sellenex.buymylove.util.SharedPreUtils;
import com.sellenex.bymylove.adapter.SignAdapter;
import com.sellenex.control.Command;
import com.sellenex.control.Futil;
import com.sellenex.goumylove.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SignActivity extends Activity implements View.OnClickListener {
	private Context context;
	private TextView Sign;
	private TextView signNumber;
	private ListView listView;
	private List<SignBean> datas;
	private SignAdapter adapter;
	private String html;
	private ImageView lv_dui;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sign);
		initview();
		// The ranking request runs at start, so the streak and list show before any sign-in.
		SignSubimtpaiming();
	}

	private void initview() {
		context = this;
		findViewById(R.id.imgv_back).setOnClickListener(this);
		findViewById(R.id.sign_guize).setOnClickListener(this);
		findViewById(R.id.sign_lv1qiandao).setOnClickListener(this);
		Sign = (TextView) findViewById(R.id.sign_sign);
		signNumber = (TextView) findViewById(R.id.sign_tianshu);
		lv_dui = (ImageView) findViewById(R.id.sign_lv_sign);
		listView = (ListView) findViewById(R.id.Sign_listview);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgv_back:
			finish();
			break;
		case R.id.sign_lv1qiandao:
			// Sign-in is sent only when a network connection is reported; otherwise a message is
			// shown.
			if (Futil.isNetworkConnected(context))
				SignSubimt();
			else
				Futil.showMessage(context, "请连接网络");
			break;
		case R.id.sign_guize:
			startActivity(new Intent(context, SiginDialogAcivity.class));
			break;
		}
	}

	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			JSONObject jsonObject;
			switch (msg.what) {
			case -30:

				// State 0 shows the returned message and state 1 does not; both reload the ranking
				// so the streak reflects the new sign-in.
				JSONObject object = (JSONObject) msg.obj;
				try {
					switch (object.getInt("state")) {
					case 0:
						String msgs = object.getString("msg");
						
						Futil.showMessage(context, msgs);
						
						SignSubimtpaiming();

						break;
					case 1:
						SignSubimtpaiming();
						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case -31:
				JSONObject object1 = (JSONObject) msg.obj;
				try {
					switch (object1.getInt("state")) {
					case 0:
						Futil.dismissProgress();
						break;
					case 1:

						// is_sign "1" means today is signed, and sign_total is shown as is;
						// otherwise one is subtracted, so sign_total "5" reads as 4 days.
						jsonObject = object1.getJSONObject("return_data");
						String string2 = jsonObject.getString("is_sign");
						String sign_total = null;
						if (string2.equals("1")) {
							sign_total = jsonObject.getString("sign_total");
							Sign.setText("已签到");
							signNumber.setText("已连续签到" + sign_total + "天");
							lv_dui.setVisibility(View.VISIBLE);
						}else {
							Futil.dismissProgress();
							sign_total = jsonObject.getString("sign_total");
							
							int sign_total1 = Integer.valueOf(sign_total);
							sign_total1 = sign_total1-1;
							
							Sign.setText("签到");
							signNumber.setText("已连续签到" + sign_total1 + "天");
							lv_dui.setVisibility(View.GONE);
						}
						Futil.dismissProgress();
						JSONArray sign_list = jsonObject
								.getJSONArray("list");
						datas = new ArrayList<SignBean>();
						int[] image = new int[] { R.drawable.qdiocn_1x04,
								R.drawable.qdiocn_1x05,
								R.drawable.qdiocn_1x06,
								R.drawable.qdiocn_1x07,
								R.drawable.qdiocn_1x08,
								R.drawable.qdiocn_1x09,
								R.drawable.qdiocn_1x10,
								R.drawable.qdiocn_1x11,
								R.drawable.qdiocn_1x12,
								R.drawable.qdiocn_1x13, };
						for (int i = 0; i < sign_list.length(); i++) {
							SignBean bean = new SignBean();
							JSONObject listobj = sign_list.getJSONObject(i);
							bean.setCishu(listobj.getString("sign_total"));
							bean.setPhone(listobj.getString("account"));
							// Only the first ten ranks get a level icon from image; later entries
							// keep the bean's default.
							if (i < 10) {
								bean.setDengji(image[i]);
							}
							datas.add(bean);
						}
						adapter = new SignAdapter(datas, context);
						listView.setAdapter(adapter);
						// The rule text is written both to the Command.sign_rule path and to
						// SharedPreUtils under "html".
						html = jsonObject.getString("sign_rule");
						saveFile(html, Command.sign_rule);
						SharedPreUtils.putString("html", html, context);
						
						System.out.println(html + "========" + "html");

						break;
					}
				} catch (JSONException e) {
					// A parse failure still dismisses the progress indicator shown by
					// SignSubimtpaiming.
					Futil.dismissProgress();
					e.printStackTrace();
				}
				break;
			}
		};

	};

	/**
	 * 圆梦签到提交
	 */
	private void SignSubimt() {
		HashMap<String, String> map = new HashMap<String, String>();
		Futil.AddHashMap(map, context);
		map.put("action", "sign");
		Futil.xutils("https://api.shop.example/api/member.php", map, mHandler, -30);

	}

	/**
	 * 圆梦排名提交
	 */
	private void SignSubimtpaiming() {
		HashMap<String, String> map = new HashMap<String, String>();
		Futil.AddHashMap(map, context);
		map.put("action", "ranking");
		Futil.xutils("https://api.shop.example/api/member.php", map, mHandler, -31);
		// The -31 branch dismisses this indicator for states 0 and 1 and on JSON errors.
		Futil.showProgress(context, "正在加载，请稍后");
	}

	/**
	 * 保存字符串到文件
	 */
	public static void saveFile(String str, String path) {
		try {
			// The parent directories and the file are created first if missing. The content then
			// replaces any existing file, encoded with the platform default charset, and any
			// exception is printed and swallowed.
			File output = new File(path);

			if (!output.exists()) {
				File dir = new File(output.getParent());
				dir.mkdirs();
				output.createNewFile();
			}
			FileOutputStream out = new FileOutputStream(output);
			out.write(str.getBytes());
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void xianshiguize() {
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		// Uses the rule text from the last ranking response; html stays null until one has
		// arrived.
		dialog.setMessage(Html.fromHtml(html));

		LayoutInflater inflater = LayoutInflater.from(context);
		final View view = inflater.inflate(R.layout.dialogweb, null);
		view.setBackgroundColor(0x99999999);
		
		dialog.setView(view);
		dialog.create();
		dialog.show();
	}

}
