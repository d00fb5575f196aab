/*
 * Loads the URL from the notice_url extra into a WebView. The back image is the only control wired
 * up, and it just finishes the activity.
 */
package com.sellenex.bymylove.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.sellenex.goumylove.R;

/**
 * 公告详情页：显示 notice_url
 */
public class PublicContentActvivity extends Activity implements View.OnClickListener {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.publicnotice);
		((WebView) findViewById(R.id.webView)).loadUrl(getIntent().getStringExtra("notice_url"));
		findViewById(R.id.imgv_back).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgv_back:
			finish();
			break;
		}
	}
}
