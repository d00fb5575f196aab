/*
 * Phone-and-password login screen that posts the credentials, stores the returned profile locally,
 * then signs in to the chat service before moving on to SelectvillageActivity. The login button
 * checks network, phone format and a non-empty password. submitData then sends the request and
 * shows a waiting dialog, and handler receives the reply under code -4. On success the profile is
 * written to Futil and SharedPreUtils storage, and the chat login runs only when the reply carries
 * both chat credentials.
 */
package com.sellenex.bymylove.activity;

import android.app.Activity;
import android.app.Dialog;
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

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.easemob.chatuidemo.ui.MainActivity;
import com.sellenex.buymylove.util.SharedPreUtils;
import com.sellenex.buymylove.util.StringUtil;
import com.sellenex.buymylove.util.ViewUtil;
import com.sellenex.control.Futil;
import com.sellenex.goumylove.R;
import com.easemob.easeui.utils.DemoApplication;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends Activity implements View.OnClickListener {
	private RelativeLayout imgv_back;
	private Button btn_login;
	private TextView tv_register, tv_forgetpsw;
	private EditText Edt_login_phonenumber, Edt_login_psw;
	private Context context;
	private HashMap<String, String> map;
	/**
	 * Waiting dialog created on the first login attempt and reused on later ones; the success,
	 * chat-failure and rejected-login paths dismiss it.
	 */
	private Dialog Adialogexit;
	String chat_pwd;
	/**
	 * Receives the login reply as a JSONObject in msg.obj under what -4; other codes are ignored.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == -4) {
				JSONObject obj = (JSONObject) msg.obj;
				try {
					// get returns the raw value, so only the string "1" counts as success; a
					// numeric 1 would be an Integer and fall to the else branch.
					if (obj.get("state").equals("1")) {
						try {
							// Each getString throws JSONException if its key is absent, which
							// lands in the catch below without dismissing the dialog or leaving
							// this screen.
							JSONObject object = obj.getJSONObject("return_data");
							String count = object.getString("account");
							String member_id = object.getString("mid");
							String session_key = object.getString("session_key");
							String nickname = object.getString("nickname");
							String avatar = object.getString("avatar");
							String contact = object.getString("contact");
							String chat_account = object.getString("chat_account");
							String gender = object.getString("gender");
							String chat_pwd = object.getString("chat_pwd");
							String kefu_name = object.getString("kefu_name");
							String kefu_chat_account = object.getString("kefu_chat_account");
							String kefu_tel = object.getString("kefu_tel");
							// Service contact and chat fields go through SharedPreUtils and
							// account fields through Futil; nickname is written to both.
							SharedPreUtils.putString("kefu_chat_account", kefu_chat_account, context);
							SharedPreUtils.putString("kefu_name", kefu_name, context);
							SharedPreUtils.putString("10000000000", kefu_tel, context);
							Futil.saveValue(context, "gender", gender, Futil.STRING);
							Futil.saveValue(context, "name", count, Futil.STRING);
							Futil.saveValue(context, "mid", member_id, Futil.STRING);
							Futil.saveValue(context, "session_key", session_key, Futil.STRING);
							Futil.saveValue(context, "nickname", nickname, Futil.STRING);
							Futil.saveValue(context, "contact", contact, Futil.STRING);
							Futil.saveValue(context, "avatar", avatar, Futil.STRING);
							SharedPreUtils.putString("nickname", nickname, context);
							SharedPreUtils.putString("chat_accountphone", chat_account, context);
							// An empty chat account or password skips the chat login and goes
							// straight to village selection, so the chat credentials are saved
							// only when both are present.
							if (chat_pwd.equals("") || chat_account.equals("")) {
								Adialogexit.dismiss();
								Intent intent = new Intent(context, SelectvillageActivity.class);
								startActivity(intent);
								finish();
							} else {
								SharedPreUtils.putString("chat_account", chat_account, context);
								SharedPreUtils.putString("chat_pwd", chat_pwd, context);
								// Successful and failed chat logins both end on
								// SelectvillageActivity; they differ only in what is logged.
								EMChatManager.getInstance().login(chat_account, chat_pwd, new EMCallBack() {// 回调
									@Override
									public void onSuccess() {
										
										// After a successful chat login, the group and
										// conversation loading, the dialog dismissal and the
										// navigation are moved onto the UI thread.
										runOnUiThread(new Runnable() {
											public void run() {
												EMGroupManager.getInstance().loadAllGroups();
												EMChatManager.getInstance().loadAllConversations();
												Log.d("TAG", "登陆聊天服务器成功！");
												Adialogexit.dismiss();
												// 进行选择申请圈子弹出选择框
												Intent intent = new Intent(LoginActivity.this, SelectvillageActivity.class);
												startActivity(intent);
												finish();
											}
										});
									}

									@Override
									public void onProgress(int progress, String status) {

									}

									@Override
									public void onError(int code, String message) {
										Log.d("TAG", "登陆聊天服务器失败！");
										Adialogexit.dismiss();
										// 进行选择申请圈子弹出选择框
										Intent intent = new Intent(LoginActivity.this, SelectvillageActivity.class);
										startActivity(intent);
										finish();
									}
								});
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
					} else {
						// Server rejected the login; return_data holds the message text shown to
						// the user.
						Adialogexit.dismiss();
						Futil.showMessage(context, obj.getString("return_data"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
	};

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		DemoApplication.getInstance().addActivity(this);
		init();
		initlistener();

	}

	private void init() {
		context = this;
		imgv_back = (RelativeLayout) findViewById(R.id.imgv_back);
		btn_login = (Button) findViewById(R.id.btn_login);
		tv_register = (TextView) findViewById(R.id.tv_register);
		tv_forgetpsw = (TextView) findViewById(R.id.tv_forgetpsw);
		Edt_login_phonenumber = (EditText) findViewById(R.id.Edt_login_phonenumber);
		Edt_login_psw = (EditText) findViewById(R.id.Edt_login_psw);

	}

	private void initlistener() {
		imgv_back.setOnClickListener(this);
		btn_login.setOnClickListener(this);
		tv_register.setOnClickListener(this);
		tv_forgetpsw.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgv_back: {
			Intent intent = new Intent(context, MainActivity.class);
			startActivity(intent);
			finish();
			break;
		}

		case R.id.btn_login:
			String phone = Edt_login_phonenumber.getText().toString();
			// Checks run in the order network, phone format, password, and only the first failure
			// is reported; the phone is checked untrimmed, but the password is trimmed first.
			if (Futil.isNetworkConnected(context)) {
				if (StringUtil.checkPhoneNum(phone)) {
					String psw = Edt_login_psw.getText().toString().trim();
					if (StringUtil.isNotEmpty(psw)) {
						submitData();
					} else
						Futil.showMessage(context, "请正确输入密码！");
				} else
					Futil.showMessage(context, "请正确输入手机号！");
			} else
				Futil.showMessage(context, "请连接网络!");
			break;
		case R.id.tv_forgetpsw:
			Intent intenttoresetpsw = new Intent(context, ResetPasswordActivity.class);
			startActivity(intenttoresetpsw);
			break;
		case R.id.tv_register:
			Intent intenttoregist = new Intent(context, RegistActivity.class);
			startActivity(intenttoregist);
			break;
		}
	}

	/**
	 * Adds the trimmed account and password to Futil.AddHashMap's common fields and sends them
	 * with reply code -4, which handler matches; the dialog is shown after sending.
	 */
	private void submitData() {
		map = new HashMap<String, String>();
		Futil.AddHashMap(map, context);
		map.put("account", Edt_login_phonenumber.getText().toString().trim());
		map.put("pwd", Edt_login_psw.getText().toString().trim());
		Futil.xutils("https://api.mall.example/api/login.php", map, handler, -4);
		if (Adialogexit == null) {
			Adialogexit = new Dialog(context, R.style.dialog);
		}
		ViewUtil.initDialogshare(context, Adialogexit);
	}
}
