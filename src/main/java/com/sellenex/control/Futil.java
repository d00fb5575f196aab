/*
 * Gathers the app's shared helpers: string settings on top of SharedPreUtils, login and network
 * checks, form POSTs that deliver parsed JSON to a Handler, and toast, progress and dialog
 * helpers. A typical request fills its map through AddHashMap, sends it with xutils, and gets the
 * reply back as a Message that the caller's handler matches on what. The single progress dialog is
 * held in a static field. showProgress replaces any open dialog, and a failed request closes it.
 */
package com.sellenex.control;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.widget.Toast;

import com.alnera.httptools.AddStableParams;
import com.alnera.httptools.SingleInstanceUtils;
import com.easemob.easeui.utils.DemoApplication;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.sellenex.buymylove.util.SharedPreUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 公共工具：偏好存取、网络请求、提示与对话框
 */
public class Futil {
	/** The only type code the app passes: the value is a String. */
	public static final int STRING = 2;
	/**
	 * Holds the one progress dialog the helpers track. It is null whenever dismissProgress has
	 * run.
	 */
	private static ProgressDialog progress;

	public static void saveValue(Context context, String key, Object value, int type) {
		// type is ignored; every value is stored as its String.valueOf text, so 3 and "3" are
		// saved alike.
		SharedPreUtils.putString(key, String.valueOf(value), context);
	}

	/** A missing key gives "". */
	public static Object getValue(Context context, String key, int type) {
		// type is ignored here, as in saveValue.
		return SharedPreUtils.getString(key, context);
	}

	public static void clearValues(Context context) {
		// Clears every key in the mei_lin preferences file. commit writes synchronously, so the
		// values are gone when this returns.
		context.getSharedPreferences("mei_lin", Context.MODE_PRIVATE).edit().clear().commit();
	}

	public static boolean isLogin(Context context) {
		// Both mid and session_key must be non-empty. A saved mid without a session key still
		// counts as logged out.
		return !getValue(context, "mid", STRING).toString().equals("")
				&& !getValue(context, "session_key", STRING).toString().equals("");
	}

	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing service and no active network both count as offline. A network that exists but
		// is still connecting also returns false.
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** Adds the saved login and the fixed client fields; entries put afterwards override them. */
	public static void AddHashMap(HashMap<String, String> map, Context context) {
		map.put("mid", getValue(context, "mid", STRING).toString());
		map.put("session_key", getValue(context, "session_key", STRING).toString());
		// The fixed client fields are added last, so they win over mid or session_key if a key is
		// shared.
		AddStableParams.addStableParams(map);
	}

	/**
	 * POSTs the map; the parsed reply reaches the handler on the main thread as Message(what, JSONObject).
	 * A failed request or an unreadable reply closes the wait dialog and is toasted instead.
	 */
	public static void xutils(String url, HashMap<String, String> map, final Handler handler, final int what) {
		RequestParams params = new RequestParams();
		// Every map entry becomes a form body field, in whatever order the HashMap yields them.
		for (Map.Entry<String, String> entry : map.entrySet()) {
			params.addBodyParameter(entry.getKey(), entry.getValue());
		}
		SingleInstanceUtils.getHttpUtilsInstance().send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							// Only a body that parses as a JSON object reaches the handler.
							// Anything else, such as an HTML error page, goes through onFailure.
							handler.sendMessage(handler.obtainMessage(what, new JSONObject(responseInfo.result)));
						} catch (JSONException e) {
							onFailure(new HttpException(e), responseInfo.result);
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// The caller's handler gets no message on failure. The toast uses the
						// application context, so it does not need the calling screen.
						dismissProgress();
						showMessage(DemoApplication.getInstance(), "网络请求失败");
					}
				});
	}

	public static void showMessage(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	public static void showProgress(Context context, String msg) {
		// Any dialog already open is closed first, so only one is ever tracked.
		dismissProgress();
		progress = ProgressDialog.show(context, null, msg);
	}

	public static void dismissProgress() {
		if (progress != null && progress.isShowing()) {
			progress.dismiss();
		}
		// The field is reset even when the dialog was no longer showing, so a dialog dismissed
		// some other way is not kept.
		progress = null;
	}

	/** One listener serves both buttons; it tells them apart by which. */
	public static void showDialog(Context context, String msg, String positive, String negative,
			DialogInterface.OnClickListener listener) {
		// which is DialogInterface.BUTTON_POSITIVE or BUTTON_NEGATIVE.
		new AlertDialog.Builder(context).setMessage(msg).setPositiveButton(positive, listener)
				.setNegativeButton(negative, listener).show();
	}

	/** A "new version" dialog, not shown yet, whose button opens the download address. */
	public static Dialog initDialogUpdate(final Context context, final String url) {
		return new AlertDialog.Builder(context).setTitle("发现新版本").setMessage("是否下载新版本？")
				.setPositiveButton("下载", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The address is opened with ACTION_VIEW, so whichever app handles that
						// URL does the download. The cancel button has no listener and only closes
						// the dialog.
						context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
					}
				}).setNegativeButton("取消", null).create();
	}
}
