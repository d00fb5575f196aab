/*
 * Adds or edits one delivery address. In edit mode, onCreate copies seven values from the passed
 * Bundle into the form and keeps the Bundle for its id; otherwise it drops the Bundle. Saving
 * trims the fields, checks the name, detail address and phone, adds community data and the add or
 * edit action, then posts the map. A reply with state "1" returns RESULT_OK and closes the screen;
 * any other reply shows return_data.
 */
package com.sellenex.bymylove.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sellenex.buymylove.util.StringUtil;
import com.sellenex.control.Futil;
import com.sellenex.goumylove.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * 添加或编辑收货地址；Bundle "adress" 的 cate 为 "edit" 时编辑
 */
public class AddAdressActivity extends Activity implements View.OnClickListener {
	private static final int[] FIELDS = { R.id.edt_adress_name, R.id.edt_adress_phone, R.id.edt_adress_province,
			R.id.edt_adress_city, R.id.edt_adress_county, R.id.edt_adress_addr, R.id.edt_adress_postcode };
	/**
	 * Request keys in the same order as FIELDS, so index i ties a view to its parameter.
	 */
	private static final String[] KEYS = { "name", "phone", "province", "city", "county", "addr", "postcode" };
	/** The keys the address screens put in the Bundle, in the order of FIELDS. */
	private static final String[] BUNDLE_KEYS = { "name", "phone", "privince", "city", "country", "addr", "postcode" };
	private Context context;
	private Bundle adress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.addaress);
		context = this;
		adress = getIntent().getBundleExtra("adress");
		String village = Futil.getValue(context, "village", Futil.STRING).toString();
		if (adress != null && "edit".equals(adress.getString("cate"))) {
			for (int i = 0; i < FIELDS.length; i++) {
				((EditText) findViewById(FIELDS[i])).setText(adress.getString(BUNDLE_KEYS[i]));
			}
			// In edit mode, the Bundle's village replaces the one saved on the device.
			village = adress.getString("village");
		} else {
			// A null Bundle is how onClick later tells an add from an edit.
			adress = null;
		}
		((TextView) findViewById(R.id.tv_adress_community)).setText(village);
		findViewById(R.id.imgv_back).setOnClickListener(this);
		findViewById(R.id.rrl_save).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgv_back:
			finish();
			break;
		case R.id.rrl_save:
			HashMap<String, String> map = new HashMap<String, String>();
			Futil.AddHashMap(map, context);
			for (int i = 0; i < FIELDS.length; i++) {
				// Trimmed, so a field of only spaces counts as empty in the check below.
				map.put(KEYS[i], ((EditText) findViewById(FIELDS[i])).getText().toString().trim());
			}
			if (!StringUtil.isNotEmpty(map.get("name")) || !StringUtil.isNotEmpty(map.get("addr"))) {
				Futil.showMessage(context, "请填写收货人和详细地址");
				// break leaves the switch, so nothing is sent until the form passes.
				break;
			}
			if (!StringUtil.checkPhoneNum(map.get("phone"))) {
				Futil.showMessage(context, "请输入正确的手机号！");
				break;
			}
			map.put("community", ((TextView) findViewById(R.id.tv_adress_community)).getText().toString());
			// community_id is the stored "id" value, not the address id, which is sent only for
			// edits.
			map.put("community_id", Futil.getValue(context, "id", Futil.STRING).toString());
			if (adress == null) {
				map.put("action", "add");
			} else {
				map.put("action", "edit");
				map.put("id", adress.getString("id"));
			}
			Futil.xutils("https://api.mall.example/api/address.php", map, handler, -15);
			break;
		}
	}

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			try {
				JSONObject obj = (JSONObject) msg.obj;
				if (obj.getString("state").equals("1")) {
					setResult(RESULT_OK);
					finish();
				} else {
					Futil.showMessage(context, obj.getString("return_data"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};
}
