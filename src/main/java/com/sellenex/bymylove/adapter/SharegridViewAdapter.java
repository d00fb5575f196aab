/*
 * Binds a list of RecommendationBean items to grid cells that show each product's image, name,
 * price and a purchase count. Add and reduce taps check the count against stock and a per-item
 * limit. They write the new count to the item and to the sql_shoppingcar table through sql(),
 * which also posts message 99 to the Handler given at construction. Adds from a cell also fly a
 * copy of the product image toward MainActivity.home_car on a temporary overlay. initAdialog shows
 * the same count controls in a dialog for one item and rebinds the grid when the dialog closes.
 * The animation and dialog paths cast the Context to Activity, so they need an Activity.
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
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.chatuidemo.ui.MainActivity;
import com.sellenex.buymylove.bean.RecommendationBean;
import com.sellenex.buymylove.sql.SqlHelper;
import com.sellenex.control.Futil;
import com.sellenex.goumylove.R;
import com.alnera.httptools.LoadNetImageView;

import java.util.List;

/**
 * Keeps the list passed in by reference, so counts written by sql() land in the caller's beans and
 * show on the next rebind.
 */
public class SharegridViewAdapter extends BaseAdapter {
	private Context context;
	private List<RecommendationBean> datas;
	/**
	 * db and helper are replaced on every sql() call and closed at its end, so between calls they
	 * only point at the last, closed instance.
	 */
	private SQLiteDatabase db;
	private SqlHelper helper;

	/**
	 * Holds the image view of the most recent add animation; each add replaces it with a fresh
	 * view.
	 */
	private LoadNetImageView ball;
	/**
	 * Points at the overlay made by the latest setAnim call; every call builds a new one.
	 */
	private ViewGroup anim_mask_layout;//动画层
	/**
	 * Receives what 428 with arg1 set to the row position after image or share taps, and what 99
	 * after each count change.
	 */
	private Handler handler;

