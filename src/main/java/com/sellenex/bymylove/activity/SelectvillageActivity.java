/*
 * Entry screen for picking a shop. The manual-select row opens ManualSelectActivity and the back
 * image finishes the screen.
 */
package com.sellenex.bymylove.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.sellenex.goumylove.R;

/**
 * 选择小店的入口页面
 */
public class SelectvillageActivity extends Activity implements View.OnClickListener {
	/**
	 * Holds the most recently created instance, which getActivity() returns to any caller. It is
	 * set in onCreate and never cleared in this class.
	 */
	private static Activity act;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.selectvillage);
		act = this;
		findViewById(R.id.rrl_manualselect).setOnClickListener(this);
		findViewById(R.id.imgv_back).setOnClickListener(this);
	}

	public static Activity getActivity() {
		return act;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rrl_manualselect:
			startActivity(new Intent(this, ManualSelectActivity.class));
			break;
		case R.id.imgv_back:
			finish();
			break;
		}
	}
}
