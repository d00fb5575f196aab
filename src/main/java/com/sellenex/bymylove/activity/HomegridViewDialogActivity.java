/*
 * Shows one product in a dialog-sized window and lets the user change how many of it are in the
 * shopping cart, or share it. The product fields and share fields come from Intent extras in
 * initdata, are shown by showdata, and the count shown in tv_percheshcount is the working
 * quantity. Each plus or minus rewrites the product's row in the sql_shoppingcar table through
 * sql(), then broadcasts an "IWantToAddCar" intent 300 ms later. A plus also flies a copy of the
 * product image toward MainActivity.home_car. onPause reports the final count as result code 438,
 * broadcasts it once more and closes the screen.
 */
package com.sellenex.bymylove.activity;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chatuidemo.ui.MainActivity;
import com.sellenex.buymylove.sql.SqlHelper;
import com.sellenex.buymylove.util.MyHandler;
import com.sellenex.control.Futil;
import com.sellenex.goumylove.R;
import com.umeng.socialize.bean.CustomPlatform;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.utils.SocializeUtils;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;
import com.alnera.httptools.LoadNetImageView;

public class HomegridViewDialogActivity extends Activity implements
		View.OnClickListener {
	private Activity context;
	private TextView tv_productguige;
	private TextView tv_kucun;
	private TextView tv_productname;
	private TextView tv_price;
	private String Kucun;
	private LoadNetImageView imageview;
	private String Purchase_limit;
	private String PurchaseQuantity;
	private LinearLayout img_reduce;
	private ViewGroup anim_mask_layout;// 动画层
	private ImageView img_exit;
	private RelativeLayout rr_share;
	private String Baozhiqi;
	private String Standard;
	private String ProductPrice;
	private String ProductName;
	private String ImageUrl;
	private String Id;
	/**
	 * Side length in pixels of the square product image, 65% of the display width; setAnim also
	 * uses half of it to find the image centre.
	 */
	private int with;
	private TextView tv_baozhiqi;
	private TextView tv_percheshcount;
	private TextView tv_market_price;
	private String Market_price;
	private LoadNetImageView ball;// 动画临时View
	private SQLiteDatabase db;
	private SqlHelper helper;
	private LinearLayout img_add;
	private String Is_discount;
	private Display display;
	/**
	 * One broadcast intent shared by sql, the handler and onPause, created lazily by whichever
	 * runs first; its PurchaseQuantity extra is overwritten each time, so a delayed send carries
	 * the latest count.
	 */
	private Intent intent;
	private String android_url;
	private String Title;
	private String Content;
	private String imageurl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.productdetail);
		WindowManager windowManager = getWindowManager();
		Window window = getWindow();
		display = windowManager.getDefaultDisplay();
		WindowManager.LayoutParams lp = window.getAttributes();
		// Sizes the window to a share of the screen, e.g. a 1080-pixel-wide display gives a window
		// 939 pixels wide (1080 × 0.87, truncated).
		lp.width = (int) (display.getWidth() * 0.87);
		lp.height = (int) (display.getHeight() * 0.84);
		window.setAttributes(lp);
		// The order matters: showdata reads fields set by initdata and writes to views found by
		// initview.
		initview();
		initdata();
		showdata();
		ViewGroup.LayoutParams lp2;
		lp2 = imageview.getLayoutParams();
		// For a 1080-pixel display this is 702, applied as both width and height.
		with = (int) (display.getWidth() * 0.65);
		lp2.height = with;
		lp2.width = with;
		imageview.setLayoutParams(lp2);
		imageview.setImageUrl(context, ImageUrl);
		// 微信好友分享
		String appID = "YOUR_WECHAT_APP_ID";
		String appSecret = "YOUR_WECHAT_APP_SECRET";
		UMWXHandler wxHandler = new UMWXHandler(context, appID, appSecret);
		wxHandler.addToSocialSDK();
		// 支持微信朋友圈
		UMWXHandler wxCircleHandler = new UMWXHandler(context, appID,
				appSecret);
		wxCircleHandler.setToCircle(true);
		wxCircleHandler.addToSocialSDK();
		// 参数1为当前Activity， 参数2为开发者在QQ互联申请的APP ID，参数3为开发者在QQ互联申请的APP kEY.
		UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(context,
				"YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
		qqSsoHandler.addToSocialSDK();
		// 参数1为当前Activity， 参数2为开发者在QQ互联申请的APP ID，参数3为开发者在QQ互联申请的APP kEY.
		QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(context,
				"YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
		qZoneSsoHandler.addToSocialSDK();
		// Adds a "copy link" entry to the share panel; its listener copies android_url to the
		// clipboard, shows a toast and sends an analytics event through SocializeUtils.
		CustomPlatform customPlatform = new CustomPlatform("copy_link", "复制链接",
				R.drawable.copylink);
		// 在回调中实现操作
		customPlatform.mClickListener = new SocializeListeners.OnSnsPlatformClickListener() {

			@Override
			public void onClick(Context context, SocializeEntity arg1,
					SocializeListeners.SnsPostListener arg2) {
				Toast.makeText(context, "复制链接成功", 0).show();
				ClipboardManager cm = (ClipboardManager) context
						.getSystemService(Context.CLIPBOARD_SERVICE);
				cm.setText(android_url);
				SocializeUtils.sendAnalytic(context,
						"com.umeng.custopm.copy_likn", "分享内容", null, "copy_link");
			}
		};
		// mController is set when the field is initialised, before onCreate runs, so it can be
		// configured here.
		mController.getConfig().addCustomPlatform(customPlatform);
		mController.getConfig().setPlatformOrder(SHARE_MEDIA.WEIXIN,
				SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE,
				SHARE_MEDIA.RENREN, SHARE_MEDIA.SINA, SHARE_MEDIA.DOUBAN);
	}

	/**
	 * Expects initdata to have run; a missing extra reaches setText as null, and the price shows
	 * as "￥null".
	 */
	private void showdata() {
		tv_market_price.setText(Market_price);// 市场价
		tv_productname.setText(ProductName);// 商品名字
		tv_price.setText("￥" + ProductPrice);
		tv_productguige.setText(Standard);
		tv_kucun.setText(Kucun);
		tv_baozhiqi.setText(Baozhiqi);
		tv_percheshcount.setText(PurchaseQuantity);// 当前数量
	}

	/**
	 * Every value stays a String; Kucun, Purchase_limit and PurchaseQuantity are parsed later with
	 * Integer.parseInt, so they must hold integers, and Is_discount and Purchase_limit must not be
	 * null.
	 */
	private void initdata() {
		Intent intent = getIntent();
		Market_price = intent.getStringExtra("Market_price");// 市场价格
		ProductName = intent.getStringExtra("ProductName");// 商品抬头
		ProductPrice = intent.getStringExtra("ProductPrice");// 商品价格
		Standard = intent.getStringExtra("Standard");// 规格
		Kucun = intent.getStringExtra("Kucun");// 商品库存
		Baozhiqi = intent.getStringExtra("Baozhiqi");// 保质期
		ImageUrl = intent.getStringExtra("ImageUrl");// 商品图片
		Purchase_limit = intent.getStringExtra("Purchase_limit");// 限购
		PurchaseQuantity = intent.getStringExtra("PurchaseQuantity");// 购买数量
		Id = intent.getStringExtra("Id");// 商品id
		Is_discount = intent.getStringExtra("Is_discount");// 是否限购
		// 以下分享的
		android_url = intent.getStringExtra("android_url");// 分享的网址
		Title = intent.getStringExtra("Title");
		Content = intent.getStringExtra("Content");
		imageurl = intent.getStringExtra("imageurl");// 分享图片的网址
	}

	private void initview() {
		context = this;
		rr_share = (RelativeLayout) findViewById(R.id.rr_share);
		tv_productname = (TextView) findViewById(R.id.tv_productname);
		tv_market_price = (TextView) findViewById(R.id.tv_market_price);
		tv_price = (TextView) findViewById(R.id.tv_price);
		tv_productguige = (TextView) findViewById(R.id.tv_guige);
		tv_kucun = (TextView) findViewById(R.id.tv_kucun);
		tv_baozhiqi = (TextView) findViewById(R.id.tv_baozhiqi);
		tv_percheshcount = (TextView) findViewById(R.id.tv_percheshcount);
		img_exit = (ImageView) findViewById(R.id.img_exit);
		imageview = (LoadNetImageView) findViewById(R.id.imageView1);
		img_reduce = (LinearLayout) findViewById(R.id.img_reduce);
		img_add = (LinearLayout) findViewById(R.id.img_add);
		img_exit.setOnClickListener(this);
		img_add.setOnClickListener(this);
		rr_share.setOnClickListener(this);
		img_reduce.setOnClickListener(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		Intent intent = new Intent();
		intent.putExtra("PurchaseQuantity", tv_percheshcount.getText()
				.toString());
		context.setResult(438, intent);
		if (this.intent == null) {
			this.intent = new Intent();
			this.intent.setAction("IWantToAddCar");
		}
		this.intent.putExtra("PurchaseQuantity", tv_percheshcount.getText()
				.toString());
		// Sends at once; a send from mHandler that sql scheduled may still follow up to 300 ms
		// later with the same intent.
		context.sendBroadcast(this.intent);
		finish();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.img_exit:
			finish();
			break;
		case R.id.rr_share:// 分享
			// The share content is rebuilt from the current extras on every tap.
			mController.openShare(context, false);
			share();
			break;
		case R.id.img_reduce:// 减少商品
			Reduce();// 减一
			break;
		case R.id.img_add:// 增加商品
			add_prouct();
			break;
		}
	}

	/**
	 * The count never drops below 0: at 0 it stays 0, but sql still runs, which deletes any cart
	 * row and inserts none.
	 */
	private void Reduce() {
		int n = Integer.parseInt(tv_percheshcount.getText().toString());
		if (n > 0) {
			n--;
		}
		tv_percheshcount.setText(n + "");
		sql(n + "");
	}

	final UMSocialService mController = UMServiceFactory
			.getUMSocialService("com.umeng.share");

	/**
	 * Gives all four share targets (friend chat, moments, QQ and QZone) the same text, title,
	 * image and link; each setShareMedia call registers content of a different type on the one
	 * controller.
	 */
	protected void share() {
		WeiXinShareContent weixinContent = new WeiXinShareContent();
		// 设置分享文字
		weixinContent.setShareContent(Content);
		// 设置title
		weixinContent.setTitle(Title);

		// 设置分享图片
		weixinContent.setShareImage(new UMImage(context, imageurl));
		// 设置分享内容跳转URL
		weixinContent.setTargetUrl(android_url);
		mController.setShareMedia(weixinContent);

		// 设置QQ分享内容
		QQShareContent qqShareContent = new QQShareContent();
		qqShareContent.setShareContent(Content);
		// 设置分享title
		qqShareContent.setTitle(Title);
		// 设置分享图片
		qqShareContent.setShareImage(new UMImage(context, imageurl));
		// 设置点击分享内容的跳转链接
		qqShareContent.setTargetUrl(android_url);
		mController.setShareMedia(qqShareContent);

		// 设置QQ空间分享内容
		QZoneShareContent qzone = new QZoneShareContent();
		qzone.setShareContent(Content);
		qzone.setTargetUrl(android_url);
		qzone.setTitle(Title);
		qzone.setShareImage(new UMImage(context, imageurl));
		mController.setShareMedia(qzone);
		CircleShareContent circleMedia = new CircleShareContent();
		circleMedia.setShareContent(Content);
		// 设置朋友圈title
		circleMedia.setTitle(Title);
		circleMedia.setShareImage(new UMImage(context, imageurl));
		circleMedia.setTargetUrl(android_url);
		mController.setShareMedia(circleMedia);
	}

	/**
	 * Raises the count by one when it is under the stock and under any purchase limit, and caps it
	 * at 99. Example: count 2, Kucun "5", Purchase_limit "0" gives 3, saved through sql, then the
	 * image animation runs. With Purchase_limit "3" and count 3 the limit message is shown
	 * instead.
	 */
	private void add_prouct() {
		int n = Integer.parseInt(tv_percheshcount.getText().toString());
		if (n < Integer.parseInt(Kucun)) {
			// A Purchase_limit of "0" means there is no per-order limit, so only the stock and the
			// 99 cap apply.
			if (Purchase_limit.equals("0")) {
				if (n < 99) {
					n++;
				}
				// At 99 the count stays the same, but the row is still rewritten and the animation
				// still plays.
				tv_percheshcount.setText(n + "");
				sql(n + "");
				int[] start_location = new int[2];
				// 获取当前的位置坐标
				imageview.getLocationInWindow(start_location);
				ball = new LoadNetImageView(context);
				ball.setImageUrl(context, ImageUrl);
				setAnim(ball, start_location);// 开始执行动画
			} else {
				if (n < Integer.parseInt(Purchase_limit)) {
					if (n < 99) {
						n++;
					}
					tv_percheshcount.setText(n + "");
					sql(n + "");
					int[] start_location = new int[2];
					// 获取当前的位置坐标
					imageview.getLocationInWindow(start_location);
					ball = new LoadNetImageView(context);
					ball.setImageUrl(context, ImageUrl);
					setAnim(ball, start_location);
				} else {
					Futil.showMessage(context, "此商品最多可以购买"
							+ Integer.parseInt(Purchase_limit) + "件");
				}
			}
		} else {
			// Stock is used up. The limit message is shown when the count equals a set limit, and
			// the stock message otherwise.
			if (!Purchase_limit.equals("0") && n == Integer.parseInt(Purchase_limit)) {
				Futil.showMessage(context, "此商品最多可以购买"
						+ Integer.parseInt(Purchase_limit) + "件");
			} else {
				Futil.showMessage(context, "库存不足");
			}
		}
	}

	/**
	 * Replaces the cart row for Id instead of updating it: any existing row is deleted, then a
	 * fresh row is inserted unless change is "0". An empty change only deletes. A new SqlHelper
	 * and database handle are opened on every call and closed at the end.
	 */
	public void sql(String change) {
		helper = new SqlHelper();
		db = helper.getWritableDatabase();
		// 根据商品id在购物车中查找
		Cursor cursor = db.rawQuery("select * from sql_shoppingcar where id=?",
				new String[] { Id });
		if (!change.equals("")) {
			if (cursor.moveToNext()) {
				db.delete("sql_shoppingcar", "id=?", new String[] { Id });
			}
			ContentValues cv = new ContentValues();
			cv.put("id", Id);
			cv.put("name", ProductName);
			cv.put("img", ImageUrl);
			cv.put("price", ProductPrice);
			cv.put("standard", Standard);

			// When Is_discount is "1" the purchase limit is stored as the repertory, otherwise the
			// stock, so the cart caps the quantity with the same number that applies here.
			if (Is_discount.equals("1")) {
				cv.put("repertory", Purchase_limit);
			} else {
				cv.put("repertory", Kucun);
			}
			cv.put("number", Integer.parseInt(change));
			Log.d("TAG", change);
			if (!change.equals("0")) {
				db.insert("sql_shoppingcar", null, cv);
			}
		} else {
			if (cursor.moveToNext()) {
				db.delete("sql_shoppingcar", "id=?", new String[] { Id });
			}
		}
		if (this.intent == null) {
			this.intent = new Intent();
			this.intent.setAction("IWantToAddCar");
		}
		this.intent.putExtra("PurchaseQuantity", tv_percheshcount.getText()
				.toString());
		// Delays the broadcast by 300 ms, the length of the fly-to-cart animation; taps less than
		// 300 ms apart queue several sends, each carrying the newest count.
		mHandler.sendEmptyMessageDelayed(439, 300);
		cursor.close();
		db.close();
	}

	/**
	 * Does nothing once mActivityReference no longer yields the activity; code 439 is the only
	 * message handled and sends the shared broadcast intent.
	 */
	private MyHandler mHandler = new MyHandler(this) {
		@Override
		public void handleMessage(Message msg) {
			Activity activity = mActivityReference.get();
			if (activity != null) {
				if (msg.what == 439) {
					context.sendBroadcast(intent);
				}
			}
		}
	};

	// 创建动画层
	private ViewGroup createAnimLayout() {
		// Each call adds another full-screen transparent layer to the window's decor view, with id
		// Integer.MAX_VALUE, and every tap on plus creates one.
		ViewGroup rootView = (ViewGroup) context.getWindow().getDecorView();
		LinearLayout animLayout = new LinearLayout(context);
		LayoutParams lp = new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);
		animLayout.setLayoutParams(lp);
		animLayout.setId(Integer.MAX_VALUE);
		animLayout.setBackgroundResource(android.R.color.transparent);
		rootView.addView(animLayout);
		return animLayout;
	}

	// 把需要产生动画的布局添加到动画层
	private View addViewToAnimLayout(final ViewGroup parent, final View view,
			int[] location) {
		// Positions the view with margins inside the LinearLayout layer, so location must be in
		// window coordinates, the same frame that getLocationInWindow returns; parent itself is
		// not used.
		int x = location[0];
		int y = location[1];
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		lp.leftMargin = x;
		lp.topMargin = y;
		view.setLayoutParams(lp);
		return view;
	}

	/**
	 * Moves the image copy from the centre of the product image toward the cart icon while
	 * shrinking it, then hides it when the animation ends.
	 */
	private void setAnim(final View v, int[] start_location) {
		anim_mask_layout = null;
		anim_mask_layout = createAnimLayout();
		anim_mask_layout.addView(v);
		// Shifts the image's top-left corner by half its side to reach its centre, e.g. corner
		// (189, 300) with side 702 gives (540, 651).
		int[] start = new int[] { start_location[0] + with / 2,
				start_location[1] + with / 2 };
		final View view = addViewToAnimLayout(anim_mask_layout, v, start);
		int[] end_location = new int[2];
		MainActivity.home_car.getLocationInWindow(end_location);
		// The horizontal target is 40 pixels left of the screen's middle, not the cart icon's x,
		// e.g. 1080 / 2 − 540 − 40 = −40; only the icon's y is read, so MainActivity.home_car must
		// already be laid out and not null.
		int endX = (int) (display.getWidth() * 0.5) - start[0] - 40;
		int endY = end_location[1] - start[1];

		TranslateAnimation translateAnimationX = new TranslateAnimation(0, endX,
				0, 0);
		translateAnimationX.setInterpolator(new LinearInterpolator());
		translateAnimationX.setRepeatCount(0);// 动画重复执行的次数
		translateAnimationX.setFillAfter(true);
		TranslateAnimation translateAnimationY = new TranslateAnimation(0, 0, 0,
				endY);
		// The horizontal move is linear and the vertical move accelerates, so together they trace
		// a curved path down to the cart.
		translateAnimationY.setInterpolator(new AccelerateInterpolator());
		translateAnimationY.setRepeatCount(0);// 动画重复执行的次数
		translateAnimationX.setFillAfter(true);

		// Scales from 30% down to 10% around the view's top-left corner.
		ScaleAnimation scaleAnimation = new ScaleAnimation(0.3f, 0.1f, 0.3f,
				0.1f);
		scaleAnimation.setDuration(1);
		scaleAnimation.setFillAfter(true);

		AnimationSet set = new AnimationSet(false);
		set.setFillAfter(false);
		set.addAnimation(scaleAnimation);
		set.addAnimation(translateAnimationY);
		set.addAnimation(translateAnimationX);
		// Applied to the whole set, so the scale and both moves run together for 300 ms, and with
		// fill-after off on the set the view returns to its start when it ends.
		set.setDuration(300);// 动画的执行时间
		view.startAnimation(set);
		// 动画监听事件
		set.setAnimationListener(new Animation.AnimationListener() {
			// 动画的开始
			@Override
			public void onAnimationStart(Animation animation) {
				v.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			// 动画的结束
			@Override
			public void onAnimationEnd(Animation animation) {
				// Hiding the view at the end keeps it from reappearing at its start position; the
				// view and its layer stay in the window's decor view.
				v.setVisibility(View.GONE);
			}
		});
	}
}
