/*
 * Hosts the shop page: a three-page ViewPager for all products, recommendations and shop details,
 * with one indicator line per page kept in step with taps and swipes. The header shows business
 * hours and the current village, refreshed on each resume. A village-switch dialog warns the user,
 * deletes every shopping-cart row, opens SelectvillageActivity and finishes the host activity.
 */
package com.sellenex.bymylove.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.TextView;

import com.sellenex.buymylove.sql.SqlHelper;
import com.sellenex.buymylove.util.SharedPreUtils;
import com.sellenex.bymylove.adapter.OderFragmentPagerAdapter;
import com.sellenex.control.Futil;
import com.sellenex.goumylove.R;

import java.util.ArrayList;
import java.util.List;

public class ProductFragment extends Fragment implements View.OnClickListener {

	private Context context;
	private ViewPager product_viewpager;
	/**
	 * Page order matters: index 0, 1 and 2 match line1, line2 and line3 and the positions used in
	 * onClick and onPageSelected.
	 */
	private List<Fragment> datas;
	private FragmentManager fm;
	private OderFragmentPagerAdapter adapter;
	/**
	 * Inflated once and reused across onCreateView calls, so init and the fragment list are built
	 * only one time.
	 */
	private View view;// 布局
	private TextView line1, line2, line3;// 底部指示颜色
	// 营业时间，小区地址
	private TextView tv_business_time, tv_login_tip;

