package com.sellenex.bymylove.activity;

import android.app.Activity;
import android.os.Bundle;

import com.sellenex.goumylove.R;
import com.alnera.httptools.AppcationHome;

public class PaySeccess extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.payseccess);
		AppcationHome.getInstance().addActivity(this);

	}
}
