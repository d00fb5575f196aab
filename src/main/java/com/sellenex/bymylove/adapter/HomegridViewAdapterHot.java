/*
 * Shows a grid of products, each with name, price, spec, image and a purchase count, and lets the
 * user change that count with add and reduce controls on the row or in a detail dialog. Every
 * count change goes through sql(), which stores the new count on the item and rewrites that
 * product's row in the sql_shoppingcar table, then posts message 99 to the caller's handler. An
 * increment is accepted only while the count is below the stock value and, when the purchase limit
 * is not "0", below that limit; a row increment also flies a copy of the product image toward
 * MainActivity.home_car. Clicking a row image posts message 431 with the position and the current
 * count.
 */
package com.sellenex.bymylove.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.chatuidemo.ui.MainActivity;
import com.sellenex.buymylove.bean.Product;
import com.sellenex.buymylove.sql.SqlHelper;
import com.sellenex.control.Futil;
import com.sellenex.goumylove.R;
import com.alnera.httptools.LoadNetImageView;

import java.util.List;

public class HomegridViewAdapterHot extends BaseAdapter{
	/**
	 * The caller's list itself, not a copy, so purchase counts written by sql() and the dialog are
	 * visible to the caller too.
	 */
	private List<Product> datas;
	private Context context;
	/**
	 * Receives 431 when an image or the share control is clicked (arg1 is the position) and 99
	 * after every cart write or reduce.
	 */
	private Handler handler;
	/**
	 * helper and db are replaced and closed again on each sql() call; no connection stays open
	 * between calls.
	 */
	private SqlHelper helper;
	private SQLiteDatabase db;
	 /**
	  * Only the most recent flying image; each accepted row increment overwrites it.
	  */
	 private LoadNetImageView ball;
	 /**
	  * The overlay made for the most recent animation; setAnim creates a new one each time.
	  */
	 private ViewGroup anim_mask_layout;
	public HomegridViewAdapterHot(List<Product> datas, Context context,Handler handler) {
		super();
		this.datas = datas;
		this.context = context;
		this.handler = handler;
	}
	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is used as the id, so ids move when items are inserted or removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final int	index=position;
		final HolderView holder;
		// On a new cell the layout is inflated once and its views are cached in a HolderView tag;
		// recycled cells reuse that tag.
		if (convertView==null) {
			holder = new HolderView();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.secondclassifyitem, null);
			holder.img = (LoadNetImageView) convertView
					.findViewById(R.id.img);
			holder.name = (TextView) convertView
					.findViewById(R.id.name);
			holder.tv_bottomprice = (TextView) convertView
					.findViewById(R.id.tv_bottomprice);
			holder.rrl_price = (RelativeLayout) convertView
					.findViewById(R.id.rrl_price);
			holder.tv_price = (TextView) convertView
					.findViewById(R.id.tv_price);
			holder.rrl_add_reduce = (RelativeLayout) convertView
					.findViewById(R.id.rrl_add_reduce);
			holder.imgrightadd = (RelativeLayout) convertView
					.findViewById(R.id.imgrightadd);
			holder.lly_reduce = (RelativeLayout) convertView
					.findViewById(R.id.lly_reduce);
			holder.lly_add = (RelativeLayout) convertView
					.findViewById(R.id.lly_add);
			holder.tv_percheshcount = (TextView) convertView
					.findViewById(R.id.tv_percheshcount);
			holder.tv_guige = (TextView) convertView
					.findViewById(R.id.tv_guige);
			holder.tv_specialprice=(TextView)convertView.findViewById(R.id.tv_specialprice);
			holder.tv_market_price = (TextView) convertView
					.findViewById(R.id.tv_market_price);
			holder.viewline = convertView
					.findViewById(R.id.viewline);
			convertView.setTag(holder);
		} else {
			holder = (HolderView) convertView.getTag();
		}
		// The purchase quantity is a string and must parse as an integer, or the next line throws
		// NumberFormatException.
		holder.tv_percheshcount.setText(datas.get(position).getPurchaseQuantity());
		// A count above zero, for example "2", shows the stepper and the price block and hides the
		// single add button, bottom price, market price and line; "0" shows the opposite set.
		if(Integer.valueOf(holder.tv_percheshcount.getText().toString()).intValue()>0){
			holder.rrl_add_reduce.setVisibility(View.VISIBLE);
			holder.imgrightadd.setVisibility(View.INVISIBLE);
			holder.tv_bottomprice.setVisibility(View.INVISIBLE);
			holder.tv_market_price.setVisibility(View.INVISIBLE);
			holder.viewline.setVisibility(View.INVISIBLE);
			holder.rrl_price.setVisibility(View.VISIBLE);
		}else{
			holder.rrl_add_reduce.setVisibility(View.INVISIBLE);
			holder.imgrightadd.setVisibility(View.VISIBLE);
			holder.tv_bottomprice.setVisibility(View.VISIBLE);
			holder.tv_market_price.setVisibility(View.VISIBLE);
			holder.viewline.setVisibility(View.VISIBLE);
			holder.rrl_price.setVisibility(View.INVISIBLE);
		}
		// The "discount" label is set when the flag is "1" and cleared for other rows.
		if(datas.get(position).getIs_discount().equals("1"))
			holder.tv_specialprice.setText("优惠   ");
		else
			holder.tv_specialprice.setText("");
		
		holder.img.setImageUrl(context,
				datas.get(position).getImageUrl());
		holder.name.setText(datas.get(position).getProductName());
		holder.tv_price.setText("￥"+datas.get(position).getProductPrice());
		holder.tv_bottomprice.setText("￥"+datas.get(position).getProductPrice());
		holder.tv_market_price.setText(datas.get(position).getMarket_price());
		holder.tv_guige.setText(datas.get(position).getStandard());
		// The listener captures this call's position and holder, so it is set again on each bind
		// and never acts on a stale row.
		holder.img.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Carries the position in arg1 and the displayed count as a string in obj.
				Message m = new Message();
				m.what = 431;
				m.arg1 = position;
				m.obj = holder.tv_percheshcount.getText().toString();
				handler.sendMessage(m);
			System.out.println(datas.get(position).getShare().getShare_img());
				
			}
		});
		// The single add button, shown while the count is zero. The count is read from the view
		// text, not the item. With stock 5, limit "3" and count 3, the stock test passes but 3 < 3
		// fails, so the limit message appears; with stock 5, limit "0" and count 5, the stock test
		// fails, 5 differs from the limit 0, and "库存不足" is shown.
		holder.imgrightadd.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
					int n=Integer.parseInt(holder.tv_percheshcount.getText().toString());
				if(n<Integer.parseInt(datas.get(position).getKucun())){
				if(datas.get(position).getPurchase_limit().equals("0")){
					// A count already at 99 stays at 99, yet the value is still written and the
					// image still flies.
					if (n < 99) {
						n++;
					}
					// Switches the row to the stepper layout, matching what getView shows for a
					// count above zero.
					if (n > 0) {
						holder.tv_bottomprice.setVisibility(View.INVISIBLE);
						holder.tv_market_price.setVisibility(View.INVISIBLE);
						holder.viewline.setVisibility(View.INVISIBLE);
						holder.rrl_price.setVisibility(View.VISIBLE);
						holder.rrl_add_reduce.setVisibility(View.VISIBLE);
						holder.imgrightadd.setVisibility(View.INVISIBLE);
					}
					holder.tv_percheshcount.setText(n + "");
					// The view text is set before sql() so the row and the table hold the same
					// count.
					sql(index, n + "");
					// Window coordinates of the row image are the start point of the flight toward
					// the cart icon.
					int[] startLocation = new int[2];
					holder.img.getLocationInWindow(startLocation);// 获取点击商品图片的位置
					ball = new LoadNetImageView(context);// 飞入购物车的商品图片
					ball.setImageUrl(context,datas.get(position).getImageUrl());
					setAnim(ball, startLocation);// 开始执行动画
					}else{
						if(n < Integer.parseInt(datas.get(position).getPurchase_limit())){
							if (n < 99) {
								n++;
							}
							if (n > 0) {
								holder.tv_bottomprice.setVisibility(View.INVISIBLE);
								holder.tv_market_price.setVisibility(View.INVISIBLE);
								holder.viewline.setVisibility(View.INVISIBLE);
								holder.rrl_price.setVisibility(View.VISIBLE);
								holder.rrl_add_reduce.setVisibility(View.VISIBLE);
								holder.imgrightadd.setVisibility(View.INVISIBLE);
							}
							holder.tv_percheshcount.setText(n + "");
							sql(index, n + "");
							int[] startLocation = new int[2];
							holder.img.getLocationInWindow(startLocation);// 获取点击商品图片的位置
							ball = new LoadNetImageView(context);// 飞入购物车的商品图片
							ball.setImageUrl(context,datas.get(position).getImageUrl());
							setAnim(ball, startLocation);// 开始执行动画
					}else{
						Futil.showMessage(context, "此商品最多可以购买"+Integer.parseInt(datas.get(position).getPurchase_limit())+"件");
					}
				}
				}else{
					// Reached when the count is not below stock; if it equals the limit, the limit
					// message wins over the stock message.
					if(n==Integer.parseInt(datas.get(position).getPurchase_limit())){
						Futil.showMessage(context, "此商品最多可以购买"+Integer.parseInt(datas.get(position).getPurchase_limit())+"件");
					}else{
						Futil.showMessage(context, "库存不足");
					}
				}
			}
		});
		// Lowers the count by one and never below zero; at zero the row returns to the single add
		// button, and sql() with "0" deletes the product's cart row without inserting a new one.
		holder.lly_reduce.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				int n=Integer.parseInt(holder.tv_percheshcount.getText().toString());
				if(n>0){
					n--;
				}
				if(n==0){
					holder.rrl_add_reduce.setVisibility(View.INVISIBLE);
					holder.imgrightadd.setVisibility(View.VISIBLE);
					holder.tv_bottomprice.setVisibility(View.VISIBLE);
					holder.tv_market_price.setVisibility(View.VISIBLE);
					holder.viewline.setVisibility(View.VISIBLE);
					holder.rrl_price.setVisibility(View.INVISIBLE);
				}
				holder.tv_percheshcount.setText(n+"");
				sql(index, n+"");
				// sql() has already posted 99, so the handler gets 99 twice for each reduce.
				handler.sendEmptyMessage(99);
			}
		});
		// Plus button of the stepper; applies exactly the same stock, limit and 99 rules and
		// animation as the single add button.
		holder.lly_add.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				int n=Integer.parseInt(holder.tv_percheshcount.getText().toString());
				if(n<Integer.parseInt(datas.get(position).getKucun())){
				if(datas.get(position).getPurchase_limit().equals("0")){
					if (n < 99) {
						n++;
					}
					if (n > 0) {
						holder.tv_bottomprice.setVisibility(View.INVISIBLE);
						holder.tv_market_price.setVisibility(View.INVISIBLE);
						holder.viewline.setVisibility(View.INVISIBLE);
						holder.rrl_price.setVisibility(View.VISIBLE);
						holder.rrl_add_reduce.setVisibility(View.VISIBLE);
						holder.imgrightadd.setVisibility(View.INVISIBLE);
					}
					holder.tv_percheshcount.setText(n + "");
					sql(index, n + "");
					int[] startLocation = new int[2];
					holder.img.getLocationInWindow(startLocation);// 获取点击商品图片的位置
					ball = new LoadNetImageView(context);// 飞入购物车的商品图片
					ball.setImageUrl(context,datas.get(position).getImageUrl());
					setAnim(ball, startLocation);// 开始执行动画
					}else{
						if(n < Integer.parseInt(datas.get(position).getPurchase_limit())){
							if (n < 99) {
								n++;
							}
							if (n > 0) {
								holder.tv_bottomprice.setVisibility(View.INVISIBLE);
								holder.tv_market_price.setVisibility(View.INVISIBLE);
								holder.viewline.setVisibility(View.INVISIBLE);
								holder.rrl_price.setVisibility(View.VISIBLE);
								holder.rrl_add_reduce.setVisibility(View.VISIBLE);
								holder.imgrightadd.setVisibility(View.INVISIBLE);
							}
							holder.tv_percheshcount.setText(n + "");
							sql(index, n + "");
							int[] startLocation = new int[2];
							holder.img.getLocationInWindow(startLocation);// 获取点击商品图片的位置
							ball = new LoadNetImageView(context);// 飞入购物车的商品图片
							ball.setImageUrl(context,datas.get(position).getImageUrl());
							setAnim(ball, startLocation);// 开始执行动画
					}else{
						Futil.showMessage(context, "此商品最多可以购买"+Integer.parseInt(datas.get(position).getPurchase_limit())+"件");
					}
				}
				}else{
					if(n==Integer.parseInt(datas.get(position).getPurchase_limit())){
						Futil.showMessage(context, "此商品最多可以购买"+Integer.parseInt(datas.get(position).getPurchase_limit())+"件");
					}else{
						Futil.showMessage(context, "库存不足");
					}
				}
				
			}
		});
		return convertView;
	}
	/**
	 * Builds a product detail dialog whose add and reduce buttons follow the same stock, limit and
	 * 99 rules as the list row, and write each change to the cart table at once. The list row's
	 * own count view is updated when the dialog closes.
	 */
	public void initAdialog(final Context context,final int position,final TextView v,
			final RelativeLayout rrl_add_reduce, final RelativeLayout imgrightadd,final TextView tv_bottomprice,final RelativeLayout rrl_price,final int index) {
		final Dialog Adialogexit = new Dialog(context, R.style.selectdialog);
		Adialogexit.setCanceledOnTouchOutside(true);
		Adialogexit.setCancelable(false);
		LayoutInflater inflater = LayoutInflater.from(context);
		final View view = inflater.inflate(
				R.layout.productdetail, null);
		TextView tv_market_price=(TextView)view.findViewById(R.id.tv_market_price);
		 tv_market_price.setText(datas.get(position).getMarket_price());
		TextView tv_productname = (TextView) view
				.findViewById(R.id.tv_productname);
		tv_productname.setText(datas.get(position).getProductName());
		TextView tv_price = (TextView) view.findViewById(R.id.tv_price);
		tv_price.setText("￥"+datas.get(position).getProductPrice());
		TextView tv_productguige=(TextView)view.findViewById(R.id.tv_guige);
		tv_productguige.setText(datas.get(position).getStandard());
		TextView tv_kucun = (TextView) view.findViewById(R.id.tv_kucun);
		tv_kucun.setText(datas.get(position).getKucun());
		TextView tv_baozhiqi = (TextView) view.findViewById(R.id.tv_baozhiqi);
		tv_baozhiqi.setText(datas.get(position).getBaozhiqi());
		final TextView tv_percheshcount = (TextView) view.findViewById(R.id.tv_percheshcount);
		// The dialog starts from the count text of the row it was opened for.
		tv_percheshcount.setText(v.getText().toString());
		RelativeLayout rr_share = (RelativeLayout) view.findViewById(R.id.rr_share);
		// Unlike the row image, this 431 message carries no count in obj.
		rr_share.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Message m = new Message();
				m.what = 431;
				m.arg1 = position;
				handler.sendMessage(m);
				Adialogexit.dismiss();
				
			}
		});
		ImageView img_exit = (ImageView) view.findViewById(R.id.img_exit);
		// Copies the dialog's count back into the row view and the item before the dismiss
		// listener rebinds the grid.
		img_exit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Adialogexit.dismiss();
				v.setText(tv_percheshcount.getText().toString());
				datas.get(position).setPurchaseQuantity(tv_percheshcount.getText().toString());
				notifyDataSetChanged();
			}
		});
		LoadNetImageView imageview = (LoadNetImageView) view
				.findViewById(R.id.imageView1);
		imageview.setImageUrl(context, datas.get(position).getImageUrl());
		Adialogexit.setContentView(view);
		LinearLayout img_reduce = (LinearLayout) view.findViewById(R.id.img_reduce);
		// Same floor-at-zero rule as the row; at zero it touches only the four row views passed
		// in.
		img_reduce.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				int n=Integer.parseInt(tv_percheshcount.getText().toString());
				if(n>0){
					n--;
				}
				if(n==0){
					rrl_add_reduce.setVisibility(View.INVISIBLE);
					imgrightadd.setVisibility(View.VISIBLE);
					tv_bottomprice.setVisibility(View.VISIBLE);
					rrl_price.setVisibility(View.INVISIBLE);
				}
				tv_percheshcount.setText(n+"");
				sql(index, n+"");
				handler.sendEmptyMessage(99);
			}
		});
		LinearLayout img_add = (LinearLayout) view.findViewById(R.id.img_add);
		// Same stock, limit and 99 checks as the row buttons, but no flying-image animation is
		// started from the dialog.
		img_add.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				int n=Integer.parseInt(tv_percheshcount.getText().toString());
				if(n<Integer.parseInt(datas.get(position).getKucun())){
				if(datas.get(position).getPurchase_limit().equals("0")){
					if (n < 99) {
						n++;
					}
					if (n > 0) {
						rrl_add_reduce.setVisibility(View.VISIBLE);
						imgrightadd.setVisibility(View.INVISIBLE);
						tv_bottomprice.setVisibility(View.INVISIBLE);
						rrl_price.setVisibility(View.VISIBLE);
					}
					tv_percheshcount.setText(n + "");
					sql(index, n + "");
					}else{
						if(n < Integer.parseInt(datas.get(position).getPurchase_limit())){
							if (n < 99) {
								n++;
							}
							if (n > 0) {
								rrl_add_reduce.setVisibility(View.VISIBLE);
								imgrightadd.setVisibility(View.INVISIBLE);
								tv_bottomprice.setVisibility(View.INVISIBLE);
								rrl_price.setVisibility(View.VISIBLE);
							}
							tv_percheshcount.setText(n + "");
							sql(index, n + "");
					}else{
						// Shown when the count has already reached a non-zero limit that is still
						// below stock.
						Futil.showMessage(context, "此商品最多可以购买"+Integer.parseInt(datas.get(position).getPurchase_limit())+"件");
					}
				}
				}else{
					if(n==Integer.parseInt(datas.get(position).getPurchase_limit())){
						Futil.showMessage(context, "此商品最多可以购买"+Integer.parseInt(datas.get(position).getPurchase_limit())+"件");
					}else{
						Futil.showMessage(context, "库存不足");
					}
				}
				
			}
		});
		
		WindowManager.LayoutParams params = Adialogexit.getWindow()
				.getAttributes();
		// The context must be an Activity, or this cast throws ClassCastException.
		WindowManager windowManager = ((Activity) context).getWindowManager();
		windowManager.getDefaultDisplay();
		// Both sides wrap the dialog content instead of filling the screen.
		params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
		params.height =ViewGroup.LayoutParams.WRAP_CONTENT;
		Adialogexit.getWindow().setAttributes(params);
		// However the dialog closes, the rows are bound again from the counts that sql() stored.
		Adialogexit.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface arg0) {
				notifyDataSetChanged();
			}
		});
		Adialogexit.show();

	}
	/**
	 * Saves one item's count to the cart table by deleting any existing row for the id and
	 * inserting a fresh one. With change "3" the old row is dropped and a row with number 3 is
	 * inserted; with "0" the row is dropped and nothing is inserted; with "" the row is only
	 * dropped.
	 */
	public void sql(int index, String change) {
		// The row's item takes the count with the table, so a rebound row shows it.
		datas.get(index).setPurchaseQuantity(change);
		helper = new SqlHelper();
		db = helper.getWritableDatabase();
		// Used only to learn whether a row for this id already exists before deleting it.
		Cursor cursor = db.rawQuery(
				"select * from sql_shoppingcar where id=?",
				new String[] { datas.get(index).getId() });
		if (!change.equals("")) {
			if (cursor.moveToNext()) {// 数据库中已有该商品则先删除
				db.delete("sql_shoppingcar", "id=?",
						new String[] { datas.get(index).getId() });
			}
			// 添加数据
			ContentValues vals = new ContentValues();
			vals.put("id", datas.get(index).getId());
			vals.put("name", datas.get(index).getProductName());
			vals.put("img", datas.get(index).getImageUrl());
			vals.put("price", datas.get(index).getProductPrice());
			vals.put("standard", datas.get(index).getStandard());
			// Discount items store the purchase limit in the repertory column; other items store
			// the stock.
			if(datas.get(index).getIs_discount().equals("1")){
				vals.put("repertory", datas.get(index).getPurchase_limit());
			}else{
				vals.put("repertory", datas.get(index).getKucun());
			}
			// change must be a decimal integer here, or parseInt throws after the old row has
			// already been deleted.
			vals.put("number", Integer.parseInt(change));
			Log.d("TAG",change);
			if (!change.equals("0")) {
				db.insert("sql_shoppingcar", null, vals);
			}
		} else {
			if (cursor.moveToNext()) {// 数据库中已有该商品则删除
				db.delete("sql_shoppingcar", "id=?",
						new String[] { datas.get(index).getId() });
			}
		}
		// Posted after the write, so a handler that reads the table sees the new count.
		handler.sendEmptyMessage(99);
		cursor.close();
		db.close();
	}
	 /**
	  * Adds a full-screen transparent LinearLayout on top of the activity's decor view to hold the
	  * flying image; the context must be an Activity.
	  */
	 private ViewGroup createAnimLayout() {
		    ViewGroup rootView = (ViewGroup) ((Activity) context).getWindow()
		        .getDecorView();
		    LinearLayout animLayout = new LinearLayout(context);
		    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
		        LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		    animLayout.setLayoutParams(lp);
		    animLayout.setId(Integer.MAX_VALUE);
		    animLayout.setBackgroundResource(android.R.color.transparent);
		    rootView.addView(animLayout);
		    return animLayout;
	 }

	  /**
	   * Places the view at the start point by using its x and y as left and top margins, and
	   * returns the same view.
	   */
	  private View addViewToAnimLayout(final ViewGroup parent, final View view,
			    int[] location) {
			    int x = location[0];
			    int y = location[1];
			    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
			      LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			    lp.leftMargin = x ;
			    lp.topMargin = y ;
			    view.setLayoutParams(lp);
			    return view;
	   
	}

	  /**
	   * Flies the image from startLocation to the cart icon in 300 ms. With start (100, 600) and
	   * cart (900, 1800), endX is 800 and endY is 1200; X moves linearly while Y accelerates, so
	   * the path curves downward.
	   */
	  private void setAnim(final View v, int[] startLocation) {
		    anim_mask_layout = null;
		    anim_mask_layout = createAnimLayout();
		    anim_mask_layout.addView(v);// 把动画图片添加到动画层
		    final View view = addViewToAnimLayout(anim_mask_layout, v,
		      startLocation);
		    int[] endLocation = new int[2];// 存储动画结束位置的X，Y坐标
		    int[] parentLocation = new int[2];
		    // MainActivity.home_car must already be laid out, or its window location is not a
		    // meaningful end point.
		    MainActivity.home_car.getLocationInWindow(endLocation);// 购物车图标的位置
		    
		    // 计算位移
		    parentLocation[0] = startLocation[0] +80;
		    parentLocation[1] = startLocation[1] +40;
		    int endX = 0 + endLocation[0] - startLocation[0];// 动画位移的X坐标
		    int endY = 0 + endLocation[1] - startLocation[1];// 动画位移的y坐标
		    
		    TranslateAnimation translateAnimationX = new TranslateAnimation(0, endX, 0, 0);
		    translateAnimationX.setInterpolator(new LinearInterpolator());
		    translateAnimationX.setRepeatCount(0);// 动画重复执行的次数
		    translateAnimationX.setFillAfter(true);
		    
		    TranslateAnimation translateAnimationY = new TranslateAnimation(0,0 , 0, endY);
		    translateAnimationY.setInterpolator(new AccelerateInterpolator());
		    translateAnimationY.setRepeatCount(0);// 动画重复执行的次数
		    translateAnimationX.setFillAfter(true);
		    
		    // Scales from 0.3 to 0.1 of its size about the view's top-left corner, so the image
		    // shrinks as it flies.
		    ScaleAnimation scaleAnimation = new ScaleAnimation(0.3f, 0.1f, 0.3f, 0.1f);
		    scaleAnimation.setDuration(1);
		    scaleAnimation.setFillAfter(true);
		    
		    // false lets each child keep its own interpolator, which is what makes the X and Y
		    // motions differ.
		    AnimationSet set = new AnimationSet(false);
		    set.setFillAfter(false);
		    set.addAnimation(scaleAnimation);
		    set.addAnimation(translateAnimationY);
		    set.addAnimation(translateAnimationX);
		    // AnimationSet.setDuration applies 300 ms to every child, overriding the scale's 1 ms.
		    set.setDuration(300);// 动画的执行时间
		    view.startAnimation(set);
		    // 动画监听事件
		    set.setAnimationListener(new AnimationListener() {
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
		      // Hides the image and removes its overlay from the decor view, so each animation's
		      // overlay is removed once it finishes.
		      v.setVisibility(View.GONE);
		      ((ViewGroup) ((Activity) context).getWindow().getDecorView()).removeView((View) v.getParent());
		     
		    }
		});
	 }
	/**
	 * Caches one cell's view lookups so findViewById runs only when a cell is first inflated.
	 */
	class HolderView {
		private LoadNetImageView img;
		private TextView name;
		private TextView tv_price;
		private TextView tv_bottomprice;
		private RelativeLayout imgrightadd;
		private RelativeLayout rrl_add_reduce;
		private RelativeLayout rrl_price;
		private RelativeLayout lly_reduce;
		private RelativeLayout lly_add;
		private TextView tv_percheshcount;
		private TextView tv_guige;
		private TextView tv_specialprice;
		private TextView tv_market_price;
		private View viewline;
	}
}