	private SqlHelper helper;
	/**
	 * Opened only inside the village-switch confirmation, to clear the cart, and closed right
	 * after.
	 */
	private SQLiteDatabase db;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// init runs only on the first inflation; later calls return the same view with its pages
		// and listeners intact.
		if (null == view) {
			view = LayoutInflater.from(getActivity()).inflate(R.layout.productnew, null);
			init();
		}
		ViewGroup parent = (ViewGroup) view.getParent();
		// A reused view may still be attached to the container from an earlier creation and must
		// be detached before it is returned.
		if (parent != null) {
			parent.removeView(view);
		}
		return view;
	}

	/**
	 * 重新更新布局
	 */
	@Override
	public void onResume() {
		super.onResume();
		// Relies on init having run in onCreateView, which the lifecycle calls before onResume, so
		// the text views and context are set.
		String village = Futil.getValue(getActivity(), "village", Futil.STRING).toString();
		//营业时间
                 				tv_business_time.setText("营业时间 "+SharedPreUtils.getString("getBusiness_hours",context));
                 				tv_login_tip.setText(village);
		// 切回商品页时当前页从购物车重新取数量
		datas.get(product_viewpager.getCurrentItem()).setUserVisibleHint(true);
	}

	private void init() {
		context = getActivity();
		// 获得控件
		product_viewpager = (ViewPager) view.findViewById(R.id.product_viewpager);

		line1 = (TextView) view.findViewById(R.id.line1);
		line2 = (TextView) view.findViewById(R.id.line2);
		line3 = (TextView) view.findViewById(R.id.line3);

		// 获得营业时间和地址控件
		tv_business_time = (TextView) view.findViewById(R.id.tv_business_time);
		tv_login_tip = (TextView) view.findViewById(R.id.tv_login_tip);
		// 获取界面的点击事件
		view.findViewById(R.id.rr_all_product).setOnClickListener(this);
		view.findViewById(R.id.rr_Recommendation).setOnClickListener(this);
		view.findViewById(R.id.rr_shop_details).setOnClickListener(this);
		view.findViewById(R.id.imgv_search).setOnClickListener(this);
		// 切换为当前村购物
		view.findViewById(R.id.qiehuan_village).setOnClickListener(this);
		
		// The first page shows on start, so only its indicator line begins visible.
		line1.setVisibility(View.VISIBLE);
		line2.setVisibility(View.INVISIBLE);
		line3.setVisibility(View.INVISIBLE);
		//实例化fragment的管理者
		fm = getActivity().getSupportFragmentManager();
		datas = new ArrayList<Fragment>();
		//添加三个fragment
		datas.add(new AllProductFragment());
		datas.add(new RecommendationFragment());
		datas.add(new ShopDetailsFragment());

		// The pager's pages come from the activity's fragment manager.
		adapter = new OderFragmentPagerAdapter(fm, datas);

		product_viewpager.setAdapter(adapter);
		// 商家详情页保存起送价、配送费和支付方式，购物车和下单页都要用，所以三页一起加载
		product_viewpager.setOffscreenPageLimit(2);
		// Keeps the indicator lines correct when the user swipes between pages.
		product_viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				switch (position) {
				case 0:
					line1.setVisibility(View.VISIBLE);
					line2.setVisibility(View.INVISIBLE);
					line3.setVisibility(View.INVISIBLE);
					break;
				case 1:
					line1.setVisibility(View.INVISIBLE);
					line2.setVisibility(View.VISIBLE);
					line3.setVisibility(View.INVISIBLE);
					break;
				case 2:
					line1.setVisibility(View.INVISIBLE);
					line2.setVisibility(View.INVISIBLE);
					line3.setVisibility(View.VISIBLE);
					break;
				default:
					break;
				}

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		/** 搜索产品商家 **/
		case R.id.imgv_search:
			Intent intent = new Intent(context, SearchActivty.class);
			startActivity(intent);
			break;
		/** 切换小区 **/
		case R.id.qiehuan_village:
			final Dialog Adialogexit = new Dialog(context, R.style.selectdialog);
			initselectvillage(context, Adialogexit);
			break;
		// 商品
		case R.id.rr_all_product:
			// The lines are set here as well as in onPageSelected, which is not called when the
			// tapped page is already current.
			line1.setVisibility(View.VISIBLE);
			line2.setVisibility(View.INVISIBLE);
			line3.setVisibility(View.INVISIBLE);
			product_viewpager.setCurrentItem(0);
			break;
		// 推荐商品
		case R.id.rr_Recommendation:
			line1.setVisibility(View.INVISIBLE);
			line2.setVisibility(View.VISIBLE);
			line3.setVisibility(View.INVISIBLE);
			product_viewpager.setCurrentItem(1);
			break;
		// 商家详情
		case R.id.rr_shop_details:
			product_viewpager.setCurrentItem(2);
			line1.setVisibility(View.INVISIBLE);
			line2.setVisibility(View.INVISIBLE);
			line3.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

	/**
	 * 
	 * 切换小区
	 */
	public void initselectvillage(final Context context, final Dialog Adialogexit) {
		Adialogexit.setCanceledOnTouchOutside(true);
		Adialogexit.setCancelable(true);
		// Reuses the clear-cart dialog layout and fills in its text for a village switch.
		View view = LayoutInflater.from(context).inflate(R.layout.clearshopcartdialog, null);
		view.setBackgroundColor(0x99999999);
		Adialogexit.setContentView(view);
		WindowManager.LayoutParams params = Adialogexit.getWindow().getAttributes();
		// 点击取消关闭
		TextView tv_exit = (TextView) view.findViewById(R.id.tv_exit);
		tv_exit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Adialogexit.dismiss();
			}
		});
		// 确认切换
		TextView tv_injoinvillage = (TextView) view.findViewById(R.id.tv_njoinvillage);
		// Replaces the confirm button's text for this warning.
		tv_injoinvillage.setText("朕知道了");
		tv_injoinvillage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A null where-clause deletes every row in sql_shoppingcar, so a new village
				// starts with an empty cart.
				helper=new SqlHelper();
				// 删除当前购物车下所有数据
				db = helper.getReadableDatabase();
				db.delete("sql_shoppingcar", null, null);
				db.close();
				//销毁当前下单页面
				Intent imgv_back = new Intent(getActivity(), SelectvillageActivity.class);
				startActivity(imgv_back);
				// The host activity is finished so that SelectvillageActivity replaces it instead
				// of sitting above it.
				getActivity().finish();
				Adialogexit.dismiss();
			}
		});
		// 切换提示
		((TextView) view.findViewById(R.id.tv_villagename)).setText("小心，切换便利店会清空当前购物车!");
		WindowManager u = ((Activity) context).getWindowManager();
		u.getDefaultDisplay();
		// The dialog takes the size of its content.
		params.width = LayoutParams.WRAP_CONTENT;
		params.height = LayoutParams.WRAP_CONTENT;
		Adialogexit.getWindow().setAttributes(params);
		Adialogexit.show();
	}
}
