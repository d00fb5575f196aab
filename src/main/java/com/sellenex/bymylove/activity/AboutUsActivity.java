/*
 * Shows the about page, whose back button finishes it, and fills the contact line from a value
 * saved in shared preferences.
 */
package com.sellenex.bymylove.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sellenex.buymylove.util.SharedPreUtils;

import com.sellenex.goumylove.R;

/**
 * 关于我们
 */
public class AboutUsActivity extends Activity implements View.OnClickListener {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aboutus);
		findViewById(R.id.imgv_back).setOnClickListener(this);
		// 客服电话：登录时保存
		((TextView) findViewById(R.id.about_contactkefu)).setText("客服电话：" + SharedPreUtils.getString("10000000000", this));
	}

	@Override
	public void onClick(View v) {
		// Only the back button is registered, so it is the only case handled.
		switch (v.getId()) {
		case R.id.imgv_back:
			finish();
			break;
		}
	}
}
