/*
 * Shows the service agreement by loading a fixed document URL into a WebView, with a back control
 * that closes the screen.
 */
package com.sellenex.bymylove.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.sellenex.goumylove.R;
import com.easemob.easeui.utils.DemoApplication;

/**
 * 协议
 */
public class ServiceProcedulActivity extends Activity implements
		View.OnClickListener {

	private RelativeLayout imgv_back;
	private static final String URL = "http://doc.example/api/doc.php?file=protocol";

	private WebView web;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.serviceprocedul);
		DemoApplication.getInstance().addActivity(this);
		imgv_back = (RelativeLayout) findViewById(R.id.imgv_back);
		imgv_back.setOnClickListener(this);

		web = (WebView) findViewById(R.id.webView1);
		// The page loads on every onCreate; nothing is cached locally.
		web.loadUrl(URL);
		System.out.println("我已经到这了   ======");
		Log.d("TAG1", "我已经到这了   ======");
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
