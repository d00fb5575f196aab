/*
 * Binds a product list into shopping rows. Each row shows name, price, spec and the cart count,
 * and add and reduce buttons change that count. Every change goes through sql(), which stores the
 * count on the Product, rewrites the product's row in the sql_shoppingcar table and sends message
 * 99 to the shared Handler. Before adding, the code checks stock and purchase limit, then calls
 * setAnim. setAnim flies a copy of the product image from the row to car_count on a layer added to
 * the Activity's decor view. initAdialog edits the same count from a detail dialog, and row taps
 * send message 435, so the casts here need the Context to be an Activity.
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
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellenex.buymylove.bean.Product;
import com.sellenex.buymylove.sql.SqlHelper;
import com.sellenex.buymylove.util.SharedPreUtils;
import com.sellenex.control.Futil;
import com.sellenex.goumylove.R;
import com.alnera.httptools.LoadNetImageView;

import java.util.List;

public class DrinksAdapter extends BaseAdapter {

	/**
	 * Backing list, stored as passed in. sql() and the dialog write counts back into its Product
	 * objects, so rebinding shows the latest counts.
	 */
	private List<Product> productlist;

	Context context;

	/**
	 * A new helper is created on every sql() call, and its database is closed when that call ends,
	 * so neither is held open between calls.
	 */
	private SqlHelper helper;

	private SQLiteDatabase db;

	/**
	 * Receives 435 on row or share taps, 99 after every cart write, and 99 again when each fly
	 * animation ends.
	 */
	private Handler handler;

	/**
	 * Holds the most recent flying image. Each animated add replaces it with a new view.
	 */
	private LoadNetImageView ball;

	/**
	 * Transparent layer that setAnim creates for each animation. It is removed from the decor view
	 * when that animation ends.
	 */
	private ViewGroup anim_mask_layout;
	/**
	 * Target of the fly animation. setAnim reads its window position again each time, so a moved
	 * counter is still hit.
	 */
	private TextView car_count;

	public DrinksAdapter(List<Product> productlist, Context context,
			Handler handler, TextView car_count) {
		this.productlist = productlist;
		this.context = context;
		this.handler = handler;
		this.car_count = car_count;

		// The position is read once, at construction, and saved under endLocationX and
		// endLocationY. It is whatever position the view has at that moment.
		int[] end_loc = new int[2];
		car_count.getLocationInWindow(end_loc);

		System.out.println("endLocationX==" + end_loc[0]);
		System.out.println("endLocationY==" + end_loc[1]);
		SharedPreUtils.putInt("endLocationX", end_loc[0], context);
		SharedPreUtils.putInt("endLocationY", end_loc[1], context);
	}

	public int getCount() {

		// A null list gives zero rows instead of an exception.
		return productlist == null ? 0 : productlist.size();
	}

	public Object getItem(int position) {

		return productlist.get(position);
	}

	public long getItemId(int position) {

		return 0;
	}

	/**
	 * Reuses the holder stored as the view's tag and fills the row from productlist[position]. It
	 * then sets new click listeners on every bind, replacing the ones left from the row's previous
	 * position.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {
		final int index = position;

		ViewHolder holder = null;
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
			holder.tv_market_price = (TextView) convertView
					.findViewById(R.id.tv_market_price);
			holder.img_reduce = (ImageView) convertView
					.findViewById(R.id.img_reduce);
			holder.img_add = (ImageView) convertView.findViewById(R.id.img_add);
			holder.img_product = (LoadNetImageView) convertView
					.findViewById(R.id.img_product);
			holder.lly_parent = (LinearLayout) convertView
					.findViewById(R.id.lly_parent);
			holder.viewline = convertView.findViewById(R.id.viewline);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Only the exact string "1" shows the discount label. Is_discount must not be null.
		if (productlist.get(position).getIs_discount().equals("1")) {
			holder.tv_specialprice.setVisibility(View.VISIBLE);
			holder.tv_specialprice.setText("优惠");
		} else {
			holder.tv_specialprice.setVisibility(View.GONE);
		}
		holder.img_product.setImageUrl(context, productlist.get(position)
				.getImageUrl());
		holder.tv_productname.setText(productlist.get(position)
				.getProductName());
		holder.tv_standard.setText("规格："
				+ productlist.get(position).getStandard());
		holder.tv_productprice.setText("￥"
				+ productlist.get(position).getProductPrice().toString());
		holder.tv_market_price.setText(productlist.get(position)
				.getMarket_price());
		// The count view starts from the Product's purchase quantity, which sql() keeps in step
		// with each click.
		holder.tv_percheshcount.setText(productlist.get(position)
				.getPurchaseQuantity());
		// id -99999 marks a placeholder row without price or buttons
		if (productlist.get(position).getId().toString().equals("-99999")) {
			holder.img_product.setVisibility(View.GONE);
			holder.tv_productprice.setVisibility(View.GONE);
			holder.img_add.setVisibility(View.GONE);
			holder.img_reduce.setVisibility(View.GONE);
			holder.tv_standard.setVisibility(View.GONE);
		} else {
			// img_reduce is not set here. The count check below decides its visibility.
			holder.img_product.setVisibility(View.VISIBLE);
			holder.tv_productprice.setVisibility(View.VISIBLE);
			holder.img_add.setVisibility(View.VISIBLE);
			holder.tv_standard.setVisibility(View.VISIBLE);
		}

		final ViewHolder finalHolder = holder;
		// A tap anywhere on the row sends 435 with the position in arg1 and the shown count text
		// in obj.
		holder.lly_parent.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Message msg = new Message();
				msg.what = 435;
				msg.arg1 = position;
				msg.obj=finalHolder.tv_percheshcount.getText().toString();

				handler.sendMessage(msg);

			}
		});
		// A count of "0" hides both the reduce button and the count, so an item not in the cart
		// shows only the add button.
		if (holder.tv_percheshcount.getText().equals("0")) {
			holder.img_reduce.setVisibility(View.INVISIBLE);
			holder.tv_percheshcount.setVisibility(View.INVISIBLE);
		} else {
			holder.img_reduce.setVisibility(View.VISIBLE);
			holder.tv_percheshcount.setVisibility(View.VISIBLE);
		}
		final ViewHolder holderreduce = holder;
		holder.img_reduce.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// At 0 the count stays 0, so the stored number never goes negative. For example, 1
				// becomes 0, which hides the reduce button and count, and sql writes "0", which
				// removes the cart row.
				int n = Integer.parseInt(holderreduce.tv_percheshcount
						.getText().toString());
				if (n > 0) {
					n--;
				}
				if (n == 0) {
					holderreduce.img_reduce.setVisibility(View.INVISIBLE);
					holderreduce.tv_percheshcount.setVisibility(View.INVISIBLE);
				}
				holderreduce.tv_percheshcount.setText(n + "");
				sql(index, n + "");

			}
		});
		holder.img_add.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Checks stock first, then the purchase limit. For example, with stock "5" and
				// limit "0", count 2 becomes 3. With limit "3", count 3 shows the limit message
				// instead.
				int n = Integer.parseInt(holderreduce.tv_percheshcount
						.getText().toString());
				if (n < Integer.parseInt(productlist.get(position).getKucun())) {
					// in stock; a purchase limit of "0" means unlimited
					if (productlist.get(position).getPurchase_limit()
							.equals("0")) {

						// 99 caps the count even when stock and limit allow more. At 99 the value
						// is still written through sql and the animation still runs.
						if (n < 99) {
							n++;
						}
						if (n > 0) {
							holderreduce.img_reduce
									.setVisibility(View.VISIBLE);
							holderreduce.tv_percheshcount
									.setVisibility(View.VISIBLE);
						}					

						holderreduce.tv_percheshcount.setText(n + "");
						sql(index, n + "");
						// The flying copy starts at the row image's window position and gets the
						// same image URL.
						int[] start_loc = new int[2];

						holderreduce.img_product.getLocationInWindow(start_loc);

						ball = new LoadNetImageView(context);
						 ball.setImageUrl(context,
						 productlist.get(position).getImageUrl());

						setAnim(ball, start_loc);
					} else {
						// With a nonzero limit, the count may only grow while it is below that
						// limit.
						if (n < Integer.parseInt(productlist.get(position)
								.getPurchase_limit())) {

							if (n < 99) {
								n++;
							}
							if (n > 0) {
								holderreduce.img_reduce
										.setVisibility(View.VISIBLE);
								holderreduce.tv_percheshcount
										.setVisibility(View.VISIBLE);
							}
							holderreduce.tv_percheshcount.setText(n + "");
							sql(index, n + "");
							int[] start_loc = new int[2];
							holderreduce.img_product.getLocationInWindow(start_loc);

							ball = new LoadNetImageView(context);
							 ball.setImageUrl(context,
							 productlist.get(position).getImageUrl());

							setAnim(ball, start_loc);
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
					}
				} else {
					// Reached when the count is not below stock. If the count equals a nonzero
					// limit, the limit message shows; otherwise the stock message shows. For
					// example, stock 3, limit 3, count 3 shows the limit message, while stock 3,
					// limit 0, count 3 shows the stock message.
					if (n == Integer.parseInt(productlist.get(position)
							.getPurchase_limit()) && n != 0) {
						Futil.showMessage(context, "此商品最多可以购买"
								+ Integer.parseInt(productlist.get(position)
										.getPurchase_limit()) + "件");
					} else {
						Futil.showMessage(context,
								"库存不足");
					}

				}

			}
		});

		return convertView;
	}

	/**
	 * Caches the row's views, so getView looks them up only when it inflates a new row.
	 */
	public class ViewHolder {
		TextView tv_specialprice;
		TextView tv_productname;
		TextView tv_productprice;
		TextView tv_percheshcount;
		TextView tv_market_price;
		TextView tv_standard;
		ImageView img_add;
		ImageView img_reduce;
		LoadNetImageView img_product;
		View viewline;
		LinearLayout lly_parent;
	}

	/**
	 * Shows a detail dialog for productlist[position]. The count starts from v's text. Changes
	 * made in the dialog are written through sql(index, ...) immediately, with the Product, and
	 * the rows are bound again however the dialog closes. The context must be an Activity,
	 * because of the cast below.
	 */
	public void initAdialog(Context context, final int position, TextView v,
			ImageView imgereduce, TextView tvpercheshcountfinal, int index) {
		final Dialog Adialogexit = new Dialog(context, R.style.selectdialog);
		Adialogexit.setCanceledOnTouchOutside(true);
		Adialogexit.setCancelable(false);

		LayoutInflater inflater = LayoutInflater.from(context);
		final View view = inflater.inflate(R.layout.productdetail, null);

		TextView tv_market_price = (TextView) view
				.findViewById(R.id.tv_market_price);
		tv_market_price.setText(productlist.get(position).getMarket_price());
		TextView tv_productname = (TextView) view
				.findViewById(R.id.tv_productname);
		tv_productname.setText(productlist.get(position).getProductName());
		TextView tv_price = (TextView) view.findViewById(R.id.tv_price);
		tv_price.setText(productlist.get(position).getProductPrice());
		TextView tv_productguige = (TextView) view.findViewById(R.id.tv_guige);
		tv_productguige.setText(productlist.get(position).getStandard());
		TextView tv_kucun = (TextView) view.findViewById(R.id.tv_kucun);
		tv_kucun.setText(productlist.get(position).getKucun());
		TextView tv_baozhiqi = (TextView) view.findViewById(R.id.tv_baozhiqi);
		tv_baozhiqi.setText(productlist.get(position).getBaozhiqi());
		final TextView tv_percheshcount = (TextView) view
				.findViewById(R.id.tv_percheshcount);

		// The dialog's count starts from the row's text view v, not from the Product.
		tv_percheshcount.setText(v.getText().toString());
		RelativeLayout rr_share = (RelativeLayout) view
				.findViewById(R.id.rr_share);
		// Sends 435 with the position but no count in obj, then dismisses the dialog, which also
		// runs the rebind in the dismiss listener.
		rr_share.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Message msg = new Message();
				msg.what = 435;
				msg.arg1 = position;

				handler.sendMessage(msg);
				Adialogexit.dismiss();
			}
		});

		ImageView img_exit = (ImageView) view.findViewById(R.id.img_exit);
		// Copies the dialog count back to the row view and the Product before rebinding.
		img_exit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Adialogexit.dismiss();
				v.setText(tv_percheshcount.getText().toString());
				productlist.get(position).setPurchaseQuantity(tv_percheshcount.getText().toString());
				notifyDataSetChanged();
			}
		});
		final LoadNetImageView imageview = (LoadNetImageView) view
				.findViewById(R.id.imageView1);
		imageview.setImageUrl(context, productlist.get(position).getImageUrl());

		Adialogexit.setContentView(view);
		LinearLayout img_reduce = (LinearLayout) view
				.findViewById(R.id.img_reduce);
		img_reduce.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// At 0 this hides the row views passed in as imgereduce and tvpercheshcountfinal,
				// not the dialog's own controls.
				int n = Integer.parseInt(tv_percheshcount.getText().toString());
				if (n > 0) {
					n--;
				}
				if (n == 0) {
					imgereduce.setVisibility(View.INVISIBLE);
					tvpercheshcountfinal.setVisibility(View.INVISIBLE);
				}

				tv_percheshcount.setText(n + "");
				sql(index, n + "");
				handler.sendEmptyMessage(99);

			}
		});
		LinearLayout img_add = (LinearLayout) view.findViewById(R.id.img_add);
		img_add.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// n and count are parsed from the same text, so they hold the same value.
				int n = Integer.parseInt(tv_percheshcount.getText().toString());
				int count = Integer.valueOf(tv_percheshcount.getText()
						.toString());
				if (count < Integer.parseInt(productlist.get(position)
						.getKucun())) {
					// in stock; a purchase limit of "0" means unlimited
					if (productlist.get(position).getPurchase_limit()
							.equals("0")) {
						// The count was already checked against stock above, so this test matches
						// the outer one. The 99 cap still applies.
						if (n < Integer.parseInt(productlist.get(position)
								.getKucun())) {

							if (n < 99) {
								n++;
							}

							tv_percheshcount.setText(n + "");
							sql(index, n + "");

							int[] start_loc = new int[2];
							arg0.getLocationInWindow(start_loc);
							ball = new LoadNetImageView(context);
							ball.setImageResource(R.drawable.sign);
						}
					} else {
						// With a nonzero limit the count grows only below that limit, and reaching
						// 1 or more shows the row's reduce button and count again.
						if (n < Integer.parseInt(productlist.get(position)
								.getPurchase_limit())) {

							if (n < 99) {
								n++;
							}
							if (n > 0) {
								imgereduce.setVisibility(View.VISIBLE);
								tvpercheshcountfinal
										.setVisibility(View.VISIBLE);
							}
							tv_percheshcount.setText(n + "");
							sql(index, n + "");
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
					}
				} else {
					Futil.showMessage(context, "库存不足");
				}

			}
		});

		// Sizes the dialog window to wrap its content.
		WindowManager.LayoutParams params = Adialogexit
				.getWindow().getAttributes();
		Display display = ((Activity) context).getWindowManager()
				.getDefaultDisplay();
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

	public void sql(int index, String change) {
		// The row's item takes the count with the table, so a rebound row shows it.
		productlist.get(index).setPurchaseQuantity(change);
		helper = new SqlHelper();
		db = helper.getWritableDatabase();

		// The cursor is used only to test whether a row for this product id already exists.
		Cursor cursor = db.rawQuery("select * from sql_shoppingcar where id=?",
				new String[] { productlist.get(index).getId() });

		// A non-empty change must parse as an int. "0" deletes the row without inserting a new
		// one, and an empty string only deletes.
		if (!change.equals("")) {

			// Deleting before inserting keeps at most one row per product id. For example, change
			// "3" on an existing row deletes it and inserts number 3.
			if (cursor.moveToNext()) {
				// already in the cart: remove the old row first
				db.delete("sql_shoppingcar", "id=?",
						new String[] { productlist.get(index).getId() });
			}
			ContentValues values = new ContentValues();
			values.put("id", productlist.get(index).getId());
			values.put("name", productlist.get(index).getProductName());
			values.put("img", productlist.get(index).getImageUrl());
			values.put("price", productlist.get(index).getProductPrice());
			values.put("standard", productlist.get(index).getStandard());
			// repertory stores the purchase limit for discounted products and the stock count for
			// all others.
			if (productlist.get(index).getIs_discount().equals("1")) {
				values.put("repertory", productlist.get(index)
						.getPurchase_limit());
			} else {
				values.put("repertory", productlist.get(index).getKucun());
			}

			values.put("number", Integer.parseInt(change));

			Log.d("TAG", change);

			if (!change.equals("0")) {
				db.insert("sql_shoppingcar", null, values);
			}

		} else {

			if (cursor.moveToNext()) {
				db.delete("sql_shoppingcar", "id=?",
						new String[] { productlist.get(index).getId() });
			}
		}
		// The Handler queues the message, so it is handled after this call, not during it.
		handler.sendEmptyMessage(99);
		cursor.close();
		db.close();

	}

	/**
	 * Creates a transparent full-window layer on the decor view to hold the animated view.
	 */
	private ViewGroup createAnimLayout() {
		// The layer is added directly to the decor view, which spans the whole window. Its child
		// margins therefore line up with the coordinates from getLocationInWindow.
		ViewGroup rootView = (ViewGroup) ((Activity) context).getWindow()
				.getDecorView();
		LinearLayout animLayout = new LinearLayout(context);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		animLayout.setLayoutParams(lp);
		// The mask layer uses id Integer.MAX_VALUE. A new layer is added to the decor view on
		// every animation and removed when it ends.
		animLayout.setId(Integer.MAX_VALUE);
		animLayout.setBackgroundResource(android.R.color.transparent);
		rootView.addView(animLayout);
		return animLayout;
	}

	/**
	 * Positions the view at the given window location via its margins.
	 */
	private View addViewToAnimLayout(ViewGroup vg, View view,
			int[] location) {
		// setAnim adds the view to the layer before calling this. The new margins place it at the
		// start location on the next layout.
		int x = location[0];
		int y = location[1];
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.leftMargin = x;
		lp.topMargin = y;
		view.setLayoutParams(lp);
		return view;
	}

	/**
	 * Animates the view from the start location toward the cart counter.
	 */
	private void setAnim(final View v, int[] start_location) {
		anim_mask_layout = null;
		anim_mask_layout = createAnimLayout();

		// The view must be a child of the layer before the margins are set and the animation
		// starts.
		anim_mask_layout.addView(v);
		final View view = addViewToAnimLayout(anim_mask_layout, v,
				start_location);
		int[] end_location = new int[2];
		car_count.getLocationInWindow(end_location);

		// Offsets are relative to the start, because the translations begin at the view's own
		// position. For example, a start of (100, 800) and an end of (600, 50) move it 500 right
		// and 750 up.
		int endX =  end_location[0]  - start_location[0];
		int endY =  end_location[1]  - start_location[1];

		// A linear X movement combined with an accelerating Y movement bends the path into a
		// curve.
		TranslateAnimation translateAnimationX = new TranslateAnimation(0,
				endX, 0, 0);
		translateAnimationX.setInterpolator(new LinearInterpolator());
		translateAnimationX.setRepeatCount(0);
		translateAnimationX.setFillAfter(true);
		TranslateAnimation translateAnimationY = new TranslateAnimation(0, 0, 0,
				endY);
		translateAnimationY.setInterpolator(new AccelerateInterpolator());
		translateAnimationY.setRepeatCount(0);
		translateAnimationX.setFillAfter(true);

		// Shrinks the image from a tenth to a twentieth of its size, pivoting on its top-left
		// corner.
		ScaleAnimation scaleAnimation = new ScaleAnimation(0.1f, 0.05f, 0.1f,
				0.05f);
		scaleAnimation.setDuration(1);

		AnimationSet set = new AnimationSet(false);
		set.setFillAfter(false);

		set.addAnimation(scaleAnimation);
		set.addAnimation(translateAnimationY);
		set.addAnimation(translateAnimationX);
		// The set's 300 ms duration is applied to all three child animations, including the scale.
		set.setDuration(300);
		view.startAnimation(set);
		set.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				v.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Hides the view, then removes its parent, the mask layer, so layers do not pile
				// up on the decor view. Message 99 follows.
				v.setVisibility(View.GONE);
				((ViewGroup) ((Activity) context).getWindow().getDecorView()).removeView((View) v.getParent());

				handler.sendEmptyMessage(99);

			}
		});
	}

}
