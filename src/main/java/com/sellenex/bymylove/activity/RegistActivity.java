/*
 * Runs the phone-number sign-up screen. The code link checks the number and the network, then asks
 * the SMS endpoint for a code. On success the link is disabled while a 60-second countdown runs.
 * The register button checks the network, the code and that both passwords match, then posts the
 * account form. Both requests go through Futil.xutils with this activity's handler and their own
 * what value. The handler reads the JSON "state" field to choose between showing "return_data" and
 * moving on.
 */
package com.sellenex.bymylove.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellenex.buymylove.util.StringUtil;
import com.sellenex.control.Futil;
import com.sellenex.goumylove.R;
import com.easemob.easeui.utils.DemoApplication;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**注册模块*/
public class RegistActivity extends Activity implements View.OnClickListener {

	private RelativeLayout imgv_back;
	private TextView tv_serviceproducel;
	private TextView tv_logincode;
	private EditText edit_phoneNumber;
	
	/**
	 * Replaced by a new HashMap before each request, so the SMS parameters never carry over into
	 * the register request.
	 */
	private HashMap<String, String> map;
	private Context context;
	private EditText edit_password1;
	private EditText edit_password2;
	private Button btn_regist;
	private EditText edt_logincode ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.regist);
		DemoApplication.getInstance().addActivity(this);
		init();
		setlistener();
	}

	/**
	 * Must run after setContentView, because findViewById searches the inflated regist layout. The
	 * code link is bound to id tv_logincode1, which is also the id onClick switches on.
	 */
	private void init() {
		context = this;
		imgv_back = (RelativeLayout) this.findViewById(R.id.imgv_back);
		tv_serviceproducel = (TextView) this
				.findViewById(R.id.tv_serviceproducel);
		tv_logincode = (TextView) this.findViewById(R.id.tv_logincode1);
		edit_phoneNumber = (EditText) this.findViewById(R.id.edit_phoneNumber);
		edit_password1 = (EditText) this.findViewById(R.id.edit_password1);
		edit_password2 = (EditText) this.findViewById(R.id.edit_password2);
		btn_regist = (Button) this.findViewById(R.id.btn_regist);
		edt_logincode = (EditText) this.findViewById(R.id.edt_logincode);
	}

	/**
	 * Only these four views take clicks; the phone, code and password fields are only read when a
	 * click arrives.
	 */
	private void setlistener() {
		imgv_back.setOnClickListener(this);
		tv_serviceproducel.setOnClickListener(this);
		tv_logincode.setOnClickListener(this);
		btn_regist.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.imgv_back:
			finish();
			break;
		case R.id.tv_logincode1:// 发送验证码接口
			System.out.println("我到注册页面获取验证码的了======");
			Log.v("TAG1","我到注册页面获取验证码的了======");
			String phone = edit_phoneNumber.getText().toString();
			// The format check uses the untrimmed text, while the value sent at "phone" is
			// trimmed.
			if (StringUtil.checkPhoneNum(phone)) {
				if (Futil.isNetworkConnected(context)) {
					String ph = edit_phoneNumber.getText().toString().trim();
					map = new HashMap<String, String>();
					// The reset screen sends type "1" to the same endpoint, so this value is what
					// tells the two SMS requests apart.
					map.put("type", "0");
					map.put("did", "2");
					map.put("phone", edit_phoneNumber.getText().toString()
							.trim());
					// The what value -1 routes the reply into the handler's first branch.
					Futil.xutils("https://api.shop.example/api/sms.php", map, handler, -1);
				} else {
					Futil.showMessage(context, "请连接网络！");
				}
			} else {
				Futil.showMessage(context, "请输入正确的手机号！");
			}
			break;
		case R.id.btn_regist:// 注册接口 

			if (Futil.isNetworkConnected(context)) {
				String code = edt_logincode.getText().toString();
				if (StringUtil.isNotEmpty(code)) {

					String password1 = edit_password1.getText().toString();
					String password2 = edit_password2.getText().toString();
					// An empty first password also falls to the else branch and shows the mismatch
					// message.
					if (StringUtil.isNotEmpty(password1)
							&& password2.equals(password1)) {
						// The request is queued before the progress dialog appears. The -2 branch
						// dismisses it on every outcome, including a JSON error.
						SubmitRegist();
						Futil.showProgress(context, "正在验证，请稍后！");
					}else {
						Futil.showMessage(context, "两次填写的密码不一致两");
					}

				} else {
					Futil.showMessage(context, "请填写验证码");
				}
			} else {
				Futil.showMessage(context, "请连接网络！");
			}

			break;
		case R.id.tv_serviceproducel:// 服务条款
			 Intent intent = new Intent(context,
			 ServiceProcedulActivity.class);
			 startActivity(intent);
			break;

		default:
			break;
		}
	}

	// 提交注册
	private void SubmitRegist() {
		String url = "https://api.shop.example/api/register.php";

		map = new HashMap<String, String>();
		// The form fields are put after AddHashMap, so on any shared key the typed value wins.
		Futil.AddHashMap(map, context);
		map.put("account", edit_phoneNumber.getText().toString().trim());
		map.put("captcha", edt_logincode.getText().toString().trim());
		map.put("pwd", edit_password1.getText().toString().trim());
		map.put("cpwd", edit_password2.getText().toString().trim());

		Futil.xutils(url, map, handler, -2);
	}

	/**
	 * Built as a field of the activity, so it runs on the main thread. It handles three what
	 * codes: -1 is the SMS reply, -2 the register reply and -3 a countdown tick.
	 */
	Handler handler = new Handler() {
		// Seconds left before another code may be requested. The countdown thread writes it and
		// the -3 branch reads it.
		private int time;

		public void handleMessage(Message msg) {
			if (msg.what == -1) {
				JSONObject obj = (JSONObject) msg.obj;
				System.out.println("我执行到这了===="+obj);
				try {
					String state = obj.getString("state");
					if (state.equals("1")) {
						String return_data = obj.getString("return_data");
						
						// Example: time starts at 60. Each loop pass sleeps one second, drops time
						// to 59 and posts -3, so the label reads "(59)…". After 60 passes time is
						// 0 and the loop ends.
						time = 60;
						// Blocks a second SMS request while the countdown runs.
						tv_logincode.setClickable(false);
						new Thread(new Runnable() {

							@Override
							public void run() {
								while (time > 0) {
									try {
										Thread.sleep(1000);
										time--;
										handler.sendEmptyMessage(-3);
									} catch (InterruptedException e) {
										e.printStackTrace();
									}

								}
							}
						}).start();

					} else {
						String return_data = obj.getString("return_data");
						Futil.showMessage(context, return_data);

					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else if (msg.what == -3) {
				tv_logincode.setText("(" + time + ")" + "秒后重新发送");
				// On the final tick the count text is set first and then at once replaced by the
				// original link text, and the link is clickable again.
				if (time == 0) {
					tv_logincode.setClickable(true);
					tv_logincode.setText("获取验证码");
				}
			} else if (msg.what == -2) {
				JSONObject obj = (JSONObject) msg.obj;
				try {
					String state = obj.getString("state");
					if (state.equals("1")) {
						// return_data must be a JSON object here; otherwise getJSONObject throws,
						// and the catch below still dismisses the progress dialog.
						JSONObject return_data = obj
								.getJSONObject("return_data");
						Futil.dismissProgress();
						Intent intent = new Intent(context,
								LoginActivity.class);
						startActivity(intent);
						// Finishing removes the filled form from the back stack once the login
						// screen opens.
						finish();
					} else {
						Futil.dismissProgress();
						String return_data = obj.getString("return_data");
						Futil.showMessage(context, return_data);
					}
				} catch (JSONException e) {
					Futil.dismissProgress();
					e.printStackTrace();
				}
			}

		};
	};

}
