/*
 * Shows the account page. On each resume, the header shows the saved nickname when the user is
 * logged in, or a login/register prompt otherwise. Each entry opens its screen through open(),
 * which swaps in the login screen when nobody is logged in; settings is the one entry opened
 * without that check.
 */
package com.sellenex.bymylove.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sellenex.control.Futil;
import com.sellenex.goumylove.R;

/**
 * 我的页面
 */
public class MineFragment extends Fragment implements View.OnClickListener {
	private TextView tv_mine_nickname;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.minecenter, container, false);
		tv_mine_nickname = (TextView) view.findViewById(R.id.tv_mine_nickname);
		view.findViewById(R.id.mine_header).setOnClickListener(this);
		view.findViewById(R.id.rrl_mine_coupon).setOnClickListener(this);
		view.findViewById(R.id.rrl_mine_adress).setOnClickListener(this);
		view.findViewById(R.id.rrl_mine_order).setOnClickListener(this);
		view.findViewById(R.id.rrl_mine_oftenbuy).setOnClickListener(this);
		view.findViewById(R.id.rrl_mine_sign).setOnClickListener(this);
		view.findViewById(R.id.rrl_mine_apply).setOnClickListener(this);
		view.findViewById(R.id.rrl_mine_setting).setOnClickListener(this);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Done in onResume rather than onCreateView so the header updates after returning from
		// login.
		tv_mine_nickname.setText(Futil.isLogin(getActivity())
				? Futil.getValue(getActivity(), "nickname", Futil.STRING).toString() : "登录/注册");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mine_header:
			open(new Intent(getActivity(), PersonDetailActivity.class));
			break;
		case R.id.rrl_mine_sign:
			open(new Intent(getActivity(), SignActivity.class));
			break;
		case R.id.rrl_mine_apply:
			open(new Intent(getActivity(), ApplyShopActivity.class));
			break;
		case R.id.rrl_mine_setting:
			// Not routed through open(), so settings opens for logged-out users too.
			startActivity(new Intent(getActivity(), SettingActivity.class));
			break;
		case R.id.rrl_mine_coupon:
			open(new Intent(getActivity(), CouponActivity.class).putExtra("flag", "see"));
			break;
		case R.id.rrl_mine_oftenbuy:
			open(new Intent(getActivity(), DrinksActivity.class));
			break;
		case R.id.rrl_mine_order:
			open(new Intent(getActivity(), OrderActivity.class));
			break;
		case R.id.rrl_mine_adress:
			// Extras such as where=manger and flag=see travel only with the real target; the login
			// screen that replaces it receives none.
			open(new Intent(getActivity(), AdressmangerActivity.class).putExtra("where", "manger"));
			break;
		}
	}

	/** Entries that need a login open the login screen instead. */
	private void open(Intent intent) {
		// Login is checked at click time, so logging in elsewhere takes effect at once.
		startActivity(Futil.isLogin(getActivity()) ? intent : new Intent(getActivity(), LoginActivity.class));
	}
}
