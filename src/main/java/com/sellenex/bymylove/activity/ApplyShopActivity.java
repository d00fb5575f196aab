/*
 * Collects a name, phone number, province and community and posts them as an application to the
 * apply endpoint. onClick checks, in order, the network, a non-empty name, a phone number accepted
 * by StringUtil.checkPhoneNum, then a non-empty province and a non-empty community. The first
 * check that fails shows its message and nothing is sent. submitData sends the request and sets up
 * a loading dialog; the -4 branch of mHandler closes it, shows return_data and finishes on state
 * 1.
 */
package com.sellenex.bymylove.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;

import com.sellenex.buymylove.util.StringUtil;
import com.sellenex.buymylove.util.ViewUtil;
import com.sellenex.control.Futil;
import com.sellenex.goumylove.R;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 门店申请
 *
 */
public class ApplyShopActivity extends Activity implements View.OnClickListener {
	private Context context;

	private EditText	et_name,et_phone,et_provce,et_Village;
	private Dialog Adialogexit;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context=this;
		setContentView(R.layout.activity_apply_shop);
		initView();
	}
	private void initView(){
		findViewById(R.id.applyshop_back).setOnClickListener(this);
		findViewById(R.id.applyshop_submit).setOnClickListener(this);
		et_name=(EditText) findViewById(R.id.applyshop_name);
		et_phone=(EditText) findViewById(R.id.applyshop_contact);
		et_provce=(EditText) findViewById(R.id.applyshop_provce);
		et_Village=(EditText) findViewById(R.id.applyshop_village);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.applyshop_back:
			finish();
			break;
		case R.id.applyshop_submit:
			// The nested checks stop at the first failure. For example, an empty name together
			// with a bad phone number reports only the missing name.
			if(Futil.isNetworkConnected(context)){
				String name=et_name.getText().toString().trim();
				if(StringUtil.isNotEmpty(name)){
					String phone=et_phone.getText().toString().trim();
					if(StringUtil.checkPhoneNum(phone)){
						String provce=et_provce.getText().toString().trim();
						if(StringUtil.isNotEmpty(provce)){
							String Village=et_Village.getText().toString().trim();
							if(StringUtil.isNotEmpty(Village)){
								// The community value is passed before the province, matching
								// submitData's parameter order.
								submitData(name,phone,Village,provce);
							}else{
								Futil.showMessage(context, "请输入您所在的小区");
							}
						}else{
							Futil.showMessage(context, "请输入您所在的省份");
						}
					}else{
						Futil.showMessage(context, "请输入正确的手机号码");
					}
				}else{
					Futil.showMessage(context, "请输入名字");
				}

			}else{
				Futil.showMessage(context, "请连接网络");
			}
			break;
		default:
			break;
		}
	}
	private void submitData(String name,String phone,String community,String province){
			HashMap<String,String> map = new HashMap<String,String>();
			Futil.AddHashMap(map, context);
			map.put("action","shop");
			map.put("name", name);
			map.put("phone", phone);
			map.put("province", province);
			map.put("community", community);
			Futil.xutils("https://api.mall.example/api/apply.php",
					map, mHandler, -4);
			// The dialog is created once and reused on later submits. It is set up after the
			// request is issued, and both reply cases dismiss it.
			if (Adialogexit == null) {
				Adialogexit = new Dialog(context, R.style.dialog);
			}
			ViewUtil.initDialogshare(context, Adialogexit);
	}
	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case -4:
					JSONObject jsonObject = (JSONObject) msg.obj;
					try {
						// getInt also accepts a state sent as a numeric string, so "1" and 1 both
						// reach case 1.
						int state = jsonObject.getInt("state");
						switch (state) {
							case 1:
								Adialogexit.dismiss();
								String return_data = jsonObject.getString("return_data");
								Futil.showMessage(context,return_data);
								// The screen finishes only on success. Any other state leaves the
								// form filled so the user can correct it and submit again.
								finish();
								break;

							default:
								Adialogexit.dismiss();
								Futil.showMessage(context, jsonObject.getString("return_data"));
								break;
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}


					break;

				default:
					break;
			}

		}
	};
}
