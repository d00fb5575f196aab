/*
 * Shows a list of products, each row with a quantity stepper, and keeps each row's purchase count
 * in step with the sql_shoppingcar table. getView binds a reused row from the Product at its
 * position and sets listeners on it. Each add tap checks stock (getKucun) and the purchase limit,
 * raises the count, and passes it to sql(). sql() writes the count into the Product, rewrites the
 * table row and sends message 99 through the handler. The add taps also fly a copy of the product
 * image toward MainActivity.home_car on a temporary overlay. initAdialog opens a detail dialog
 * whose own stepper acts on the same Products and on the row views passed to it.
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

import com.easemob.chatuidemo.ui.MainActivity;
import com.sellenex.buymylove.bean.Product;
import com.sellenex.buymylove.sql.SqlHelper;
import com.sellenex.control.Futil;
import com.sellenex.goumylove.R;
import com.alnera.httptools.LoadNetImageView;

import java.util.List;

public class HomegridViewAdapterRecom extends BaseAdapter {
	/**
	 * Only the reference is kept. sql() and the dialog write purchase counts into these Product
	 * objects, so the caller's list sees every change.
	 */
	private List<Product> datas;
	private Context context;
	/**
	 * Gets message 430 when a row image or the dialog's share area is tapped, and message 99 after
	 * every count change.
	 */
	private Handler handler;
	/**
	 * Both database fields are replaced on each sql() call, and the database is closed at the end
	 * of that call, so they only ever hold the last helper and the last closed database.
	 */
	private SqlHelper helper;
	private SQLiteDatabase db;
	 /**
	  * Set to a new view on each animated add tap, so it only refers to the most recent flying
	  * image.
	  */
	 private LoadNetImageView ball;
     /**
      * Replaced by a new overlay in each setAnim call. The earlier overlays stay attached until
      * their own animations end.
      */
     private ViewGroup anim_mask_layout;
	public HomegridViewAdapterRecom(List<Product> datas, Context context,
			Handler handler) {
		super();
		this.datas = datas;
		this.context = context;
		this.handler = handler;

	}

	@Override
	public int getCount() {
		// The list must not be null. Adding to or removing from it needs notifyDataSetChanged
		// before the next layout.
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position itself, not a product id, so ids are not stable when the list
		// changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		HolderView holder = null;
		// Holder pattern: the row is inflated and its children are looked up only once, then the
		// holder rides in the view's tag for later reuse.
		if (convertView == null) {
			holder = new HolderView();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.secondclassifyitem, null);
			holder.img = (LoadNetImageView) convertView.findViewById(R.id.img);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.tv_bottomprice = (TextView) convertView
					.findViewById(R.id.tv_bottomprice);
			holder.rrl_price = (RelativeLayout) convertView
					.findViewById(R.id.rrl_price);
			holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
			holder.rrl_add_reduce = (RelativeLayout) convertView
					.findViewById(R.id.rrl_add_reduce);
			holder.imgrightadd = (RelativeLayout) convertView
					.findViewById(R.id.imgrightadd);
			holder.lly_reduce = (RelativeLayout) convertView
					.findViewById(R.id.lly_reduce);
			holder.lly_add = (RelativeLayout) convertView.findViewById(R.id.lly_add);
			holder.tv_percheshcount = (TextView) convertView
					.findViewById(R.id.tv_percheshcount);
			holder.tv_guige = (TextView) convertView.findViewById(R.id.tv_guige);
			holder.tv_specialprice = (TextView) convertView
					.findViewById(R.id.tv_specialprice);
			holder.tv_market_price = (TextView) convertView
					.findViewById(R.id.tv_market_price);
			holder.viewline = convertView.findViewById(R.id.viewline);
			convertView.setTag(holder);
		} else {
			holder = (HolderView) convertView.getTag();
		}
		

		// The purchase quantity must be a decimal integer string. The next line parses the
		// displayed text, and any other value throws NumberFormatException.
		holder.tv_percheshcount.setText(datas.get(position)
				.getPurchaseQuantity());
		// Both branches set all six views, so a reused row never keeps the layout of its earlier
		// item. A count of 1 or more shows the stepper and price block; 0 shows the add button,
		// bottom price, market price and line.
		if (Integer.valueOf(holder.tv_percheshcount.getText().toString()) > 0) {
			holder.rrl_add_reduce.setVisibility(View.VISIBLE);
			holder.imgrightadd.setVisibility(View.INVISIBLE);
			holder.tv_bottomprice.setVisibility(View.INVISIBLE);
			holder.tv_market_price.setVisibility(View.INVISIBLE);
			holder.viewline.setVisibility(View.INVISIBLE);
			holder.rrl_price.setVisibility(View.VISIBLE);
		} else {
			holder.rrl_add_reduce.setVisibility(View.INVISIBLE);
			holder.imgrightadd.setVisibility(View.VISIBLE);
			holder.tv_bottomprice.setVisibility(View.VISIBLE);
			holder.tv_market_price.setVisibility(View.VISIBLE);
			holder.viewline.setVisibility(View.VISIBLE);
			holder.rrl_price.setVisibility(View.INVISIBLE);
		}
		// Sets the text when the item is discounted and clears it otherwise, so a recycled row
		// drops "优惠" from an earlier discounted item.
		if (datas.get(position).getIs_discount().equals("1")) {
			holder.tv_specialprice.setText("优惠   ");
		} else {
			holder.tv_specialprice.setText("");
		}
		holder.img.setImageUrl(context, datas.get(position).getImageUrl());
		holder.name.setText(datas.get(position).getProductName());
		holder.tv_price.setText("￥" + datas.get(position).getProductPrice());
		holder.tv_bottomprice.setText("￥" + datas.get(position).getProductPrice());
		holder.tv_market_price.setText(datas.get(position).getMarket_price());
		holder.tv_guige.setText(datas.get(position).getStandard());

		// Listeners are set again on every bind, so the holder and position captured here always
		// belong to the item the row now shows.
		final HolderView view = holder;
		final int index = position;
		// Sends arg1 as the position and obj as the count text shown at tap time. What follows is
		// up to the handler.
		holder.img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Message msg = new Message();
				msg.what = 430;
				msg.arg1 = position;
				msg.obj = view.tv_percheshcount.getText().toString();
				handler.sendMessage(msg);

			}
		});
		// Example: stock "5", limit "0", count 0 takes the unlimited branch, n becomes 1, the row
		// switches to the stepper, sql() stores 1 and a ball flies. With limit "2" and count 2,
		// the check 2 < 2 fails and only the limit message shows.
		holder.imgrightadd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int n = Integer.parseInt(view.tv_percheshcount.getText()
						.toString());
				// The stock check comes before the limit check. getKucun is parsed on every tap
				// and must be numeric.
				if (n < Integer.parseInt(datas.get(position).getKucun())) {

					// A limit of "0" is treated here as no per-item limit, so only stock and the
					// 99 cap apply.
					if (datas.get(position).getPurchase_limit().equals("0")) {
						// The count stops at 99. At 99, n is unchanged, but the text, sql() and
						// animation below still run.
						if (n < 99) {
							n++;
						}

						if (n > 0) {
							view.tv_bottomprice.setVisibility(View.INVISIBLE);
							view.tv_market_price.setVisibility(View.INVISIBLE);
							view.viewline.setVisibility(View.INVISIBLE);
							view.rrl_price.setVisibility(View.VISIBLE);
							view.rrl_add_reduce.setVisibility(View.VISIBLE);
							view.imgrightadd.setVisibility(View.INVISIBLE);
						}
						view.tv_percheshcount.setText(n + "");
						// Must come after the text update. sql() also stores n into the Product,
						// so the next getView shows the same count.
						sql(index, n + "");
						int[] startLocation = new int[2];// 一个整型数组，用来存储商品图片在窗口中的X、Y坐标
						view.img.getLocationInWindow(startLocation);// 获取商品图片在窗口中的X、Y坐标（这也是动画开始的坐标）
						// A new ball view is created for each tap. Each animation also adds its
						// own overlay layer to the decor view, removed when the animation ends.
						ball = new LoadNetImageView(context);// ball是动画的图片
						ball.setImageUrl(context, datas.get(position)
								.getImageUrl());
						setAnim(ball, startLocation);
					} else {
						// With a limit set, the count may only grow while it is below that limit.
						if (n < Integer.parseInt(datas.get(position)
								.getPurchase_limit())) {
							if (n < 99) {
								n++;
							}

							if (n > 0) {
								view.tv_bottomprice.setVisibility(View.INVISIBLE);
								view.tv_market_price
										.setVisibility(View.INVISIBLE);
								view.viewline.setVisibility(View.INVISIBLE);
								view.rrl_price.setVisibility(View.VISIBLE);
								view.rrl_add_reduce.setVisibility(View.VISIBLE);
								view.imgrightadd.setVisibility(View.INVISIBLE);
							}
							view.tv_percheshcount.setText(n + "");
							sql(index, n + "");
							int[] startLocation = new int[2];// 一个整型数组，用来存储商品图片在窗口中的X、Y坐标
							view.img.getLocationInWindow(startLocation);// 获取商品图片在窗口中的X、Y坐标（这也是动画开始的坐标）
							ball = new LoadNetImageView(context);// ball是动画的图片
							ball.setImageUrl(context, datas.get(position)
									.getImageUrl());
							setAnim(ball, startLocation);
						} else {
							Futil.showMessage(context,"此商品最多可以购买"
									+ Integer.parseInt(datas.get(position).getPurchase_limit())+"件");
						}
					}

				} else {
					// Stock is used up. Example: stock "3", limit "3", count 3 gives the limit
					// message, while limit "5" gives the stock message. The limit is parsed here
					// too, so it must be numeric.
					if (n == Integer.parseInt(datas.get(position)
							.getPurchase_limit())) {
						Futil.showMessage(context,"此商品最多可以购买"
								+ Integer.parseInt(datas.get(position).getPurchase_limit())+"件");
					} else {
						Futil.showMessage(context,"库存不足");
					}
				}

			}
		});
		// The count is decremented but never below 0. At 0 the row goes back to the add-button
		// layout. sql() already sends message 99, so each reduce tap sends 99 twice.
		holder.lly_reduce.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int n = Integer.parseInt(view.tv_percheshcount.getText()
						.toString());
				if (n > 0) {
					n--;
				}
				if (n == 0) {
					view.rrl_add_reduce.setVisibility(View.INVISIBLE);
					view.imgrightadd.setVisibility(View.VISIBLE);
					view.tv_bottomprice.setVisibility(View.VISIBLE);
					view.tv_market_price.setVisibility(View.VISIBLE);
					view.viewline.setVisibility(View.VISIBLE);
					view.rrl_price.setVisibility(View.INVISIBLE);
				}
				view.tv_percheshcount.setText(n + "");
				sql(index, n + "");
				handler.sendEmptyMessage(99);
			}
		});
		// The stepper's plus button. It runs the same stock, limit, 99-cap, sql and animation
		// steps as the add button above.
		holder.lly_add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int n = Integer.parseInt(view.tv_percheshcount.getText()
						.toString());
	
				if (n < Integer.parseInt(datas.get(position).getKucun())) {
					if (datas.get(position).getPurchase_limit().equals("0")) {
						if (n < 99) {
							n++;
						}

						if (n > 0) {
							view.tv_bottomprice.setVisibility(View.INVISIBLE);
							view.tv_market_price.setVisibility(View.INVISIBLE);
							view.viewline.setVisibility(View.INVISIBLE);
							view.rrl_price.setVisibility(View.VISIBLE);
							view.rrl_add_reduce.setVisibility(View.VISIBLE);
							view.imgrightadd.setVisibility(View.INVISIBLE);
						}
						view.tv_percheshcount.setText(n + "");
						sql(index, n + "");
						int[] startLocation = new int[2];// 一个整型数组，用来存储商品图片在窗口中的X、Y坐标
						view.img.getLocationInWindow(startLocation);// 获取商品图片在窗口中的X、Y坐标（这也是动画开始的坐标）
						ball = new LoadNetImageView(context);// ball是动画的图片
						ball.setImageUrl(context, datas.get(position).getImageUrl());
						setAnim(ball, startLocation);
						
					} else {
						if (n < Integer.parseInt(datas.get(position)
								.getPurchase_limit())) {
							if (n < 99) {
								n++;
							}

							if (n > 0) {
								view.tv_bottomprice.setVisibility(View.INVISIBLE);
								view.tv_market_price
										.setVisibility(View.INVISIBLE);
								view.viewline.setVisibility(View.INVISIBLE);
								view.rrl_price.setVisibility(View.VISIBLE);
								view.rrl_add_reduce.setVisibility(View.VISIBLE);
								view.imgrightadd.setVisibility(View.INVISIBLE);
							}
							view.tv_percheshcount.setText(n + "");
							sql(index, n + "");
							int[] startLocation = new int[2];// 一个整型数组，用来存储商品图片在窗口中的X、Y坐标
							view.img.getLocationInWindow(startLocation);// 获取商品图片在窗口中的X、Y坐标（这也是动画开始的坐标）
							ball = new LoadNetImageView(context);// ball是动画的图片
							ball.setImageUrl(context, datas.get(position).getImageUrl());
							setAnim(ball, startLocation);
						} else {
							Futil.showMessage(context,"此商品最多可以购买"
									+ Integer.parseInt(datas.get(position).getPurchase_limit())+"件");
						}
					}

				} else {
					if (n == Integer.parseInt(datas.get(position)
							.getPurchase_limit())) {
						Futil.showMessage(context,"此商品最多可以购买"
								+ Integer.parseInt(datas.get(position).getPurchase_limit())+"件");
					} else {
						Futil.showMessage(context,"库存不足");
					}
				}

			}
		});

		return convertView;
	}

	/**
	 * v is the row's count view, and the layouts passed in are that row's views, which the
	 * dialog's buttons change directly. position reads datas and index goes to sql(). The context
	 * must be an Activity because of the cast further down.
	 */
	public void initAdialog(final Context context, final int position,
			final TextView v, final RelativeLayout rrl_add_reduce,
			final RelativeLayout imgrightadd, final TextView tv_bottomprice,
			final RelativeLayout rrl_price, final int index) {
		final Dialog dialog = new Dialog(context, R.style.selectdialog);
		dialog.setCanceledOnTouchOutside(true);
		// Not cancelable, so back does not close it. Tapping outside can still dismiss it, and
		// the rows are bound again then too.
		dialog.setCancelable(false);
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.productdetail, null);
		RelativeLayout rr_share = (RelativeLayout) view
				.findViewById(R.id.rr_share);
		TextView tv_productname = (TextView) view
				.findViewById(R.id.tv_productname);
		final TextView tv_market_price = (TextView) view
				.findViewById(R.id.tv_market_price);
		tv_market_price.setText(datas.get(position).getMarket_price());
		tv_productname.setText(datas.get(position).getProductName());
		TextView tv_price = (TextView) view.findViewById(R.id.tv_price);
		tv_price.setText("￥" + datas.get(position).getProductPrice());
		TextView tv_productguige = (TextView) view.findViewById(R.id.tv_guige);
		tv_productguige.setText(datas.get(position).getStandard());
		TextView tv_kucun = (TextView) view.findViewById(R.id.tv_kucun);
		tv_kucun.setText(datas.get(position).getKucun());
		TextView tv_baozhiqi = (TextView) view.findViewById(R.id.tv_baozhiqi);
		tv_baozhiqi.setText(datas.get(position).getBaozhiqi());
		final TextView tv_percheshcount = (TextView) view
				.findViewById(R.id.tv_percheshcount);
		// The dialog's count starts from the row's displayed text, not from the Product.
		tv_percheshcount.setText(v.getText().toString());
		// Sends 430 with the position but no obj, unlike the row image tap, then closes the
		// dialog.
		rr_share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Message msg = new Message();
				msg.what = 430;
				msg.arg1 = position;
				handler.sendMessage(msg);

				dialog.dismiss();
			}
		});
		ImageView img_exit = (ImageView) view.findViewById(R.id.img_exit);
		// Copies the dialog's count back into the row text and the Product before rebinding. The
		// dismiss listener rebinds once more afterwards.
		img_exit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
				v.setText(tv_percheshcount.getText().toString());
				datas.get(position).setPurchaseQuantity(
						tv_percheshcount.getText().toString());
				notifyDataSetChanged();
			}
		});
		LoadNetImageView imageview = (LoadNetImageView) view
				.findViewById(R.id.imageView1);
		imageview.setImageUrl(context, datas.get(position).getImageUrl());
		dialog.setContentView(view);
		LinearLayout img_reduce = (LinearLayout) view
				.findViewById(R.id.img_reduce);
		img_reduce.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Same lower bound of 0 as the row's reduce. At 0 it shows or hides only four row
				// views and leaves the market price and line as they were.
				int n = Integer.parseInt(tv_percheshcount.getText().toString());
				if (n > 0) {
					n--;
				}
				if (n == 0) {
					rrl_add_reduce.setVisibility(View.INVISIBLE);
					imgrightadd.setVisibility(View.VISIBLE);
					tv_bottomprice.setVisibility(View.VISIBLE);
					rrl_price.setVisibility(View.INVISIBLE);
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
				// Same stock, limit and 99-cap rules as the row's add buttons, but without the
				// flying-image animation.
				int n = Integer.parseInt(tv_percheshcount.getText().toString());
				if (n < Integer.parseInt(datas.get(position).getKucun())) {
					if (datas.get(position).getPurchase_limit().equals("0")) {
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
					} else {
						if (n < Integer.parseInt(datas.get(position)
								.getPurchase_limit())) {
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
						} else {
							Futil.showMessage(context,"此商品最多可以购买"
									+ Integer.parseInt(datas.get(position).getPurchase_limit())+"件");
						}
					}

				}

				else {
					if (n == Integer.parseInt(datas.get(position)
							.getPurchase_limit())) {
						Futil.showMessage(context,"此商品最多可以购买"
								+ Integer.parseInt(datas.get(position).getPurchase_limit())+"件");
					} else {
						Futil.showMessage(context,"库存不足");
					}
				}

			}

		});
		// The dialog window takes its content's size in both directions.
		final WindowManager.LayoutParams params = dialog.getWindow()
				.getAttributes();
		// Throws ClassCastException if the context passed in is not an Activity.
		WindowManager windowManager = ((Activity) context).getWindowManager();
		windowManager.getDefaultDisplay();
		params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
		params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		dialog.getWindow().setAttributes(params);
		// However the dialog closes, the rows are bound again from the counts that sql() stored.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface arg0) {
				notifyDataSetChanged();
			}
		});
		dialog.show();
	}

	/**
	 * change is the new count as a decimal string. Example: "3" with an existing row deletes it
	 * and inserts a row with number 3; "0" deletes the row and inserts nothing; "" only deletes. A
	 * non-numeric, non-empty value throws at parseInt after the delete.
	 */
	public void sql(int index, String change) {
		// The row's item takes the count with the table, so a rebound row shows it.
		datas.get(index).setPurchaseQuantity(change);
		// A new helper and a writable database are opened on each call and closed at the end.
		// Every count change costs one open and close.
		helper = new SqlHelper();
		db = helper.getWritableDatabase();
		Cursor cursor = db
				.rawQuery("select * from sql_shoppingcar where id=?",
						new String[] { datas.get(index).getId() });
		if (!change.equals("")) {
			if (cursor.moveToNext()) {
				db.delete("sql_shoppingcar", "id=?",
						new String[] { datas.get(index).getId() });
			}
			ContentValues values = new ContentValues();
			values.put("id", datas.get(index).getId());
			values.put("name", datas.get(index).getProductName());
			values.put("img", datas.get(index).getImageUrl());
			values.put("price", datas.get(index).getProductPrice());
			values.put("standard", datas.get(index).getStandard());
			// For discounted items, the repertory column gets the purchase limit instead of the
			// stock.
			if (datas.get(index).getIs_discount().equals("1")) {
				values.put("repertory", datas.get(index).getPurchase_limit());
			} else {
				values.put("repertory", datas.get(index).getKucun());
			}
			values.put("number", Integer.parseInt(change));
			Log.d("TAG", change);
			if (!change.equals("0")) {
				db.insert("sql_shoppingcar", null, values);
			}

		} else {
			if (cursor.moveToNext()) {
				db.delete("sql_shoppingcar", "id=?",
						new String[] { datas.get(index).getId() });
			}
		}
		// Sent after the table is written, so whatever handles 99 sees the new row.
		handler.sendEmptyMessage(99);
		cursor.close();
		db.close();
	}

	/**
	 * Holds one row's child views, stored in the row's tag so they are looked up only once per
	 * inflated row.
	 */
	class HolderView {
		private LoadNetImageView img;
		private TextView name;
		private TextView tv_price;
		private TextView tv_guige;
		private TextView tv_bottomprice;
		private TextView tv_specialprice;
		private RelativeLayout rrl_add_reduce;
		private RelativeLayout rrl_price;
		private RelativeLayout imgrightadd;
		private RelativeLayout lly_reduce;
		private RelativeLayout lly_add;
		private TextView tv_percheshcount;
		private TextView tv_market_price;
		private View viewline;

	}
	 /**
	  * Adds a full-screen transparent LinearLayout to the Activity's decor view so the ball can be
	  * drawn above the whole window. Each call adds another overlay with the same id, and each one
	  * is removed when its own animation ends.
	  */
	 private ViewGroup createAnimLayout()  
	    {  
	        ViewGroup rootView = (ViewGroup) ((Activity) context).getWindow().getDecorView();  
	        LinearLayout animLayout = new LinearLayout(context);  
	        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,  
	                LinearLayout.LayoutParams.MATCH_PARENT);  
	        animLayout.setLayoutParams(lp);  
	        animLayout.setId(Integer.MAX_VALUE);  
	        animLayout.setBackgroundResource(android.R.color.transparent);  
	        rootView.addView(animLayout);  
	        return animLayout;  
	    }  

	    /**
	     * Places the view at the start location using left and top margins. Since the overlay
	     * fills the decor view, window coordinates can be used as margins directly.
	     */
	    private View addViewToAnimLayout(final ViewGroup parent, final View view,  
	            int[] location)  
	    {  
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
	     * The view must have no parent when this is called. It is added to a fresh overlay and
	     * then animated from startLocation toward the cart view for 300 ms.
	     */
	    private  void setAnim(final View v, int[] startLocation)  
	    {  


	        anim_mask_layout = null;  
	        anim_mask_layout = createAnimLayout();  
	        anim_mask_layout.addView(v);// 把动画小球添加到动画层  
	        final View view = addViewToAnimLayout(anim_mask_layout, v,  
	                startLocation);  
	        int[] endLocation = new int[2];// 存储动画结束位置的X、Y坐标  
	        int[] offsetLocation = new int[2];  
	        // The cart view must already be laid out; otherwise its window location is still 0,0
	        // and the ball flies toward the top-left corner.
	        MainActivity.home_car.getLocationInWindow(endLocation);// 购物车的X、Y坐标  
	        offsetLocation[0] = startLocation[0] + 80;  
	        offsetLocation[1] = startLocation[1] + 40;  
	        // The translations are relative to the start. Example: start (100, 800) and cart (540,
	        // 1700) give endX 440 and endY 900.
	        int endX = endLocation[0] - startLocation[0];// 动画位移的X坐标  
	        int endY = endLocation[1] - startLocation[1];// 动画位移的y坐标  
	        TranslateAnimation translateAnimationX = new TranslateAnimation(0,  
	                endX, 0, 0);  
	        translateAnimationX.setInterpolator(new LinearInterpolator());  
	        translateAnimationX.setRepeatCount(0);// 动画重复执行的次数  
	        translateAnimationX.setFillAfter(true);  

	        TranslateAnimation translateAnimationY = new TranslateAnimation(0, 0,  
	                0, endY);  
	        // X moves at a steady rate while Y speeds up, so the ball follows a curve instead of a
	        // straight line.
	        translateAnimationY.setInterpolator(new AccelerateInterpolator());  
	        translateAnimationY.setRepeatCount(0);// 动画重复执行的次数  
	        translateAnimationX.setFillAfter(true);  

	        // Shrinks the ball from 30% to 10% of its size around its top-left corner. The set's
	        // 300 ms duration is passed down to this animation as well.
	        ScaleAnimation scal = new ScaleAnimation(0.3f, 0.1f, 0.3f, 0.1f);  
	        scal.setDuration(1);  
	        scal.setFillAfter(true);  

	        // false lets each child keep its own interpolator, which the curved path depends on.
	        AnimationSet set = new AnimationSet(false);  
	        set.setFillAfter(false);  
	        set.addAnimation(scal);  
	        set.addAnimation(translateAnimationY);  
	        set.addAnimation(translateAnimationX);  
	        set.setDuration(300);// 动画的执行时间  
	        view.startAnimation(set);  
	        // 动画监听事件  
	        set.setAnimationListener(new Animation.AnimationListener()  
	        {  
	            // 动画的开始  
	            @Override  
	            public void onAnimationStart(Animation animation)  
	            {  
	                // The ball is shown only when the animation starts.
	                v.setVisibility(View.VISIBLE);  
	            }  

	            @Override  
	            public void onAnimationRepeat(Animation animation)  
	            {  
	            }  
	            // 动画的结束  
	            @Override  
	            public void onAnimationEnd(Animation animation)  
	            {  
	                // Hides the ball and removes its overlay, the ball's parent, from the decor
	                // view, so no overlays build up after the animations finish.
	                v.setVisibility(View.GONE);  
	                ((ViewGroup) ((Activity) context).getWindow().getDecorView()).removeView((View) v.getParent());
	            }  
	        });  

	    }  
}
