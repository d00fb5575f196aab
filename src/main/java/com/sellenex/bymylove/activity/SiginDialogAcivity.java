/*
 * Shows sign-in rules from the HTML string saved under the "html" preference key, rendered in a
 * WebView as UTF-8. The finish button closes the screen.
 */
package com.sellenex.bymylove.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.sellenex.buymylove.util.SharedPreUtils;
import com.sellenex.goumylove.R;

/**
 * 签到规则：显示签到排名接口保存的规则
 */
public class SiginDialogAcivity extends Activity implements View.OnClickListener {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sigindialogacivity);
		((WebView) findViewById(R.id.www)).loadDataWithBaseURL(null, SharedPreUtils.getString("html", this),
				"text/html", "utf-8", null);
		findViewById(R.id.sigin_finish).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sigin_finish:
			finish();
			break;
		}
	}
}
