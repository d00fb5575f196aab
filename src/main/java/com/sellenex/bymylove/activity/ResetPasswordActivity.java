/*
 * Runs the forgotten-password screen. The code link checks the network and the phone number, then
 * asks the SMS endpoint for a type "1" code. The confirm button requires a non-empty password
 * typed the same twice, then posts the code, the account and the new password. Replies return to
 * the handler tagged -8 (code) or -9 (submit). A successful -8 reply starts a thread that counts
 * the shared time field down from 60, posting -5 each second so the link text is refreshed on the
 * main thread.
 */
package com.sellenex.bymylove.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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

public class ResetPasswordActivity extends Activity implements View.OnClickListener {
	private RelativeLayout imgv_back;
	private HashMap<String, String> map;
	private EditText edt_phoneN;
	private EditText edt_logincode;
	private TextView tv_logincode;
	private EditText edit_password1;
	private EditText edit_password2;
	private Button btn_confirm;
	private Context context;
	/**
	 * Seconds left in the resend countdown. It is set back to 60 on every successful code reply,
	 * so an old value never shortens the next countdown.
	 */
	private int time = 60;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.resetpassword);
		DemoApplication.getInstance().addActivity(this);
		init();
		setlistener();
	}

	private void init() {
		context = this;
		imgv_back = (RelativeLayout) this.findViewById(R.id.imgv_back);
		edt_phoneN = (EditText) this.findViewById(R.id.edt_phoneN);
		edt_logincode = (EditText) this.findViewById(R.id.edt_logincode);
		edit_password1 = (EditText) this.findViewById(R.id.edit_password1);
		edit_password2 = (EditText) this.findViewById(R.id.edit_password2);
		tv_logincode = (TextView) this.findViewById(R.id.tv_logincode);
		btn_confirm = (Button) this.findViewById(R.id.btn_confirm);
	}

	private void setlistener() {
		imgv_back.setOnClickListener(this);
		tv_logincode.setOnClickListener(this);
		btn_confirm.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgv_back:
			finish();
			break;
		case R.id.tv_logincode:// 获取验证码
			// Here the network is checked before the phone format, so without a network the user
			// sees the network message even for a bad number.
			String phone = edt_phoneN.getText().toString();
			if (Futil.isNetworkConnected(context)) {
				if (StringUtil.checkPhoneNum(phone)) {
					getCode();
				} else {
					Futil.showMessage(context, "请输入手机号！");
				}
			} else {
				Futil.showMessage(context, "请检查网络连接！");
			}

			break;
		case R.id.btn_confirm:// 确定修改 提交接口
			if (Futil.isNetworkConnected(context)) {

				String password = edit_password1.getText().toString();
				// An empty password gets its own message before the two fields are compared.
				if (StringUtil.isNotEmpty(password)) {
					String confirmPassword = edit_password2.getText().toString();
					if (confirmPassword.equals(password)) {
						submitData();
					} else {
						Futil.showMessage(context, "两次输入的密码不一致！");
					}
				} else {
					Futil.showMessage(context, "请输入密码！");
				}
			} else {
				Futil.showMessage(context, "请检查网络连接！");
			}
			break;
		}
	}

	// 获取验证码接口
	private void getCode() {
		String getCodeUrl = "https://api.shop.example/api/sms.php";

		map = new HashMap<String, String>();
		// Type "1" sets this code request apart from the sign-up request, which sends type "0".
		map.put("type", "1");
		map.put("did", "2");
		map.put("phone", edt_phoneN.getText().toString().trim());

		// Tag -8 sends the reply to the handler's code branch.
		Futil.xutils(getCodeUrl, map, handler, -8);
	}

	/**
	 * 提交数据
	 */
	private void submitData() {
		String url = "https://api.shop.example/api/forget.php";

		map = new HashMap<String, String>();
		map.put("captcha", edt_logincode.getText().toString().trim());
		map.put("account", edt_phoneN.getText().toString().trim());
		// did is put directly here, whereas the sign-up submit fills its shared fields with
		// Futil.AddHashMap.
		map.put("did", "2");
		map.put("pwd", edit_password1.getText().toString().trim());
		map.put("cpwd", edit_password2.getText().toString().trim());

		// Tag -9 sends the reply to the submit branch, which dismisses the progress dialog shown
		// below.
		Futil.xutils(url, map, handler, -9);
		// The progress dialog is shown after the request is queued. The -9 reply, or a failed request, dismisses it.
		Futil.showProgress(context, "正在验证请稍后！");
	}

	/**
	 * Handles three what codes: -8 is the SMS reply, -9 the submit reply and -5 a countdown tick.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {

			if (msg.what == -8) {
				// 获取验证码
				JSONObject obj = (JSONObject) msg.obj;

				try {
					String state = obj.getString("state");
					if (state.equals("1")) {
						// Example: 60, then one-second sleeps lower time to 59, 58 and so on,
						// posting -5 each time. After 60 ticks the loop ends at 0.
						time = 60;
						tv_logincode.setClickable(false);
						new Thread(new Runnable() {

							@Override
							public void run() {
								while (time > 0) {
									try {
										Thread.sleep(1000);
										time--;
										handler.sendEmptyMessage(-5);
									} catch (InterruptedException e) {
										e.printStackTrace();
									}

								}
							}
						}).start();
						// optString does not throw when the key is absent, unlike the getString
						// calls in the -9 branch.
						String	return_data = obj.optString("return_data");
						Futil.showMessage(context, return_data);
					} else {
						String	return_data = obj.optString("return_data");
						Futil.showMessage(context, return_data);

					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			} else if (msg.what == -5) {
				// At 0 the count text is shown and then at once replaced by the original link
				// text, and the link is clickable again.
				tv_logincode.setText("(" + time + ")" + "秒后重新发送");
				if (time == 0) {
					tv_logincode.setClickable(true);
					tv_logincode.setText("发送验证码");
				}

			} else if (msg.what == -9) {
				// 提交
				JSONObject obj = (JSONObject) msg.obj;
				String state;
				try {
					state = obj.getString("state");
					// On success the server message is shown and the login screen starts. finish
					// is not called, so this screen stays on the back stack.
					if (state.equals("1")) {
						// The progress dialog is dismissed before return_data is read, so a
						// missing message is caught here with the dialog already closed.
						try {
							Futil.dismissProgress();
							String return_data = obj.getString("return_data");
							Futil.showMessage(context, return_data);
							Intent intent = new Intent(context,
									LoginActivity.class);
							startActivity(intent);
						} catch (JSONException e) {
							e.printStackTrace();
						}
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
