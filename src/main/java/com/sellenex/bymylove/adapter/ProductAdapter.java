/*
 * Binds a list of Product items to shopping rows where the buyer raises or lowers a purchase
 * count, and keeps a local cart table in step with those counts. Each change goes through sql(),
 * which writes the count into the Product and the sql_shoppingcar table and then signals the
 * caller's Handler. Tapping a row opens a detail dialog that edits the same count. Additions from
 * a row also fly a copy of the product image toward MainActivity.home_car on an overlay laid over
 * the window's decor view. Rows and dialog read the same shared productlist, so rebinding shows
 * whatever sql() last stored.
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
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easemob.chatuidemo.ui.MainActivity;
import com.sellenex.buymylove.bean.Product;
import com.sellenex.buymylove.sql.SqlHelper;
import com.sellenex.control.Futil;
import com.sellenex.goumylove.R;
import com.alnera.httptools.LoadNetImageView;

import java.util.List;

public class ProductAdapter extends BaseAdapter {
	/**
	 * Held by reference and changed in place by sql() and the dialog, so the caller's list sees
	 * every new purchase quantity.
	 */
	private List<Product> productlist;
	/**
	 * Supplied by the caller; sql() sends it message 99 after every cart write, and the dialog's
	 * minus button also sends -990 carrying the new count in arg1.
	 */
	private Handler handler;
	/**
	 * Both are replaced on each sql() call and the database is closed at its end, so neither is
	 * open between calls.
	 */
	private SQLiteDatabase db;
	private SqlHelper helper;
	Context context;
	/**
	 * A null list gives a count of zero, but getItem and getView index into it directly, so they
	 * need a non-null list.
	 */
	public ProductAdapter(List<Product> productlist, Context context,
			Handler handler) {
		this.productlist = productlist;
		this.context = context;
		this.handler = handler;

	}

	@Override
	public int getCount() {
		return productlist == null ? 0 : productlist.size();
	}

	@Override
	public Object getItem(int position) {
		return productlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so callers cannot tell items apart by id.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Same value as position; it is the key sql() uses to find the Product.
		final int index = position;
		final ViewHolder holder;
		// Inflates and caches the row's views only when no recycled row is given; a recycled row
		// brings its ViewHolder back through the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.productlistitem, null);
			holder = new ViewHolder();
			holder.tv_productname = (TextView) convertView
					.findViewById(R.id.tv_productName);
			holder.tv_specialprice = (TextView) convertView
					.findViewById(R.id.tv_specialprice);
			holder.tv_standard = (TextView) convertView
					.findViewById(R.id.tv_standard);
			holder.tv_productprice = (TextView) convertView
					.findViewById(R.id.tv_productprice);
			holder.tv_percheshcount = (TextView) convertView
					.findViewById(R.id.tv_percheshcount);
			holder.img_reduce = (ImageView) convertView
					.findViewById(R.id.img_reduce);
			holder.img_add = (ImageView) convertView.findViewById(R.id.img_add);
			holder.img_product = (LoadNetImageView) convertView
					.findViewById(R.id.img_product);
			holder.lly_parent=(LinearLayout) convertView.findViewById(R.id.lly_parent);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Only the string "1" counts as discounted; it shows the special-price label, and any
		// other value hides it so a recycled row drops a stale label.
		if(productlist.get(position).getIs_discount().equals("1"))
		{
			holder.tv_specialprice.setVisibility(View.VISIBLE);
			holder.tv_specialprice.setText("特价");
		}else{
			holder.tv_specialprice.setVisibility(View.GONE);
		}
		holder.tv_productname.setText(productlist.get(position)
				.getProductName());
		holder.tv_standard.setText(productlist.get(position)
				.getStandard());
		holder.tv_productprice.setText("￥"
				+ productlist.get(position).getProductPrice().toString());
		holder.img_product.setImageUrl(context, productlist.get(position)
				.getImageUrl());
		// The count is shown from the Product's stored string, and the click handlers below parse
		// this text back, so it must hold an integer.
		holder.tv_percheshcount.setText(productlist.get(position)
				.getPurchaseQuantity());
		// All three listeners are set again on every bind, so a recycled row acts on its current
		// position and not the item it last showed.
		holder.lly_parent.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				initAdialog(context, position, holder.tv_percheshcount,holder.img_reduce, index);
				System.out.println("444444444444");
			}

		
		});
		// A zero count hides both the minus button and the number, leaving only the plus button.
		if (holder.tv_percheshcount.getText().equals("0")) {
			holder.img_reduce.setVisibility(View.INVISIBLE);
			holder.tv_percheshcount.setVisibility(View.INVISIBLE);
		} else {
			holder.img_reduce.setVisibility(View.VISIBLE);
			holder.tv_percheshcount.setVisibility(View.VISIBLE);
		}
		holder.img_reduce.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The count is parsed from the row text and never goes below 0: "1" becomes 0 and
				// hides the controls, and "0" stays 0 but is still written through sql().
				int n = Integer.parseInt(holder.tv_percheshcount.getText()
						.toString());
				if (n > 0) {
					n--;
				}
				if (n == 0) {
					holder.img_reduce.setVisibility(View.INVISIBLE);
					holder.tv_percheshcount.setVisibility(View.INVISIBLE);
				}
				holder.tv_percheshcount.setText(n + "");
				sql(index, n + "");
			}
		});
		holder.img_add.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				int n = Integer.parseInt(holder.tv_percheshcount.getText()
						.toString());
				// The count must be below the stock (getKucun); discounted items also need it
				// below getPurchase_limit. Example: stock "10", discounted, limit "3", count "3":
				// 3 < 10 passes, 3 < 3 fails, so the limit message shows 3. Both strings must
				// parse as integers or parseInt throws.
				if (n < Integer.parseInt(productlist.get(position).getKucun())) {
					if (productlist.get(position).getIs_discount().equals("1")) {
						if (n < Integer.parseInt(productlist.get(position)
								.getPurchase_limit())) {
							// Caps the count at 99. At 99 it stays 99, yet the store write and the
							// flight animation still run.
							if (n < 99) {
								n++;
							}
							if (n > 0) {
								holder.img_reduce.setVisibility(View.VISIBLE);
								holder.tv_percheshcount
										.setVisibility(View.VISIBLE);
							}
							holder.tv_percheshcount.setText(n + "");
							sql(index, n + "");
							// The fly-in starts from the row image's window coordinates, using a
							// fresh image view with the same URL.
							int[] startLocation = new int[2];
							holder.img_product.getLocationInWindow(startLocation);
							ball = new LoadNetImageView(context);
							ball.setImageUrl(context, productlist.get(position)
									.getImageUrl());
							setAnim(ball, startLocation);
						} else {
							Futil.showMessage(
									context,
									"此商品最多可以购买"
											+ Integer
													.parseInt(productlist.get(
															position)
															.getPurchase_limit())
											+ "件");
						}
					} else {
						if (n < 99) {
							n++;
						}
						if (n > 0) {
							holder.img_reduce.setVisibility(View.VISIBLE);
							holder.tv_percheshcount.setVisibility(View.VISIBLE);
						}
						holder.tv_percheshcount.setText(n + "");
						sql(index, n + "");
						int[] startLocation = new int[2];
						holder.img_product.getLocationInWindow(startLocation);
						ball = new LoadNetImageView(context);
						ball.setImageUrl(context, productlist.get(position)
								.getImageUrl());
						setAnim(ball, startLocation);
					}
				} else if (n == Integer.parseInt(productlist.get(position)
						.getPurchase_limit())) {
					Futil.showMessage(
							context,
							"此商品最多可以购买"
									+ Integer.parseInt(productlist.get(position)
											.getPurchase_limit()) + "件");
				} else {
					Futil.showMessage(context, "库存不足");
				}
			}
		});
		return convertView;
	}

	public class ViewHolder {
		LinearLayout lly_parent;
		ImageView img_add, img_reduce;
		TextView tv_productname, tv_productprice, tv_specialprice, tv_standard,
				tv_percheshcount;
		LoadNetImageView img_product;
	}

	/**
	 * Opens a detail dialog for one Product with its own plus and minus buttons. v and imgereduce
	 * are the tapped row's count text and minus button, so the dialog can hide or show them as the
	 * count crosses zero. The context must be an Activity, because the window manager is fetched
	 * through a cast.
	 */
	public void initAdialog(final Context context, final int position,
			final TextView v, final ImageView imgereduce, final int index) {
		final Dialog Adialogexit = new Dialog(context, R.style.selectdialog);
		Adialogexit.setCanceledOnTouchOutside(true);
		Adialogexit.setCancelable(true);
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.productdetail, null);
		TextView tv_productname = (TextView) view
				.findViewById(R.id.tv_productname);
		TextView tv_specialprice = (TextView) view.findViewById(R.id.tv_specialprice);
		if(productlist.get(position).getIs_discount().equals("1"))
		{
			tv_specialprice.setVisibility(View.VISIBLE);
			tv_specialprice.setText("特价");
		}else{
			tv_specialprice.setVisibility(View.GONE);
		}
		tv_productname.setText(productlist.get(position).getProductName());
		TextView tv_price = (TextView) view.findViewById(R.id.tv_price);
		tv_price.setText("￥" + productlist.get(position).getProductPrice());
		TextView tv_productguige = (TextView) view.findViewById(R.id.tv_guige);
		tv_productguige.setText(productlist.get(position).getStandard());
		TextView tv_kucun = (TextView) view.findViewById(R.id.tv_kucun);
		tv_kucun.setText(productlist.get(position).getKucun());
		TextView tv_baozhiqi = (TextView) view.findViewById(R.id.tv_baozhiqi);
		tv_baozhiqi.setText(productlist.get(position).getBaozhiqi());
		final TextView tv_percheshcount = (TextView) view
				.findViewById(R.id.tv_percheshcount);
		// The dialog starts from the row's shown count, not from the Product field.
		tv_percheshcount.setText(v.getText().toString());
		ImageView img_exit = (ImageView) view.findViewById(R.id.img_exit);
		// This button copies the dialog count back into the row text and the Product. Closing the
		// dialog by touching outside it or pressing back rebinds the rows from the Product.
		img_exit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Adialogexit.dismiss();
				v.setText(tv_percheshcount.getText().toString());
				productlist.get(position).setPurchaseQuantity(
						tv_percheshcount.getText().toString());
			}
		});
		final LoadNetImageView imageview = (LoadNetImageView) view
				.findViewById(R.id.imageView1);
		imageview.setImageUrl(context, productlist.get(position).getImageUrl());
		Adialogexit.setContentView(view);
		LinearLayout img_reduce = (LinearLayout) view
				.findViewById(R.id.img_reduce);
		img_reduce.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				int n;
				// Mirrors the row's minus logic, except the row's controls are hidden at zero.
				// sql() already sends 99, so the handler gets 99 twice and then -990 with the new
				// count in arg1.
				n = Integer.parseInt(tv_percheshcount.getText().toString());
				if (n > 0) {
					n--;
				}
				if (n == 0) {
					imgereduce.setVisibility(View.INVISIBLE);
					v.setVisibility(View.INVISIBLE);
				}
				tv_percheshcount.setText(n + "");
				sql(index, n + "");
				handler.sendEmptyMessage(99);
				Message msg = new Message();
				msg.arg1 = n;
				msg.what = -990;
				handler.sendMessage(msg);
			}
		});
		LinearLayout img_add = (LinearLayout) view.findViewById(R.id.img_add);
		img_add.setOnClickListener(new OnClickListener() {

			// 购买数量
			@Override
			public void onClick(View arg0) {
				int count;
				// count and n are read from the same dialog text. The stock check runs both before
				// and after the discount limit check, with the same 99 cap as the row. Example:
				// stock "4", not discounted, count "3": becomes 4, is stored, and the next tap
				// shows the out-of-stock message.
				count = Integer.valueOf(tv_percheshcount.getText().toString());
				if (count < Integer.parseInt(productlist.get(position)
						.getKucun())) {
					if (productlist.get(position).getIs_discount().equals("1")) {
						if (count < Integer.parseInt(productlist.get(position)
								.getPurchase_limit())) {
							if (count >= 0) {
								int n = Integer.parseInt(tv_percheshcount
										.getText().toString());
								if (n < Integer.parseInt(productlist
										.get(position).getKucun())) {
									if (n < 99) {
										n++;
									}
									if (n > 0) {
										imgereduce.setVisibility(View.VISIBLE);
										v.setVisibility(View.VISIBLE);
									}
									tv_percheshcount.setText(n + "");
									sql(index, n + "");
									Message msg = new Message();
									msg.arg1 = n;
									msg.what = -990;
									handler.sendMessage(msg);
									// In the discounted branch the row text is updated at once.
									// The branch below updates the dialog, and sql() the table
									// and the Product.
									v.setText(tv_percheshcount.getText().toString());
									productlist.get(position).setPurchaseQuantity(tv_percheshcount.getText().toString());
									int[] startLocation = new int[2];
									imageview.getLocationOnScreen(startLocation);
									ball = new LoadNetImageView(context);
									ball.setImageUrl(context, productlist.get(position).getImageUrl());
								}
							}
						} else{
							Futil.showMessage(
									context,
									"此商品最多可以购买"
											+ Integer
													.parseInt(productlist.get(
															position)
															.getPurchase_limit())
											+ "件");
						}
					} else {
						if (count >= 0) {
							int n = Integer.parseInt(tv_percheshcount.getText()
									.toString());
							if (n < Integer.parseInt(productlist.get(position)
									.getKucun())) {
								if (n < 99) {
									n++;
								}
								if (n > 0) {
									imgereduce.setVisibility(View.VISIBLE);
									v.setVisibility(View.VISIBLE);
								}
								tv_percheshcount.setText(n + "");

								sql(index, n + "");
								int[] startLocation = new int[2];
								imageview.getLocationOnScreen(startLocation);
								ball = new LoadNetImageView(context);
								ball.setImageUrl(context, productlist.get(position).getImageUrl());
							}
						}
					}

				} else
					Futil.showMessage(context, "库存不足");
			}
		});
		// Sizes the dialog window to wrap its content, overriding the size in the style's layout.
		WindowManager.LayoutParams params = Adialogexit.getWindow().getAttributes();
		WindowManager wm = ((Activity) context)
				.getWindowManager();
		wm.getDefaultDisplay();
		params.width = WindowManager.LayoutParams.WRAP_CONTENT;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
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
	 * Stores one item's count in the cart table by deleting any row with the item's id and
	 * inserting a new one. The id comes from productlist, so index must be a valid position.
	 */
	public void sql(int index, String change) {
		// The row's item takes the count with the table, so a rebound row shows it.
		productlist.get(index).setPurchaseQuantity(change);
		helper = new SqlHelper();
		db = helper.getWritableDatabase();
		Cursor cursor = db.rawQuery(
				"select * from sql_shoppingcar where id=?",
				new String[] { productlist.get(index).getId() });
		// An empty string only deletes the existing row and inserts nothing.
		if (!change.equals("")) {
			if (cursor.moveToNext()) {
				db.delete("sql_shoppingcar", "id=?", new String[] { productlist
						.get(index).getId() });
			}
			ContentValues values = new ContentValues();
			values.put("id", productlist.get(index).getId());
			values.put("name", productlist.get(index).getProductName());
			values.put("img", productlist.get(index).getImageUrl());
			values.put("price", productlist.get(index).getProductPrice());
			values.put("standard", productlist.get(index).getStandard());
			// The repertory column stores the purchase limit for discounted items and the stock
			// for the rest, so it holds the upper bound that applies to that item.
			if (productlist.get(index).getIs_discount().equals("1"))
				values.put("repertory", productlist.get(index)
						.getPurchase_limit());
			else
				values.put("repertory", productlist.get(index).getKucun());
			// A non-empty change must be an integer string, or parseInt throws before anything is
			// inserted.
			values.put("number", Integer.parseInt(change));
			Log.d("TAG", change);
			// A count of "0" leaves the item deleted with no new row, so zero quantities never
			// stay in the cart table.
			if (!change.equals("0"))
				db.insert("sql_shoppingcar", null, values);

		} else {
			if (cursor.moveToNext()) {
				db.delete("sql_shoppingcar", "id=?", new String[] { productlist
						.get(index).getId() });
			}
		}
		// Sent before the cursor and database close, so the handler runs after the write has been
		// made.
		handler.sendEmptyMessage(99);
		cursor.close();
		db.close();
	}

	/**
	 * Refers to the most recent overlay only; each animation removes its own overlay through the
	 * ball's parent, not through this field.
	 */
	private ViewGroup anim_mask_layout;// 动画层
	/**
	 * Replaced on each addition; each new image view is the one that flies to the cart icon.
	 */
	private LoadNetImageView ball;

	/**
	 * Adds a transparent full-size LinearLayout to the Activity's decor view, so the animated ball
	 * can be drawn above all content at window coordinates.
	 */
	private ViewGroup createAnimLayout() {
		ViewGroup rootView = (ViewGroup) ((Activity) context).getWindow()
				.getDecorView();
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
	 * Positions the view through left and top margins equal to the given window coordinates;
	 * parent is not read.
	 */
	private View addViewToAnimLayout(ViewGroup parent, View view,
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
	 * Adds v to a new overlay at startLocation, then moves it by the distance to
	 * MainActivity.home_car's window position while shrinking it.
	 */
	private void setAnim(final View v, int[] startLocation) {
		anim_mask_layout = null;
		anim_mask_layout = createAnimLayout();
		anim_mask_layout.addView(v);// 把动画小球添加到动画层
		final View view = addViewToAnimLayout(anim_mask_layout, v,
				startLocation);
		int[] endLocation = new int[2];
		MainActivity.home_car.getLocationInWindow(endLocation);

		// 计算位移
		int endX = endLocation[0] - startLocation[0];
		int endY = endLocation[1] - startLocation[1];

		// Offsets are end minus start. Example: start (100, 800), cart (500, 1500) gives endX 400
		// and endY 700, moved from the ball's own place.
		TranslateAnimation translateAnimationX = new TranslateAnimation(0, endX,
				0, 0);
		translateAnimationX.setRepeatCount(0);
		translateAnimationX.setFillAfter(true);
		TranslateAnimation translateAnimationY = new TranslateAnimation(0, 0,
				0, endY);
		// X moves linearly while Y speeds up, so the ball follows a curve rather than a straight
		// line.
		translateAnimationY.setInterpolator(new AccelerateInterpolator());
		translateAnimationY.setRepeatCount(0);
		translateAnimationX.setFillAfter(true);
		ScaleAnimation scaleAnimation = new ScaleAnimation(0.1f, 0.05f, 0.1f,
				0.05f); // 由大变到小
		scaleAnimation.setDuration(1);
		// false lets each child keep its own interpolator, which is what produces the curved path.
		AnimationSet set = new AnimationSet(false);
		set.setFillAfter(false);
		set.addAnimation(scaleAnimation);
		set.addAnimation(translateAnimationY);
		set.addAnimation(translateAnimationX);
		// An AnimationSet pushes its duration down to its children, so the 1 ms scale also runs
		// over 300 ms.
		set.setDuration(300);
		view.startAnimation(set);
		set.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				v.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Hides the ball and removes its whole overlay from the decor view, so overlays do
				// not pile up after repeated additions.
				v.setVisibility(View.GONE);
				((ViewGroup) ((Activity) context).getWindow().getDecorView()).removeView((View) v.getParent());
			}
		});
	}

	private ViewGroup anim_mask_layout1;

	/**
	 * Builds the same transparent full-window overlay on the decor view as createAnimLayout.
	 */
	private ViewGroup createAnimLayout1() {
		ViewGroup rootView = (ViewGroup) ((Activity) context).getWindow()
				.getDecorView();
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
	 * Sets left and top margins to the given coordinates, like addViewToAnimLayout.
	 */
	private View addViewToAnimLayout1(ViewGroup parent, View view,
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

	private void setAnim1(final View v, int[] startLocation) {
		int[] endLocation = new int[2];
		MainActivity.home_car.getLocationOnScreen(endLocation);
		
		// 计算位移
		int endX = endLocation[0] - startLocation[0];
		int endY = (endLocation[1] - startLocation[1])*5;
		System.out.println("endLocation[1]="+endLocation[1]+"startLocation[1]="+startLocation[1]);
		System.out.println("endLocation[0]="+endLocation[0]+"startLocation[0]="+startLocation[0]);
		TranslateAnimation translateAnimationX = new TranslateAnimation(200, endX,
				0, 0);
		
		translateAnimationX.setRepeatCount(0);
		translateAnimationX.setFillAfter(true);
		TranslateAnimation translateAnimationY = new TranslateAnimation(0, 0,
				1, 20000);
		translateAnimationY.setRepeatCount(0);
		translateAnimationY.setFillAfter(true);
		ScaleAnimation scaleAnimation = new ScaleAnimation(0.5f, 0.05f, 0.5f,
				0.05f); // 由大变到小
		scaleAnimation.setDuration(1);
		AnimationSet set = new AnimationSet(true);
		set.setFillAfter(true);
		set.addAnimation(scaleAnimation);
		set.addAnimation(translateAnimationY);
		set.addAnimation(translateAnimationX);
		set.setDuration(3000);
		v.startAnimation(set);
		set.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				v.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				v.setVisibility(View.GONE);
			}
		});
	}

}
