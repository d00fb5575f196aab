/*
 * Shows a fixed payment-success layout and registers itself in DemoApplication's list of
 * activities.
 */
package com.sellenex.bymylove.activity;

import android.app.Activity;
import android.os.Bundle;

import com.sellenex.goumylove.R;
import com.easemob.easeui.utils.DemoApplication;

public class PaySeccess extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.payseccess);
		DemoApplication.getInstance().addActivity(this);

	}
}
