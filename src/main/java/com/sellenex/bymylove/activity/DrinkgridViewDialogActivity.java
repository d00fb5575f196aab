/*
 * Shows one product's details in a dialog-sized activity, lets the user change its cart quantity,
 * and offers social sharing. onCreate sizes the window, reads the product fields from the
 * launching Intent, fills the views, and registers the share platforms. Each plus or minus tap
 * rewrites the product's row in the local sql_shoppingcar table through sql(). sql() then
 * schedules two quantity broadcasts through mHandler. A plus tap also flies a small copy of the
 * product image across an overlay layer. When the activity pauses, it returns the quantity as
 * result code 438, rebroadcasts it and finishes, so the dialog never stays behind another screen.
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chatuidemo.ui.MainActivity;
import com.sellenex.buymylove.sql.SqlHelper;
import com.sellenex.buymylove.util.MyHandler;
import com.sellenex.buymylove.util.SharedPreUtils;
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

public class DrinkgridViewDialogActivity extends Activity implements
		View.OnClickListener {
	private TextView  tv_price, tv_productname, tv_productguige, tv_kucun,
			tv_baozhiqi;
	private ImageView img_exit;
	private Activity context;
	private Intent intent1,intent;
	private LoadNetImageView imageview,ball;
	private ViewGroup anim_mask_layout;
	private String ImageUrl, ProductName, ProductPrice,
			Standard, Kucun, Baozhiqi, Purchase_limit,Market_price;
	private TextView tv_market_price,tv_percheshcount;
	private LinearLayout img_reduce, img_add;
	private Display display;
	private String PurchaseQuantity,Id,Is_discount;
	private SqlHelper helper;
	private SQLiteDatabase db;
	/**
	 * Side length in pixels of the square product image, 65% of screen width. setAnim uses it to
	 * start the flying image at the picture's centre.
	 */
	private int with;
	/**
	 * Target point for the add-to-cart animation, read from SharedPreUtils in initdata rather than
	 * measured here.
	 */
	private int endLocationX;
	private int endLocationY;
	private RelativeLayout rr_share;
	// 友盟分享相关
	private String android_url, Title, Content, imageurl;
	/**
	 * Shared share controller; onCreate registers platforms on it, and share() sets the
	 * per-platform content it posts.
	 */
	final UMSocialService mController = UMServiceFactory
			.getUMSocialService("com.umeng.share");
	// 微信 appid appsecret
	String appID = "YOUR_WECHAT_APP_ID";
	String appSecret = "YOUR_WECHAT_APP_SECRET";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.productdetail);
		WindowManager m = getWindowManager();
		Window win = this.getWindow();
		display = m.getDefaultDisplay(); // 为获取屏幕宽、高
		WindowManager.LayoutParams p = win.getAttributes(); // 获取对话框当前的参数值
		p.width = (int) (display.getWidth() * 0.87); // 宽度设置为屏幕的0.87
		p.height = (int) (display.getHeight() * 0.84); // 高度设置为屏幕的0.84
		win.setAttributes(p);
		// initview must run before initdata because it assigns context, which initdata passes to
		// SharedPreUtils; showdata needs both views and data.
		initview();
		initdata();
		showdata();
		ViewGroup.LayoutParams params = imageview.getLayoutParams();
		// For example, a 720-pixel-wide display gives with = 468, so the image becomes 468 by 468.
		with = (int) (display.getWidth() * 0.65);
		params.height = with;
		params.width = with;
		imageview.setLayoutParams(params);
		imageview.setImageUrl(context, ImageUrl);
		// 微信好友
		UMWXHandler wxHandler = new UMWXHandler(context, appID, appSecret);
		wxHandler.addToSocialSDK();

		// 支持微信朋友圈
		UMWXHandler wxCircleHandler = new UMWXHandler(context, appID, appSecret);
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
		
		final CustomPlatform  customPlatform=new CustomPlatform("copy_link", "复制链接", R.drawable.copylink);
		// Extra share-panel entry that copies android_url to the clipboard instead of posting
		// anywhere.
		customPlatform.mClickListener = new SocializeListeners.OnSnsPlatformClickListener() {

			@Override
			public void onClick(Context clickContext, SocializeEntity entity,
					SocializeListeners.SnsPostListener listener) {
				Toast.makeText(clickContext, "复制链接成功", Toast.LENGTH_SHORT).show();
				ClipboardManager cm = (ClipboardManager) clickContext.getSystemService(Context.CLIPBOARD_SERVICE);
				cm.setText(android_url);
				String entityName = "分享内容";
				SocializeUtils.sendAnalytic(clickContext, "com.umeng.custopm.copy_likn", entityName, null, "copy_link");
				
			}
		};
		mController.getConfig().addCustomPlatform(customPlatform);

		// 设置分享面板中各平台的排列顺序
		mController.getConfig().setPlatformOrder(SHARE_MEDIA.WEIXIN,
				SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ,
				SHARE_MEDIA.QZONE, SHARE_MEDIA.RENREN,
				SHARE_MEDIA.SINA, SHARE_MEDIA.DOUBAN
				);

	}

	/**
	 * Copies the Intent values read by initdata into the views; the price gets a yuan sign prefix,
	 * and the quantity view seeds Reduce and add_prouct.
	 */
	private void showdata() {
		tv_market_price.setText(Market_price);
		tv_productname.setText(ProductName);
		tv_price.setText("￥" + ProductPrice);
		tv_productguige.setText(Standard);
		tv_kucun.setText(Kucun);
		tv_baozhiqi.setText(Baozhiqi);
		tv_percheshcount.setText(PurchaseQuantity);
	}

	/**
	 * Every product field comes from the launching Intent as a string. Kucun, PurchaseQuantity and
	 * Purchase_limit are later parsed as integers, and Is_discount and Purchase_limit are compared
	 * with equals, so those extras must be present.
	 */
	private void initdata() {
		Intent intent = getIntent();
		Market_price=intent.getStringExtra("Market_price");
		ProductName = intent.getStringExtra("ProductName");
		ProductPrice = intent.getStringExtra("ProductPrice");
		Standard = intent.getStringExtra("Standard");
		Kucun = intent.getStringExtra("Kucun");
		Baozhiqi = intent.getStringExtra("Baozhiqi");
		ImageUrl = intent.getStringExtra("ImageUrl");
		Purchase_limit = intent.getStringExtra("Purchase_limit");
		PurchaseQuantity = intent.getStringExtra("PurchaseQuantity");
		Id = intent.getStringExtra("Id");
		Is_discount = intent.getStringExtra("Is_discount");
		android_url = intent.getStringExtra("android_url");
		// 分享
		Title = intent.getStringExtra("Title");
		Content = intent.getStringExtra("Content");
		imageurl = intent.getStringExtra("imageurl");
		endLocationX = SharedPreUtils.getInt("endLocationX", context);
		endLocationY = SharedPreUtils.getInt("endLocationY", context);
	}

	private void initview() {
		context = this;
		rr_share = (RelativeLayout) findViewById(R.id.rr_share);
		tv_productname = (TextView) findViewById(R.id.tv_productname);
		tv_market_price=(TextView)findViewById(R.id.tv_market_price);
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
		// Result code 438 carries the final quantity to the caller. The same value is broadcast
		// under both actions so listeners see it even if a delayed handler broadcast has not
		// fired.
		Intent intent =new Intent();
		intent.putExtra("PurchaseQuantity", tv_percheshcount.getText().toString());
		context.setResult(438,intent);
		// The two broadcast intents are created lazily and reused by sql(), so only the
		// PurchaseQuantity extra changes between sends.
		if(this.intent==null){
			this.intent=new Intent();
			this.intent.setAction("IWantToAddCar");
		}
		this.intent.putExtra("PurchaseQuantity", tv_percheshcount.getText()
				.toString());
		if(this.intent1==null){
			this.intent1=new Intent();
			this.intent1.setAction("IWantToAddCar_Activity");
		}
		this.intent1.putExtra("PurchaseQuantity", tv_percheshcount.getText()
				.toString());
		context.sendBroadcast(this.intent);
		context.sendBroadcast(intent1);
		// Finishing inside onPause closes the dialog whenever it loses the foreground, including
		// when the share panel or another app takes over.
		this.finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_exit:
			this.finish();
			break;
		case R.id.rr_share:
			// The panel is opened before share() sets the content, so the content is in place by
			// the time the user picks a platform.
			mController.openShare(context, false);
			share();
			break;
		case R.id.img_reduce:
			Reduce();
			break;
		case R.id.img_add:
			add_prouct();
			break;
		default:
			break;
		}

	}

	/**
	 * Lowers the count by one but not below zero. A count of 1 becomes "0", which makes sql()
	 * delete the cart row without inserting a new one.
	 */
	private void Reduce() {
		int n = Integer.parseInt(tv_percheshcount.getText().toString());
		if (n > 0) {
			n--;
		}
		tv_percheshcount.setText(n + "");
		sql(n + "");
	}

	/**
	 * Builds the same title, text, image and link for four share targets and sets each on the
	 * shared controller.
	 */
	protected void share() {

		// 设置分享内容
		WeiXinShareContent weixinContent = new WeiXinShareContent();
		weixinContent.setShareContent(Content);
		weixinContent.setTitle(Title);
		weixinContent.setShareImage(new UMImage(context, imageurl));
		weixinContent.setTargetUrl(android_url);
		mController.setShareMedia(weixinContent);
		// 配置QQ分享
		QQShareContent qqShareContent = new QQShareContent();
		qqShareContent.setShareContent(Content);
		qqShareContent.setTitle(Title);
		qqShareContent.setShareImage(new UMImage(context, imageurl));
		qqShareContent.setTargetUrl(android_url);
		mController.setShareMedia(qqShareContent);

		QZoneShareContent qzone = new QZoneShareContent();
		qzone.setShareContent(Content);
		qzone.setTargetUrl(android_url);
		qzone.setTitle(Title);
		qzone.setShareImage(new UMImage(context, imageurl));
		mController.setShareMedia(qzone);

		CircleShareContent circleMedia = new CircleShareContent();
		circleMedia.setShareContent(Content);
		circleMedia.setTitle(Title);
		circleMedia.setShareImage(new UMImage(context, imageurl));
		circleMedia.setTargetUrl(android_url);
		mController.setShareMedia(circleMedia);

	}

	/**
	 * Raises the count only while it is below the stock in Kucun. A Purchase_limit of "0" means no
	 * per-product limit; any other value caps the count. Both paths also stop at 99, but at 99 the
	 * row is still rewritten and the animation still plays.
	 */
	private void add_prouct() {
			int n = Integer.parseInt(tv_percheshcount.getText().toString());
			if (n < Integer.parseInt(Kucun)) {
				if (Purchase_limit.equals("0")) {
					if (n < 99) {
						n++;
					}
					tv_percheshcount.setText(n + "");
					sql(n + "");
					int[] start_location = new int[2];
					imageview.getLocationInWindow(start_location);
					ball = new LoadNetImageView(context);
					ball.setImageUrl(context, ImageUrl);
					setAnim(ball, start_location);
				} else {
					// Example: with Kucun "5" and Purchase_limit "3", a count of 2 becomes 3,
					// while a count of 3 shows the limit message.
					if (n < Integer.parseInt(Purchase_limit)) {
						if (n < 99) {
							n++;
						}
						tv_percheshcount.setText(n + "");
						sql(n + "");
						int[] start_location = new int[2];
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
				// Reached when the count has hit stock; if the count also equals a set limit
				// (not "0"), the limit message wins over the out-of-stock one. Purchase_limit must
				// parse as an integer here.
				if (!Purchase_limit.equals("0") && n == Integer.parseInt(Purchase_limit)) {
					Futil.showMessage(context, "此商品最多可以购买"
							+ Integer.parseInt(Purchase_limit) + "件");
				} else {
					Futil.showMessage(context, "库存不足");
				}
			}
		
	}

	/**
	 * Stores the product in the cart table by deleting any row with this Id and, if change is a
	 * non-zero number, inserting a fresh row with that count. An empty change only deletes. The
	 * quantity broadcasts follow 300 ms later through mHandler.
	 */
	public void sql(String change) {
		helper = new SqlHelper();
		db = helper.getWritableDatabase();
		Cursor c = db.rawQuery("select * from sql_shoppingcar where id=?",
				new String[] { Id });
		if (!change.equals("")) {
			if (c.moveToNext()) {
				db.delete("sql_shoppingcar", "id=?", new String[] { Id });
			}
			ContentValues values = new ContentValues();
			values.put("id", Id);
			values.put("name", ProductName);
			values.put("img", ImageUrl);
			values.put("price", ProductPrice);
			values.put("standard", Standard);
			// For discounted items ("1"), the repertory column holds the purchase limit rather
			// than stock, so cart screens read the effective maximum from it.
			if (Is_discount.equals("1")) {
				values.put("repertory", Purchase_limit);
			} else {
				values.put("repertory", Kucun);
			}
			// change must parse as an integer here, or the insert below is never reached.
			values.put("number", Integer.parseInt(change));
			Log.d("TAG", change);
			if (!change.equals("0")) {
				db.insert("sql_shoppingcar", null, values);
			}
		} else {
			if (c.moveToNext()) {
				db.delete("sql_shoppingcar", "id=?", new String[] { Id });
			}
		}
		if(this.intent==null){
			this.intent=new Intent();
			this.intent.setAction("IWantToAddCar");
		}
		this.intent.putExtra("PurchaseQuantity", tv_percheshcount.getText()
				.toString());
		if(this.intent1==null){
			this.intent1=new Intent();
			this.intent1.setAction("IWantToAddCar_Activity");
		}
		this.intent1.putExtra("PurchaseQuantity", tv_percheshcount.getText()
				.toString());
		// Message 439 is the only case handled below; the delay lets the table write complete
		// before listeners are notified.
		mHandler.sendEmptyMessageDelayed(439, 300);
		c.close();
		db.close();
	}
	/**
	 * 延时发送购物车数量变化的广播
	 */
	private MyHandler mHandler = new MyHandler(this){
		@Override
		public void handleMessage(Message msg) {
			Activity reference = mActivityReference.get();
			// When the reference is null, the broadcasts are skipped. On 439, intent1 is sent
			// first and then intent, each carrying the quantity set in sql().
			if (reference != null) {
				switch (msg.what) {
				case 439:
					context.sendBroadcast(intent1);
					context.sendBroadcast(intent);
				default:
					break;
				}
			}
		};
	};
	/**
	 * 创建覆盖在窗口上的动画层
	 */
	private ViewGroup createAnimLayout() {
		// Adds a transparent full-window layer to the decor view so the flying image can cross the
		// whole dialog. Each call adds a new layer.
		ViewGroup rootView = (ViewGroup) context.getWindow().getDecorView();
		LinearLayout animLayout = new LinearLayout(context);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		animLayout.setLayoutParams(lp);
		animLayout.setId(Integer.MAX_VALUE);
		animLayout.setBackgroundResource(android.R.color.transparent);
		rootView.addView(animLayout);
		return animLayout;
	}

	/**
	 * Places the view at the given window coordinates by using them as left and top margins inside
	 * the overlay. The parent argument is not used.
	 */
	private View addViewToAnimLayout(final ViewGroup parent, final View view,
			int[] location) {
		int x = location[0];
		int y = location[1];
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.leftMargin = x;
		lp.topMargin = y;
		view.setLayoutParams(lp);
		return view;
	}

	/**
	 * Plays the add-to-cart flight for the given view. Every child animation runs for the set's
	 * 300 ms; the view is visible at the start and gone at the end.
	 */
	private void setAnim(final View v, int[] start_location) {
		anim_mask_layout = null;
		anim_mask_layout = createAnimLayout();
		anim_mask_layout.addView(v);// 把动画小球添加到动画层
		View view = v;
		AnimationSet set = null;
		// Centre of the square product image. For example, an image at (100, 200) with with = 468
		// starts at (334, 434).
		int[] start = { start_location[0] + with / 2,
				start_location[1] + with / 2 };
		{
			view = addViewToAnimLayout(anim_mask_layout, v, start);
			int[] end_location = new int[2];// 存储动画结束位置的X，Y坐标
			MainActivity.home_car.getLocationInWindow(end_location);
			// The offsets are relative to the start point, with fixed 40 and 140 pixel
			// corrections. For example, endLocationX = 600 and start x = 334 gives endX = 226.
			int endX = endLocationX - start[0] - 40;
			int endY = endLocationY - start[1] - 140;
			TranslateAnimation translateAnimationX = new TranslateAnimation(0,
					endX, 0, 0);
			translateAnimationX.setInterpolator(new LinearInterpolator());
			translateAnimationX.setRepeatCount(0);// 动画重复执行的次数
			translateAnimationX.setFillAfter(true);

			// X moves linearly while Y accelerates, so the image follows a falling curve rather
			// than a straight line.
			TranslateAnimation translateAnimationY = new TranslateAnimation(0,
					0, 0, endY);
			translateAnimationY.setInterpolator(new AccelerateInterpolator());
			translateAnimationY.setRepeatCount(0);// 动画重复执行的次数
			translateAnimationX.setFillAfter(true);

			// Shrinks the image from 30% to 10% of its size, pivoting on its top-left corner.
			ScaleAnimation scaleAnimation = new ScaleAnimation(0.3f, 0.1f,
					0.3f, 0.1f);
			scaleAnimation.setDuration(1);
			scaleAnimation.setFillAfter(true);
			set = new AnimationSet(false);
			set.setFillAfter(false);
			set.addAnimation(scaleAnimation);
			set.addAnimation(translateAnimationY);
			set.addAnimation(translateAnimationX);

			set.setDuration(300);// 动画的执行时间
			view.startAnimation(set);
		}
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
				v.setVisibility(View.GONE);
			}
		});

	}
}
