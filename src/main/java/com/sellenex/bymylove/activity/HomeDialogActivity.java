/*
 * Shows a notice popup sized to a fraction of the screen and filled from a "notice_info" bundle in
 * the starting intent. notice_type picks between an image layout, which may have a close button,
 * and a text-only layout; is_close decides whether the close button and the Back key can dismiss
 * the popup. Tapping the go area routes by notice_urltype to a content page, orders, coupons or
 * special offers. Users who are not logged in are sent to the login screen instead, and each of
 * the four routes then closes the popup.
 */
package com.sellenex.bymylove.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellenex.control.Futil;
import com.sellenex.goumylove.R;
import com.alnera.httptools.LoadNetImageView;

public class HomeDialogActivity extends Activity implements View.OnClickListener
{
	private LoadNetImageView notice_img;
	private TextView notice_title, notice_content;
	private WebView web_html;
	private ImageView exit;
	/**
	 * All are read once in onCreate from the bundle. is_close and notice_type are compared as
	 * text, while notice_urltype is parsed as an integer when tapped.
	 */
	private String is_close, notice_type, Strnotice_img, Strnotice_title, Strnotice_content, notice_urltype, notice_url;
	private Context context;
	private RelativeLayout rr_goto, rr_nodata;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.homedialog);
		WindowManager m = getWindowManager();
		Window dialogWindow = getWindow();
		Display d = m.getDefaultDisplay(); // 获取屏幕宽、高用
		WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
		// Example: a 1080x1920 display gives a height of (int)(1920*0.66)=1267 and a width of
		// (int)(1080*0.83)=896.
		p.height = (int) (d.getHeight() * 0.66); // 高度设置为屏幕的0.66
		p.width = (int) (d.getWidth() * 0.83); // 宽度设置为屏幕的0.83
		// The changed attributes must be written back with setAttributes for the new size to take
		// effect.
		dialogWindow.setAttributes(p);

		Intent intent = getIntent();
		// The bundle is required. Every field below is read from it without a null check.
		Bundle bundl = intent.getBundleExtra("notice_info");
		// 点击html
		notice_url = bundl.getString("notice_url");
		// 图片
		Strnotice_img = bundl.getString("notice_img");
		// 是否可以关闭
		is_close = bundl.getString("is_close");
		// 内容
		Strnotice_content = bundl.getString("notice_content");
		// 公告类型，"1"显示图片
		notice_type = bundl.getString("notice_type");
		// 点击跳转类型
		notice_urltype = bundl.getString("notice_urltype");
		// 标题
		Strnotice_title = bundl.getString("notice_title");
		// initview must run before initdata, which writes into the views that initview finds.
		initview();
		initdata();

	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initdata()
	{
		// Only type "1" shows the image and can show the close button. Every other type hides
		// both.
		if (notice_type.equals("1"))
		{
			notice_img.setImageUrl(context, Strnotice_img);
			notice_title.setText(Strnotice_title);
			notice_content.setText(Strnotice_content);
			if (is_close.equals("Y"))
			{
				exit.setVisibility(View.VISIBLE);
				exit.setBackgroundColor(Color.parseColor("#FCD134"));

			} else
			{
				exit.setVisibility(View.GONE);
			}
		} else
		{
			notice_img.setVisibility(View.GONE);
			notice_title.setText(Strnotice_title);

			notice_content.setText(Strnotice_content);
			exit.setVisibility(View.GONE);
		}

	}

	private void initview()
	{
		exit = (ImageView) findViewById(R.id.exit);
		exit.setOnClickListener(this);
		rr_goto = (RelativeLayout) findViewById(R.id.rr_goto);
		rr_goto.setOnClickListener(this);
		notice_title = (TextView) findViewById(R.id.notice_title);
		notice_img = (LoadNetImageView) findViewById(R.id.notice_img);
		notice_content = (TextView) findViewById(R.id.notice_content);
		web_html = (WebView) findViewById(R.id.web_html);

		rr_nodata = (RelativeLayout) findViewById(R.id.rr_nodata);
		// Starts with rr_nodata shown and the WebView hidden.
		rr_nodata.setVisibility(View.VISIBLE);
		web_html.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.exit:
				finish();
				break;
			case R.id.rr_goto:
				// 1公告页，2订单，3优惠券，4特价
				switch (Integer.valueOf(notice_urltype))
				{
					case 1:
						Intent intent1 = new Intent(getApplicationContext(), PublicContentActvivity.class);
						intent1.putExtra("notice_url", notice_url);
						startActivity(intent1);
						finish();
						break;
					case 2:
						// Logged-out users get a prompt and the login screen instead. Either way,
						// the popup finishes right after.
						if (Futil.isLogin(getApplicationContext()))
						{
							startActivity(new Intent(getApplicationContext(), OrderActivity.class));
						} else
						{
							Futil.showMessage(getApplicationContext(), "请先登录！");
							Intent intent2 = new Intent(getApplicationContext(), LoginActivity.class);
							startActivityForResult(intent2, 1);
						}
						finish();
						break;
					case 3:
						if (Futil.isLogin(getApplicationContext()))
						{
							Intent intent_coupon = new Intent(getApplicationContext(), CouponActivity.class);
							// Passes flag "see" to the coupon screen.
							intent_coupon.putExtra("flag", "see");
							startActivityForResult(intent_coupon, 1);
						} else
						{
							Futil.showMessage(getApplicationContext(), "请先登录！");
							Intent intent2 = new Intent(getApplicationContext(), LoginActivity.class);
							startActivityForResult(intent2, 1);
						}
						finish();
						break;
					case 4:
						if (Futil.isLogin(getApplicationContext()))
						{
							startActivity(new Intent(getApplicationContext(), SpecialOfferActivity.class));
						} else
						{
							Futil.showMessage(getApplicationContext(), "请先登录！");
							Intent intent2 = new Intent(getApplicationContext(), LoginActivity.class);
							startActivityForResult(intent2, 1);
						}
						finish();

						break;

					default:
						break;
				}
				break;

			default:
				break;
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// 返回键：可关闭时结束页面，否则拦截
		boolean flag = true;
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			// is_close is checked for every notice type. A text-only notice, whose close button is
			// always hidden, can still be dismissed with Back when is_close is "Y".
			if (is_close.equals("Y"))
			{
				finish();
				flag = false;
			}
		} else
		{
			// 如果不是back键正常响应
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}
}