	public SharegridViewAdapter(List<RecommendationBean> datas, Context context, Handler handler) {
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
		// The id is just the position, so it shifts for an item whenever items before it are added
		// or removed.
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		// Copy of position that the click listeners pass to sql() so it updates the bean for this
		// row.
		final int index = position;
		final HolderView holder;
		// Views are built only for a new cell; a recycled cell reuses the holder stored in its tag
		// and skips the findViewById lookups.
		if (view == null) {
			holder = new HolderView();
			view = LayoutInflater.from(context).inflate(
					R.layout.sharegridviewitem, null);
			holder.img = (LoadNetImageView) view.findViewById(R.id.img);
			holder.name = (TextView) view.findViewById(R.id.name);
			holder.tv_bottomprice = (TextView) view
					.findViewById(R.id.tv_bottomprice);
			holder.rrl_price = (RelativeLayout) view
					.findViewById(R.id.rrl_price);
			holder.tv_price = (TextView) view.findViewById(R.id.tv_price);
			holder.rrl_add_reduce = (RelativeLayout) view
					.findViewById(R.id.rrl_add_reduce);
			holder.imgrightadd = (RelativeLayout) view
					.findViewById(R.id.imgrightadd);
			holder.lly_reduce = (RelativeLayout) view
					.findViewById(R.id.lly_reduce);
			holder.lly_add = (RelativeLayout) view.findViewById(R.id.lly_add);
			holder.tv_percheshcount = (TextView) view
					.findViewById(R.id.tv_percheshcount);
			holder.tv_guige = (TextView) view.findViewById(R.id.tv_guige);

			holder.tv_specialprice = (TextView) view.findViewById(R.id.tv_specialprice);
			holder.tv_market_price = (TextView) view.findViewById(R.id.tv_market_price);
			holder.viewline = view.findViewById(R.id.viewline);
			view.setTag(holder);
		} else {
			holder = (HolderView) view.getTag();
		}

		// The count text must be decimal integer text, since this code and every click handler
		// parse it back and a non-numeric value throws NumberFormatException.
		holder.tv_percheshcount.setText(datas.get(position).getPurchaseQuantity());

		// A count above 0 shows the add/reduce pair and the top price. A count of 0 shows the
		// single add button, the bottom price, the market price and the line. Both branches set
		// all six views, so a recycled cell never keeps the layout of its previous item.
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
		// Only "1" sets the label, and other items clear it, so a recycled row drops the text it
		// got from an earlier item.
		if(datas.get(position).getIs_discount().equals("1")){
			holder.tv_specialprice.setText("优惠   ");
		}else{
			holder.tv_specialprice.setText("");
		}
		holder.img.setImageUrl(context, datas.get(position).getImg());
		holder.name.setText(datas.get(position).getName());
		// Both price views get the same text; the count decides which one is visible.
		holder.tv_price.setText("￥" + datas.get(position).getPrice());
		holder.tv_bottomprice.setText("￥" + datas.get(position).getPrice());
		holder.tv_market_price.setText(datas.get(position).getMarket_price());
		holder.tv_guige.setText(datas.get(position).getStandard());

		// Listeners are set again on each bind, so they capture this row's position and holder and
		// not those of the cell's earlier item.
		holder.img.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				Message msg = new Message();
				msg.what = 428;
				msg.arg1 = position;
				// The count is read from the view at tap time, so it includes changes made since
				// the bind.
				msg.obj = holder.tv_percheshcount.getText().toString();
				handler.sendMessage(msg);

			}
		});

		// Add button shown while the count is 0. The count rises only when it is below the stock,
		// and also below the limit unless the limit is "0", which means no limit. Example: stock
		// 5, limit "3", count 3: 3 < 5 passes, the limit isn't "0", 3 < 3 fails, so it shows the
		// at-most-3 message.
		holder.imgrightadd.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				int n = Integer.parseInt(holder.tv_percheshcount.getText()
						.toString());

				// Stock comes from the repertory text, parsed as an int each tap.
				if (n < Integer.parseInt(datas.get(position).getRepertory())) {

					if (datas.get(position).getPurchase_limit().equals("0")) {

						// At 99 the count stays 99, but the write and the animation below still
						// run.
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
						// The view text is updated before sql() so the next tap parses the new
						// value.
						holder.tv_percheshcount.setText(n + "");
						sql(index, n + "");

						int[] start_location = new int[2];// 存储动画起点的X、Y坐标
						// Window coordinates of the product image become the start point of the
						// flying image.
						holder.img.getLocationInWindow(start_location);// 商品图片在窗口中的坐标（动画开始的坐标）
						ball = new LoadNetImageView(context);// 用商品图片作动画的小球
						ball.setImageUrl(context, datas.get(position).getImg());
						setAnim(ball, start_location);// 开始执行动画
					} else if (n < Integer.parseInt(datas.get(position)
							.getPurchase_limit())) {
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

						int[] start_location = new int[2];// 存储动画起点的X、Y坐标
						holder.img.getLocationInWindow(start_location);// 商品图片在窗口中的坐标（动画开始的坐标）
						ball = new LoadNetImageView(context);// 用商品图片作动画的小球
						ball.setImageUrl(context, datas.get(position).getImg());
						setAnim(ball, start_location);

					} else {
						Futil.showMessage(context, "此商品最多可以购买"
								+ Integer.parseInt(datas.get(position)
										.getPurchase_limit()) + "件");
					}

				} else {
					// Reached when stock is used up; if the count also equals a set limit (not "0"),
					// the limit message wins over the stock message.
					if (!datas.get(position).getPurchase_limit().equals("0") && n == Integer.parseInt(datas.get(position)
							.getPurchase_limit())) {
						Futil.showMessage(context, "此商品最多可以购买"
								+ Integer.parseInt(datas.get(position)
										.getPurchase_limit()) + "件");
					} else {
						Futil.showMessage(context, "库存不足");
					}
				}

			}
		});

		// Reduce stops at 0. Reaching 0 switches the cell back to the single add button layout.
		// The handler gets two 99 messages per tap: one from sql() and one here.
		holder.lly_reduce.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				int n = Integer.parseInt(holder.tv_percheshcount.getText()
						.toString());
				if (n > 0)
					n--;
				if (n == 0) {
					holder.rrl_add_reduce.setVisibility(View.INVISIBLE);
					holder.imgrightadd.setVisibility(View.VISIBLE);
					holder.tv_bottomprice.setVisibility(View.VISIBLE);
					holder.tv_market_price.setVisibility(View.VISIBLE);
					holder.viewline.setVisibility(View.VISIBLE);
					holder.rrl_price.setVisibility(View.INVISIBLE);
				}
				holder.tv_percheshcount.setText(n + "");
				sql(index, n + "");

				handler.sendEmptyMessage(99);

			}
		});

		// Add button of the add/reduce pair, shown while the count is above 0. It applies the same
		// stock, limit and 99 rules as imgrightadd.
		holder.lly_add.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				int n = Integer.parseInt(holder.tv_percheshcount.getText()
						.toString());

				if (n < Integer.parseInt(datas.get(position).getRepertory())) {
		
					if (datas.get(position).getPurchase_limit().equals("0")) {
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

						int[] start_location = new int[2];// 存储动画起点的X、Y坐标
						holder.img.getLocationInWindow(start_location);// 商品图片在窗口中的坐标（动画开始的坐标）
						ball = new LoadNetImageView(context);// 用商品图片作动画的小球
						ball.setImageUrl(context, datas.get(position).getImg());
						setAnim(ball, start_location);// 开始执行动画
					} else if (n < Integer.parseInt(datas.get(position)
							.getPurchase_limit())) {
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

						int[] start_location = new int[2];// 存储动画起点的X、Y坐标
						holder.img.getLocationInWindow(start_location);// 商品图片在窗口中的坐标（动画开始的坐标）
						ball = new LoadNetImageView(context);// 用商品图片作动画的小球
						ball.setImageUrl(context, datas.get(position).getImg());
						setAnim(ball, start_location);

					} else {
						Futil.showMessage(context, "此商品最多可以购买"
								+ Integer.parseInt(datas.get(position)
										.getPurchase_limit()) + "件");
					}

				} else {
					
					// Stock is used up here; a set limit equal to the count gets the limit
					// message, otherwise the stock message shows.
					if (!datas.get(position).getPurchase_limit().equals("0") && n == Integer.parseInt(datas.get(position)
							.getPurchase_limit())) {
						Futil.showMessage(context, "此商品最多可以购买"
								+ Integer.parseInt(datas.get(position)
										.getPurchase_limit()) + "件");
					} else {
						Futil.showMessage(context, "库存不足");
					}
				}

			}
		});
		
		return view;
	}
	/**
	 * Builds a detail dialog for the item at position. v is the row's count text, and the four
	 * layouts and the bottom price are the row views that the dialog's buttons toggle. index is
	 * the item that sql() updates.
	 */
	public void initAdialog(final Context context, final int position,
			final TextView v, final RelativeLayout rrl_add_reduce,
			final RelativeLayout imgrightadd,
			final TextView tv_bottomprice,final RelativeLayout rrl_price,final int index) {
		final Dialog Adialogexit = new Dialog(context, R.style.selectdialog);
		Adialogexit.setCanceledOnTouchOutside(true);
		Adialogexit.setCancelable(false);
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.productdetail, null);
		TextView tv_productname = (TextView) view
				.findViewById(R.id.tv_productname);

		TextView tv_market_price = (TextView) view
				.findViewById(R.id.tv_market_price);
		tv_market_price.setText(datas.get(position).getMarket_price());
		RelativeLayout rr_share = (RelativeLayout) view
				.findViewById(R.id.rr_share);

		tv_productname.setText(datas.get(position).getName());
		TextView tv_price = (TextView) view.findViewById(R.id.tv_price);
		tv_price.setText("￥" + datas.get(position).getPrice());
		TextView tv_productguige = (TextView) view.findViewById(R.id.tv_guige);
		tv_productguige.setText(datas.get(position).getStandard());
		TextView tv_kucun = (TextView) view.findViewById(R.id.tv_kucun);
		tv_kucun.setText(datas.get(position).getRepertory());
		TextView tv_baozhiqi = (TextView) view.findViewById(R.id.tv_baozhiqi);
		tv_baozhiqi.setText(datas.get(position).getExpiration_date());
		final TextView tv_percheshcount = (TextView) view
				.findViewById(R.id.tv_percheshcount);
		// The dialog's count starts from the row's current count text.
		tv_percheshcount.setText("" + v.getText().toString());
		rr_share.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Unlike the image tap, this 428 message carries no count in obj. Dismissing it
				// then triggers the rebind in the dismiss listener.
				Message msg = new Message();
				msg.what = 428;
				msg.arg1 = position;
				handler.sendMessage(msg);
				Adialogexit.dismiss();
			}
		});
		ImageView img_exit = (ImageView) view.findViewById(R.id.img_exit);
		img_exit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Closing copies the dialog's count back to the row text and the bean. sql() has
				// already written the same value to the bean on each tap.
				v.setText(tv_percheshcount.getText().toString());
				datas.get(position).setPurchaseQuantity(tv_percheshcount.getText().toString());
				Adialogexit.dismiss();
			}
		});

		LoadNetImageView imageview = (LoadNetImageView) view
				.findViewById(R.id.imageView1);
		imageview.setImageUrl(context, datas.get(position).getImg());
		Adialogexit.setContentView(view);
		final LinearLayout img_reduce = (LinearLayout) view
				.findViewById(R.id.img_reduce);
		img_reduce.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Reduce inside the dialog toggles only four row views. The market price and the
				// line are set again when the dismiss listener rebinds the grid.
				int n = Integer.parseInt(tv_percheshcount.getText().toString());
				if (n > 0)
					n--;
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
		final LinearLayout img_add = (LinearLayout) view
				.findViewById(R.id.img_add);
		img_add.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Same stock, limit and 99 rules as the cell buttons, but without the fly-to-cart
				// animation.
				int n = Integer.parseInt(tv_percheshcount.getText().toString());

				if (n < Integer.parseInt(datas
						.get(position).getRepertory())) {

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
					} else if (n < Integer.parseInt(datas
							.get(position).getPurchase_limit())) {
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
						Futil.showMessage(context, "此商品最多可以购买"
								+ Integer.parseInt(datas
										.get(position).getPurchase_limit()) + "件");
					}

				} else {
					// Stock is used up here; a count equal to the parsed limit gets the limit
					// message, otherwise the stock message shows.
					if (n == Integer.parseInt(datas
							.get(position).getPurchase_limit())) {
						Futil.showMessage(context, "此商品最多可以购买"
								+ Integer.parseInt(datas
										.get(position).getPurchase_limit()) + "件");
					} else {

						Futil.showMessage(context, "库存不足");
					}
				}
			}
		});
		WindowManager.LayoutParams params = Adialogexit.getWindow()
				.getAttributes();
		// Cast needs context to be an Activity, or it throws ClassCastException.
		Activity ac = (Activity) context;
		WindowManager m = ac.getWindowManager();
		m.getDefaultDisplay();
		// The dialog window sizes itself to the inflated layout in both directions.
		params.width = WindowManager.LayoutParams.WRAP_CONTENT; // dialog宽高随内容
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
	 * Saves a count for the item at index. change must be "" or decimal text. A non-empty change
	 * deletes any row with the item's id, then inserts a fresh row unless the count is "0". An
	 * empty change only deletes. Example: "2" leaves one row with number 2; "0" leaves no row for
	 * that id.
	 */
	public void sql(int index, String change) {
		// The row's item takes the count with the table, so a rebound row shows it.
		datas.get(index).setPurchaseQuantity(change);
		// Opens a new helper and a writable database on each call; both the cursor and the
		// database are closed at the end.
		helper = new SqlHelper();
		db = helper.getWritableDatabase();
		// The cursor is used only to check whether a row with this id exists before deleting.
		Cursor c = db.rawQuery("select * from sql_shoppingcar where id=?",
				new String[] { datas
						.get(index).getId() });

		if (!change.equals("")) {
			if (c.moveToNext()) {
				db.delete("sql_shoppingcar", "id=?",
						new String[] { datas
								.get(index).getId() });
			}
			ContentValues cv = new ContentValues();
			cv.put("id", datas.get(index).getId());
			cv.put("name", datas.get(index).getName());
			cv.put("img", datas.get(index).getImg());
			cv.put("price",
					datas.get(index).getPrice());
			cv.put("standard", datas
					.get(index).getStandard());
			// For discounted items, the repertory column stores the purchase limit and not the
			// stock.
			if(datas.get(index).getIs_discount().equals("1")){
				cv.put("repertory", datas
						.get(index).getPurchase_limit());
			}else{
				cv.put("repertory", datas
						.get(index).getRepertory());
			}
			// parseInt throws NumberFormatException if change isn't an integer, before anything is
			// inserted.
			cv.put("number", Integer.parseInt(change));
			Log.d("TAG", change);
			// A zero count leaves the item out of the table, so it holds only items with a
			// non-zero count.
			if (!change.equals("0")) {
				db.insert("sql_shoppingcar", null, cv);
			}
		} else {
			if (c.moveToNext()) {
				db.delete("sql_shoppingcar", "id=?",
						new String[] { datas
								.get(index).getId() });
			}
		}

		// Posted after the table is changed, so a handler that reads sql_shoppingcar sees the new
		// count.
		handler.sendEmptyMessage(99);

		c.close();
		db.close();
	}

	/**
	 * @Description: 创建动画层
	 */
	private ViewGroup createAnimLayout() {
		// Adds a full-size transparent LinearLayout to the activity's decor view on each call. The
		// animation end listener removes it again through the ball's parent.
		ViewGroup rootView = (ViewGroup) ((Activity) context).getWindow()
				.getDecorView();
		LinearLayout animLayout = new LinearLayout(context);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		animLayout.setLayoutParams(lp);
		// Every overlay gets the same id, Integer.MAX_VALUE.
		animLayout.setId(Integer.MAX_VALUE);
		animLayout.setBackgroundResource(android.R.color.transparent);
		rootView.addView(animLayout);
		return animLayout;
	}

	/**
	 * @Description: 将View添加到动画层
	 */
	private View addViewToAnimLayout(final ViewGroup vg, final View view,
			int[] location) {
		// Places the view by margins inside the overlay, which fills the decor view, so the window
		// coordinates of the start point become the margins.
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
	 * @Description: 设置飞入购物车的动画，动画结束后小球隐藏
	 */
	private void setAnim(final View v, int[] startLocation) {

		// Each animation gets its own new overlay; the field keeps only the latest one.
		anim_mask_layout = null;
		anim_mask_layout = createAnimLayout();
		anim_mask_layout.addView(v);// 把动画小球添加到动画层
		final View view = addViewToAnimLayout(anim_mask_layout, v,
				startLocation);
		
		int[] endLocation = new int[2];// 存储动画结束位置的X、Y坐标
		int[] mOffset = new int[2];// 动画偏移量
		
		// End point is the cart icon's window position, read from a static view on MainActivity
		// that must be set and laid out.
		MainActivity.home_car.getLocationInWindow(endLocation);// 购物车图标的位置
		// 计算位移
		mOffset[0] =startLocation[0]+80;
		mOffset[1] =startLocation[1]+40;
		// The move is the gap between the cart and the start point. Example: start (100, 600),
		// cart (500, 1800) gives endX 400 and endY 1200.
		int endX = 0 + endLocation[0] -startLocation[0];// 动画位移的X坐标
		int endY = endLocation[1]-startLocation[1] ;// 动画位移的y坐标
		
		// X moves at a constant rate while Y accelerates, so the image follows a curve that drops
		// steeply toward the cart.
		TranslateAnimation translateAnimationX = new TranslateAnimation(
				0, endX, 0, 0);
		translateAnimationX.setInterpolator(new LinearInterpolator());
		translateAnimationX.setRepeatCount(0);// 动画重复执行的次数
		translateAnimationX.setFillAfter(true);
		
		TranslateAnimation translateAnimationY = new TranslateAnimation(
				0, 0, 0, endY);
		translateAnimationY.setInterpolator(new AccelerateInterpolator());
		translateAnimationY.setRepeatCount(0);// 动画重复执行的次数
		translateAnimationX.setFillAfter(true);
		 
		// Shrinks the image from 0.3 to 0.1 of its size about its top-left corner.
		ScaleAnimation scaleAnimation =new ScaleAnimation(0.3F, 0.1F, 0.3F, 0.1F);  
		scaleAnimation.setDuration(1);  
		scaleAnimation.setFillAfter(true);  
		
		// false lets each child keep its own interpolator, which the curved path needs.
		AnimationSet set = new AnimationSet(false);

		set.setFillAfter(false);
		set.addAnimation(scaleAnimation);  
		set.addAnimation(translateAnimationY);
		set.addAnimation(translateAnimationX);
		
		// Setting the set's duration gives every child 300 ms, so the 1 ms duration set on the
		// scale is replaced.
		set.setDuration(300);// 动画的执行时间
		view.startAnimation(set);
		// 动画监听事件
		set.setAnimationListener(new AnimationListener() {
			// 动画的开始
			@Override
			public void onAnimationStart(Animation animation) {
				// Makes the image visible when the move starts.
				v.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			// 动画的结束
			@Override
			public void onAnimationEnd(Animation animation) {
				// The ball is hidden when it ends, and its animation layer is removed.
				v.setVisibility(View.GONE);
				((ViewGroup) ((Activity) context).getWindow().getDecorView()).removeView((View) v.getParent());
			}
		});
	}

	/**
	 * Caches one cell's child views in its tag, so rebinding a recycled cell only sets data and
	 * listeners.
	 */
	class HolderView {
		private LoadNetImageView img;
		private TextView name;
		private TextView tv_bottomprice;
		private RelativeLayout rrl_price;
		private TextView tv_price;
		private RelativeLayout rrl_add_reduce;
		private RelativeLayout imgrightadd;
		private RelativeLayout lly_reduce;
		private RelativeLayout lly_add;
		private TextView tv_percheshcount;
		private TextView tv_guige;
		private TextView tv_specialprice;
		private TextView tv_market_price;
		private View viewline;
	}
}
