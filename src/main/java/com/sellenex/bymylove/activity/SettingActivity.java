/*
 * Settings screen whose rows open the password, feedback and about-us screens, check for updates,
 * clear the cache and log out. The update check compares the installed versionName with the
 * "android" value stored in SharedPreUtils. On any difference, it shows Futil's update dialog with
 * the stored "android_url". The cache row shows DataCleanManager's total size and opens a confirm
 * dialog that clears it. Logout asks first, then signs out through DemoHelper, clears Futil's
 * stored values and opens LoginActivity. The version and cache labels are recomputed on every
 * onResume.
 */
package com.sellenex.bymylove.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.EMCallBack;
import com.easemob.chatuidemo.DemoHelper;
import com.sellenex.buymylove.util.DataCleanManager;
import com.sellenex.buymylove.util.SharedPreUtils;
import com.sellenex.control.Futil;
import com.sellenex.goumylove.R;
import com.easemob.easeui.utils.DemoApplication;

/**
 * 设置页面
 */
public class SettingActivity extends Activity implements View.OnClickListener {

	private RelativeLayout imgv_back;
	private RelativeLayout rrl_alterpsw;
	private RelativeLayout rrl_Questionfeedback;
	private RelativeLayout rrl_updatavision;
	private RelativeLayout rrl_aboutus;
	private RelativeLayout rrl_clearCatch;
	private RelativeLayout rrl_exit;
	private Context context;
	private Dialog dialog;
	private TextView updatavision;
	private TextView Catch;
	/**
	 * Shown as the cache size only until DataCleanManager's value first replaces it.
	 */
	private String size = "0Kb";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting);
		DemoApplication.getInstance().addActivity(this);
		this.initview();
		this.setlistener();
	}

	private void initview() {
		context = this;
		imgv_back = (RelativeLayout) findViewById(R.id.imgv_back);
		rrl_alterpsw = (RelativeLayout) findViewById(R.id.rrl_alterpsw);
		rrl_Questionfeedback = (RelativeLayout) findViewById(R.id.rrl_Questionfeedback);
		rrl_updatavision = (RelativeLayout) findViewById(R.id.rrl_updatavision);
		rrl_aboutus = (RelativeLayout) findViewById(R.id.rrl_aboutus);
		rrl_clearCatch = (RelativeLayout) findViewById(R.id.rrl_clearCatch);
		rrl_exit = (RelativeLayout) findViewById(R.id.rrl_exit);
		updatavision = (TextView) findViewById(R.id.textView2);
		Catch = (TextView) findViewById(R.id.textView26);

	}

	private void setlistener() {
		imgv_back.setOnClickListener(this);
		rrl_alterpsw.setOnClickListener(this);
		rrl_Questionfeedback.setOnClickListener(this);
		rrl_updatavision.setOnClickListener(this);
		rrl_aboutus.setOnClickListener(this);
		rrl_clearCatch.setOnClickListener(this);
		rrl_exit.setOnClickListener(this);

	}

	/**
	 * Recomputed on each resume. If the size lookup throws, the cache label keeps its previous
	 * text.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		String version = getVersion();
		updatavision.setText("当前版本  " + version);
		try {
			size = DataCleanManager.getTotalCacheSize(context);
			Catch.setText(size);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.imgv_back:
			finish();
			break;
		case R.id.rrl_alterpsw:
			Intent intent_alterpsw = new Intent(context,
					AlterPasswordActivity.class);
			startActivity(intent_alterpsw);

			break;
		case R.id.rrl_Questionfeedback:
			Intent intent_feedback = new Intent(context, FeedbackActivity.class);
			startActivity(intent_feedback);

			break;
		case R.id.rrl_updatavision: // 检查更新
			String version = getVersion();
			String android = SharedPreUtils.getString("android", context);
			// A plain string comparison, so any mismatch opens the update dialog. For example, a
			// stored "1.2" against an installed "1.3" opens it just as a newer stored value would.
			if (!android.equals(String.valueOf(version))) {
				String android_url = SharedPreUtils.getString("android_url",
						context);
				dialog = Futil.initDialogUpdate(context, android_url);
				dialog.show();
			} else {
				Futil.showMessage(context, "已是最新版本！");

			}

			break;
		case R.id.rrl_aboutus:
			Intent intent_aboutus = new Intent(context, AboutUsActivity.class);
			startActivity(intent_aboutus);
			break;
		case R.id.rrl_clearCatch:
			try {
				// The size is taken before the dialog opens; confirming the dialog shows the size after clearing.
				size = DataCleanManager.getTotalCacheSize(context);
				String tishi1 = "缓存大小"+size;

				String tishi2 = "是否清除缓存？";
				String tishi = tishi1+tishi2;
				Dialog Adialogexit = new Dialog(context, R.style.selectdialog);
				initselectvillage(context, Adialogexit, tishi);

				// The label shows the pre-clear size at this point; only the dialog's confirm
				// button changes it after clearing.
				Catch.setText(size);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.rrl_exit:
			Futil.showDialog(context, "是否退出登录？", "确定", "取消",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Only the positive button acts. logout() starts asynchronously, and
							// the stored values are cleared and the login screen opened without
							// waiting for its callback.
							if (which == DialogInterface.BUTTON_POSITIVE) {
								logout();
								Futil.clearValues(context);
								Intent intentto = new Intent();
								intentto.setClass(context, LoginActivity.class);
								startActivity(intentto);
							}
						}

					});

			break;
		}

	}

	/**
	 * Fills the given dialog with the dialog_tongyong layout and shows msg as its text. The dialog
	 * can be dismissed by back or by touching outside. The cancel button only dismisses it, while
	 * the confirm button clears the cache, updates the cache label and then dismisses it.
	 */
	public void initselectvillage(final Context context, final Dialog Adialogexit,
			String msg) {
		Adialogexit.setCanceledOnTouchOutside(true);
		Adialogexit.setCancelable(true);
		View view = LayoutInflater.from(context).inflate(
				R.layout.dialog_tongyong, null);
		view.setBackgroundColor(0x99999999);
		Adialogexit.setContentView(view);
		WindowManager.LayoutParams params = Adialogexit.getWindow()
				.getAttributes();

		TextView tv_exit, tv_queding;
		tv_exit = (TextView) view.findViewById(R.id.tv_exit);
		tv_queding = (TextView) view.findViewById(R.id.tv_njoinvillage);
		tv_queding.setText("确定");

		tv_exit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				Adialogexit.dismiss();
			}
		});
		tv_queding.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// Clears the cache, shows the size that is left, then closes the dialog.
				DataCleanManager.clearAllCache(context);
				try {
					Catch.setText(DataCleanManager.getTotalCacheSize(context));
				} catch (Exception e) {
					e.printStackTrace();
				}
				Adialogexit.dismiss();
			}
		});
		
		TextView tv_villagename = (TextView) view
				.findViewById(R.id.tv_villagename);
		tv_villagename.setText(msg);

		Display display = ((Activity) context).getWindowManager()
				.getDefaultDisplay();
		params.width = WindowManager.LayoutParams.WRAP_CONTENT;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		Adialogexit.getWindow().setAttributes(params);
		Adialogexit.show();
	}

	/**
	 * Returns the installed package's versionName, or "" if the package lookup throws
	 * NameNotFoundException.
	 */
	private String getVersion() {

		PackageManager manager = context.getPackageManager();
		String version = "";
		try {
			PackageInfo info = manager

			.getPackageInfo(context.getPackageName(),
					0);

			version = info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();

		}

		return version;

	}

	/**
	 * Shows a progress dialog that cannot be dismissed by touching outside, then logs out through
	 * DemoHelper. Both callbacks switch to the UI thread with runOnUiThread before touching the
	 * dialog, because views may only be changed there. On error, a toast is shown as well.
	 */
	void logout() {

		final ProgressDialog pd = new ProgressDialog(context);

		String st = getResources().getString(
				R.string.Are_logged_out);

		pd.setMessage(st);

		pd.setCanceledOnTouchOutside(false);

		pd.show();

		DemoHelper.getInstance().logout(false, new EMCallBack() {

			@Override
			public void onSuccess() {
				((Activity) context).runOnUiThread(new Runnable() {

					public void run() {

						pd.dismiss();

					}

				});

			}

			@Override
			public void onProgress(int progress, String status) {

			}

			@Override
			public void onError(int code, String message) {
				((Activity) context).runOnUiThread(new Runnable() {

					public void run() {

						pd.dismiss();

						Toast.makeText(context,
								"unbind devicetokens failed",
								Toast.LENGTH_SHORT).show();

					}

				});

			}

		});

	}
}
