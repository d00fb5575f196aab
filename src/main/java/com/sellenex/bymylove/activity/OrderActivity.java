/*
 * Hosts five order-list fragments in a ViewPager under a row of five tabs, each tab with an
 * indicator line beneath it. Tapping a tab and swiping pages both keep one rule: only the line
 * whose index matches the current page is visible and the other four are gone. initViews finds the
 * views, setlistener wires the tabs and the back button, and initData builds the pager, so
 * onCreate must call them in that order.
 */
package com.sellenex.bymylove.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellenex.bymylove.adapter.OderFragmentPagerAdapter;
import com.sellenex.goumylove.R;
import com.easemob.easeui.utils.DemoApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单Activity
 * 
 */

public class OrderActivity extends FragmentActivity implements OnClickListener {

	/**
	 * Support fragment manager that the pager adapter uses to host the five fragments.
	 */
	private FragmentManager manager;
	private ViewPager viewPager;
	private List<Fragment> pagerList;
	private OderFragmentPagerAdapter PagerAdapter;
	private RelativeLayout imgv_back;

	private Context context;

	/**
	 * Indicator lines under the tabs; line1 through line5 match pages 0 through 4.
	 */
	private TextView line1, line2, line3, line4, line5;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order);
		// Registers with DemoApplication, so this activity is known outside the normal back stack.
		DemoApplication.getInstance().addActivity(OrderActivity.this);
		// Runs first because setlistener and initData use the views it looks up; with the order
		// reversed they would meet null fields.
		initViews();
		setlistener();
		initData();
	}

	private void initData() {
		pagerList = new ArrayList<Fragment>();
		// The order of this list fixes the page indices: payment 0, delivery 1, harvest 2,
		// complete 3, concel 4, the same indices that onClick and onPageSelected use.
		pagerList.add(new OderFragmentpayment());
		pagerList.add(new OderFragmentdelivery());
		pagerList.add(new OderFragmentharvest());
		pagerList.add(new OderFragmentcomplete());
		pagerList.add(new OderFragmentconcel());
		manager = getSupportFragmentManager();
		PagerAdapter = new OderFragmentPagerAdapter(manager, pagerList);
		viewPager.setAdapter(PagerAdapter);
		// Sets the indicator for page 0 directly, since no page change event arrives for the first
		// page shown.
		line1.setVisibility(View.VISIBLE);
		line2.setVisibility(View.GONE);
		line3.setVisibility(View.GONE);
		line4.setVisibility(View.GONE);
		line5.setVisibility(View.GONE);
		viewPager.setCurrentItem(0);
		viewPager.setOnPageChangeListener(new OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int arg0) {

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			// Keeps the indicator in step when the user swipes; arg0 is the new page index, so
			// swiping to 2 shows line3 only.
			@Override
			public void onPageSelected(int arg0) {
				switch (arg0) {
				case 0:
					line1.setVisibility(View.VISIBLE);
					line2.setVisibility(View.GONE);
					line3.setVisibility(View.GONE);
					line4.setVisibility(View.GONE);
					line5.setVisibility(View.GONE);

					break;
				case 1:
					line1.setVisibility(View.GONE);
					line2.setVisibility(View.VISIBLE);
					line3.setVisibility(View.GONE);
					line4.setVisibility(View.GONE);
					line5.setVisibility(View.GONE);
					break;
				case 2:
					line1.setVisibility(View.GONE);
					line2.setVisibility(View.GONE);
					line3.setVisibility(View.VISIBLE);
					line4.setVisibility(View.GONE);
					line5.setVisibility(View.GONE);
					break;
				case 3:
					line1.setVisibility(View.GONE);
					line2.setVisibility(View.GONE);
					line3.setVisibility(View.GONE);
					line4.setVisibility(View.VISIBLE);
					line5.setVisibility(View.GONE);
					break;
				case 4:
					line1.setVisibility(View.GONE);
					line2.setVisibility(View.GONE);
					line3.setVisibility(View.GONE);
					line4.setVisibility(View.GONE);
					line5.setVisibility(View.VISIBLE);
					break;
				default:
					break;
				}
			}
		});
	}

	/**
	 * 找ID
	 */
	private void initViews() {
		this.context = this;
		imgv_back = (RelativeLayout) findViewById(R.id.imgv_back);
		viewPager = (ViewPager) findViewById(R.id.oder_pager);
		viewPager.setVisibility(View.VISIBLE);

		line1 = (TextView) findViewById(R.id.oder_line1);
		line2 = (TextView) findViewById(R.id.oder_line2);
		line3 = (TextView) findViewById(R.id.oder_line3);
		line4 = (TextView) findViewById(R.id.oder_line4);
		line5 = (TextView) findViewById(R.id.oder_line5);
	}

	/**
	 * 设置监听事件
	 */
	private void setlistener() {
		imgv_back.setOnClickListener(this);
		findViewById(R.id.oder_payment).setOnClickListener(this);
		findViewById(R.id.oder_delivery).setOnClickListener(this);
		findViewById(R.id.oder_harvest).setOnClickListener(this);
		findViewById(R.id.oder_completed).setOnClickListener(this);
		findViewById(R.id.oder_concel).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Each tab shows its own line and then moves the pager; setCurrentItem also fires
		// onPageSelected when the page changes, which sets the same lines again.
		switch (v.getId()) {
		// 返回键
		case R.id.imgv_back:
			finish();
			break;
		case R.id.oder_payment:
			line1.setVisibility(View.VISIBLE);
			line2.setVisibility(View.GONE);
			line3.setVisibility(View.GONE);
			line4.setVisibility(View.GONE);
			line5.setVisibility(View.GONE);
			// Tapping the tab of the page already shown leaves the page in place; the lines above
			// are set either way, so the indicator stays correct.
			viewPager.setCurrentItem(0);
			break;
		case R.id.oder_delivery:
			line1.setVisibility(View.GONE);
			line2.setVisibility(View.VISIBLE);
			line3.setVisibility(View.GONE);
			line4.setVisibility(View.GONE);
			line5.setVisibility(View.GONE);
			viewPager.setCurrentItem(1);
			break;
		case R.id.oder_harvest:
			line1.setVisibility(View.GONE);
			line2.setVisibility(View.GONE);
			line3.setVisibility(View.VISIBLE);
			line4.setVisibility(View.GONE);
			line5.setVisibility(View.GONE);
			viewPager.setCurrentItem(2);
			break;
		case R.id.oder_completed:
			line1.setVisibility(View.GONE);
			line2.setVisibility(View.GONE);
			line3.setVisibility(View.GONE);
			line4.setVisibility(View.VISIBLE);
			line5.setVisibility(View.GONE);
			viewPager.setCurrentItem(3);
			break;
		case R.id.oder_concel:
			line1.setVisibility(View.GONE);
			line2.setVisibility(View.GONE);
			line3.setVisibility(View.GONE);
			line4.setVisibility(View.GONE);
			line5.setVisibility(View.VISIBLE);
			viewPager.setCurrentItem(4);
			break;
		default:
			break;
		}
	}
}
