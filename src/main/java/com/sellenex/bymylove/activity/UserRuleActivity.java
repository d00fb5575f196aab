/*
 * Loads the page at the fixed URL into a WebView each time the screen is created. The close button
 * finishes the activity.
 */
package com.sellenex.bymylove.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.sellenex.goumylove.R;

/**
 * 优惠券使用规则
 */
public class UserRuleActivity extends Activity implements View.OnClickListener {
	private static final String URL = "http://doc.example/api/doc.php?file=userule";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.userule);
		((WebView) findViewById(R.id.userule_web)).loadUrl(URL);
		findViewById(R.id.userule_dialog_finish).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.userule_dialog_finish:
			finish();
			break;
		}
	}
}
