/*
 * Binds a list of Product items into rows that show image, name, prices, spec and a purchase
 * count, and lets the user raise or lower that count within stock and per-item limits. Every count
 * change goes through sql(), which writes the count into the Product, rewrites that item's record
 * in the sql_shoppingcar table and sends message 99 to the caller's handler. Increments made from
 * a row also fly a copy of the product image toward SearchActivty.home_car through setAnim(),
 * which puts a temporary layer over the activity's decor view. initAdialog() opens a detail dialog
 * with its own add and reduce buttons under the same limits, and rows are bound again when it
 * closes. The context must be an Activity, because both the dialog and the animation layer cast it
 * to one.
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

import com.sellenex.buymylove.bean.Product;
import com.sellenex.buymylove.sql.SqlHelper;
import com.sellenex.buymylove.util.SharedPreUtils;
import com.sellenex.bymylove.activity.SearchActivty;
import com.sellenex.control.Futil;
import com.sellenex.goumylove.R;
import com.alnera.httptools.LoadNetImageView;

import java.util.List;

public class SeachAdapter extends BaseAdapter {
	
	
	private Context context;
	
	/**
	 * Positions from getView and the dialog index straight into this list, and sql() writes counts
	 * into its items, so the list passed in is the one that changes.
	 */
	private List<Product> datas;
	/**
	 * Read only in the constructor, for its position in the window.
	 */
	private TextView car_count;

	/**
	 * Holds the image view of the latest flying animation; each increment from a row replaces it
	 * with a new view.
	 */
	private LoadNetImageView ball;
	/**
	 * Reassigned by every setAnim() call, so it refers only to the newest animation layer.
	 */
	private ViewGroup anim_mask_layout;//动画层

	/**
	 * helper and db are recreated on every sql() call, and db is closed at its end, so no
	 * connection stays open between calls.
	 */
	private SqlHelper helper;
	
	private SQLiteDatabase db;

	 /**
	  * The caller's handler; it gets message 432 when a product is opened and message 99 after
	  * count changes.
	  */
	 private Handler handler;
	
	public SeachAdapter(List<Product> datas, Context context,
			Handler handler, TextView car_count) {
		super();
		this.datas = datas;
		this.context = context;
		this.handler = handler;
		this.car_count = car_count;
		
		// car_count's window coordinates are read once here and stored under endLocationX and
		// endLocationY through SharedPreUtils, so the stored values are whatever the view reports
		// when the adapter is built.
		int [] endLocation = new int[2];
		car_count.getLocationInWindow(endLocation);
		System.out.println("endLocationX=="+endLocation[0]);
		System.out.println("endLocationY=="+endLocation[1]);
		
		SharedPreUtils.putInt("endLocationX", endLocation[0], context);
		SharedPreUtils.putInt("endLocationY", endLocation[1], context);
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

		// The position doubles as the id, so an item's id changes if items are inserted or removed
		// before it.
		return position;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		
		HolderView view;
		
		// Same value as position, kept as a final copy that the click listeners pass to sql().
		final int index = position;
		// Inflates and looks up child views only when no recycled row is offered; a recycled row
		// brings its HolderView back through the tag.
		if (convertView == null) {

			view = new HolderView();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.secondclassifyitem, null);
			
			view.img = (LoadNetImageView) convertView
					.findViewById(R.id.img);
			view.name = (TextView) convertView.findViewById(R.id.name);
			view.tv_bottomprice = (TextView) convertView.findViewById(R.id.tv_bottomprice);
			view.rrl_price = (RelativeLayout) convertView.findViewById(R.id.rrl_price);
			view.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
			view.rrl_add_reduce = (RelativeLayout) convertView.findViewById(R.id.rrl_add_reduce);
			view.imgrightadd = (RelativeLayout) convertView.findViewById(R.id.imgrightadd);
			view.lly_reduce = (RelativeLayout) convertView.findViewById(R.id.lly_reduce);
			view.lly_add = (RelativeLayout) convertView.findViewById(R.id.lly_add);
			view.tv_percheshcount = (TextView) convertView.findViewById(R.id.tv_percheshcount);
			view.tv_guige = (TextView) convertView.findViewById(R.id.tv_guige);
			view.tv_specialprice = (TextView) convertView.findViewById(R.id.tv_specialprice);
			view.tv_market_price = (TextView) convertView.findViewById(R.id.tv_market_price);
			view.viewline = convertView.findViewById(R.id.viewline);
			convertView.setTag(view);
		} else {

			view = (HolderView) convertView.getTag();
		}
		// The count is stored as a string on the Product; the next line parses it, so an empty or
		// non-numeric quantity throws NumberFormatException here.
		view.tv_percheshcount.setText(datas.get(position).getPurchaseQuantity());
		
		// Both branches set every toggled view, because a recycled row may still carry the other
		// state. A positive count shows the stepper and the price row and hides the add button,
		// bottom price, market price and divider. Zero shows them the other way round.
		if(Integer.valueOf(view.tv_percheshcount.getText().toString())>0){
			view.rrl_add_reduce.setVisibility(View.VISIBLE);
 			view.imgrightadd.setVisibility(View.INVISIBLE);
 			view.tv_bottomprice.setVisibility(View.INVISIBLE);
 			view.tv_market_price.setVisibility(View.INVISIBLE);
 			view.viewline.setVisibility(View.INVISIBLE);
 			view.rrl_price.setVisibility(View.VISIBLE);
		}else {
			view.rrl_add_reduce.setVisibility(View.INVISIBLE);
 			view.imgrightadd.setVisibility(View.VISIBLE);
 			view.tv_bottomprice.setVisibility(View.VISIBLE);
 			view.tv_market_price.setVisibility(View.VISIBLE);
 			view.viewline.setVisibility(View.VISIBLE);
 			view.rrl_price.setVisibility(View.INVISIBLE);
		}
		// The discount tag is set when is_discount is "1" and cleared otherwise.
		if(datas.get(position).getIs_discount().equals("1")){
			view.tv_specialprice.setText("优惠"+"   ");
		}else{
			view.tv_specialprice.setText("");
		}
		view.tv_market_price.setText(datas.get(position).getMarket_price());
		view.img
					.setImageUrl(context, datas.get(position)
							.getImageUrl());
		
		view.name.setText(datas.get(position).getProductName());
		view.tv_price.setText("￥"+datas.get(position).getProductPrice());
		view.tv_bottomprice.setText(datas.get(position).getProductPrice());
		view.tv_guige.setText(datas.get(position).getStandard());
		// Listeners are attached again on every bind, so each one captures the position and holder
		// of the current item, not of whatever item the recycled row showed before.
		final HolderView view2 = view;
		view.img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the image sends 432 with arg1 set to the position and obj set to the
				// count currently shown.
				Message msg=new Message();
				msg.what=432;
				msg.arg1=position;
				msg.obj=view2.tv_percheshcount.getText().toString();
				handler.sendMessage(msg);
			}
			
		});
		// The count goes up only while it is below getKucun(). A purchase limit of "0" means only
		// stock applies; any other value must also be greater than the count. Example: stock 10,
		// limit "3", count 2 gives 3 and a sql() write; count 3 gives the limit message instead.
		view.imgrightadd.setOnClickListener(new View.OnClickListener() {
 			@Override
 			public void onClick(View arg0) {
 				int n = Integer.parseInt(view2.tv_percheshcount.getText().toString());
 				if (n < Integer.parseInt(datas.get(position).getKucun())) {
 					if (datas.get(position).getPurchase_limit().equals("0")) {
						// The count never passes 99; at 99 it stays 99, yet sql() still runs and
						// the image still flies.
						if (n < 99) {
							n++;
						}
						if (n > 0) {
 							view2.tv_bottomprice.setVisibility(View.INVISIBLE);
 							view2.tv_market_price.setVisibility(View.INVISIBLE);
 							view2.viewline.setVisibility(View.INVISIBLE);
 							view2.rrl_price.setVisibility(View.VISIBLE);
 							view2.rrl_add_reduce.setVisibility(View.VISIBLE);
 							view2.imgrightadd.setVisibility(View.INVISIBLE);
						}
						view2.tv_percheshcount.setText(n + "");
 						// The count is saved before the animation starts, and sql() itself sends
 						// message 99.
 						sql(index, n+"");
						
						// The start point is the row image's window position; a new
						// LoadNetImageView with the same URL is what moves.
						int[] startLocation = new int[2];
						view2.img.getLocationInWindow(startLocation);
						ball = new LoadNetImageView(context);
						ball.setImageUrl(context, datas.get(position).getImageUrl());
						setAnim(ball, startLocation);
						
					} else if(n < (Integer.parseInt(datas.get(position).getPurchase_limit()))){
						if (n < 99) {
 							n++;
 						}
						if (n > 0) {
							view2.tv_bottomprice.setVisibility(View.INVISIBLE);
 							view2.tv_market_price.setVisibility(View.INVISIBLE);
 							view2.viewline.setVisibility(View.INVISIBLE);
 							view2.rrl_price.setVisibility(View.VISIBLE);
							view2.rrl_add_reduce.setVisibility(View.VISIBLE);
							view2.imgrightadd.setVisibility(View.INVISIBLE);
 						}
 						view2.tv_percheshcount.setText(n + "");
 						sql(index, n+"");
						
						int[] startLocation = new int[2];
						view2.img.getLocationInWindow(startLocation);
						ball = new LoadNetImageView(context);
						ball.setImageUrl(context, datas.get(position).getImageUrl());
						setAnim(ball, startLocation);
						
					}else {
						Futil.showMessage(context, "此商品最多可以购买"+(Integer.parseInt(datas.get(position).getPurchase_limit()))+"件");
					}
				} else {
					if (n == (Integer.parseInt(datas.get(position).getPurchase_limit()))) {
						Futil.showMessage(context, "此商品最多可以购买"+(Integer.parseInt(datas.get(position).getPurchase_limit()))+"件");
					}else {
						Futil.showMessage(context, "库存不足");
					}
 				}
 			}
 		});
	
		// The count never goes below 0. At 0 the row goes back to the add-button layout, and sql()
		// with "0" removes the item's record from the table. This listener sends 99 again after
		// the one sql() sends.
		view.lly_reduce.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				int n= Integer.parseInt(view2.tv_percheshcount.getText().toString());
				if(n>0){
					n--;
	           	 }
				if(n==0){
					view2.rrl_add_reduce.setVisibility(View.INVISIBLE);
					view2.imgrightadd.setVisibility(View.VISIBLE);
					view2.tv_bottomprice.setVisibility(View.VISIBLE);
					view2.tv_market_price.setVisibility(View.VISIBLE);
					view2.viewline.setVisibility(View.VISIBLE);
					view2.rrl_price.setVisibility(View.INVISIBLE);
				}
				view2.tv_percheshcount.setText(n+"");
				sql(index, n+"");
				handler.sendEmptyMessage(99);
			}
		});
		// Follows the same stock, limit and 99 rules as the add button above, including the flying
		// image.
		view.lly_add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				int n= Integer.parseInt(view2.tv_percheshcount.getText().toString());
				
				if (n < Integer.parseInt(datas.get(position).getKucun())) {
					if (datas.get(position).getPurchase_limit().equals("0")) {
						if (n < 99) {
							n++;
						}
						if (n > 0) {
 							view2.tv_bottomprice.setVisibility(View.INVISIBLE);
 							view2.tv_market_price.setVisibility(View.INVISIBLE);
 							view2.viewline.setVisibility(View.INVISIBLE);
 							view2.rrl_price.setVisibility(View.VISIBLE);
 							view2.rrl_add_reduce.setVisibility(View.VISIBLE);
 							view2.imgrightadd.setVisibility(View.INVISIBLE);
						}
						view2.tv_percheshcount.setText(n + "");
 						sql(index, n+"");
						
						int[] startLocation = new int[2];
						view2.img.getLocationInWindow(startLocation);
						ball = new LoadNetImageView(context);
						ball.setImageUrl(context, datas.get(position).getImageUrl());
						setAnim(ball, startLocation);
						
					} else if(n < (Integer.parseInt(datas.get(position).getPurchase_limit()))){
						if (n < 99) {
 							n++;
 						}
						if (n > 0) {
							view2.tv_bottomprice.setVisibility(View.INVISIBLE);
 							view2.tv_market_price.setVisibility(View.INVISIBLE);
 							view2.viewline.setVisibility(View.INVISIBLE);
 							view2.rrl_price.setVisibility(View.VISIBLE);
							view2.rrl_add_reduce.setVisibility(View.VISIBLE);
							view2.imgrightadd.setVisibility(View.INVISIBLE);
 						}
 						view2.tv_percheshcount.setText(n + "");
 						sql(index, n+"");
						
						int[] startLocation = new int[2];
						view2.img.getLocationInWindow(startLocation);
						ball = new LoadNetImageView(context);
						ball.setImageUrl(context, datas.get(position).getImageUrl());
						setAnim(ball, startLocation);
						
					}else {
						Futil.showMessage(context, "此商品最多可以购买"+(Integer.parseInt(datas.get(position).getPurchase_limit()))+"件");
					}
				} else {
					
					if (n == (Integer.parseInt(datas.get(position).getPurchase_limit()))) {
						Futil.showMessage(context, "此商品最多可以购买"+(Integer.parseInt(datas.get(position).getPurchase_limit()))+"件");
					}else {
						Futil.showMessage(context, "库存不足");
					}
				}
			}
		});
		
		return convertView;
	}
	
	// 增减buy_dialog弹出框
	public void initAdialog(final Context context, final int position,
			final TextView v, final RelativeLayout rrl_add_reduce,
			final RelativeLayout imgrightadd, final TextView tv_bottomprice,
			final RelativeLayout rrl_price, final int index) {

		// The dialog is closed by img_exit or rr_share, and its dismiss listener binds the rows
		// again.
		final Dialog Adialogexit = new Dialog(context, R.style.selectdialog);
		Adialogexit.setCanceledOnTouchOutside(true);
		Adialogexit.setCancelable(false);
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.productdetail, null);
		
		TextView tv_productname = (TextView) view.findViewById(R.id.tv_productname);
		
		tv_productname.setText(datas.get(position).getProductName());
		
		TextView tv_price = (TextView) view.findViewById(R.id.tv_price);
		
		tv_price.setText("￥"+datas.get(position).getProductPrice());
		
		TextView tv_productguige = (TextView) view.findViewById(R.id.tv_guige);
		tv_productguige.setText(datas.get(position).getStandard());
		
		TextView tv_kucun = (TextView) view.findViewById(R.id.tv_kucun);
		tv_kucun.setText(datas.get(position).getKucun());
		
		TextView tv_baozhiqi =  (TextView) view.findViewById(R.id.tv_baozhiqi);
		tv_baozhiqi.setText(datas.get(position).getBaozhiqi());

		
		// The dialog's count starts from the text of the row's count view v, not from the Product.
		final TextView tv_percheshcount = (TextView) view.findViewById(R.id.tv_percheshcount);
		tv_percheshcount.setText(v.getText().toString());

	  
		// Sends 432 with the position but no obj, unlike the row image tap, then closes the
		// dialog.
		RelativeLayout rr_share = (RelativeLayout) view.findViewById(R.id.rr_share);
		rr_share.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Message msg = new Message();
				 msg.what =432;
				 msg.arg1 = position;
				 handler.sendMessage(msg);
				 Adialogexit.dismiss();
			}
		});
		
		
		
		ImageView img_exit = (ImageView) view.findViewById(R.id.img_exit);
		// Copies the dialog's count back to the row's view and the Product before rows are bound
		// again.
		img_exit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Adialogexit.dismiss();
				v.setText(tv_percheshcount.getText().toString());
				datas.get(position).setPurchaseQuantity(tv_percheshcount.getText().toString());
				notifyDataSetChanged();
			}
		});
		LoadNetImageView  imageview=(LoadNetImageView) view.findViewById(R.id.imageView1);
		imageview.setImageUrl(context, datas.get(position).getImageUrl());
		Adialogexit.setContentView(view);

		// Same floor at 0 as the row's reduce button, but only four row views change here; the
		// market price and divider are left as they are.
		LinearLayout img_reduce = (LinearLayout) view.findViewById(R.id.img_reduce);
		img_reduce.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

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
				sql(index, n+"");
				handler.sendEmptyMessage(99);
			}
		});
		LinearLayout img_add = (LinearLayout) view.findViewById(R.id.img_add);
		// Same stock, limit and 99 rules as the row buttons, with no flying image. The row views
		// passed in are switched to the stepper layout once the count is above 0.
		img_add.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				int n= Integer.parseInt(tv_percheshcount.getText().toString());
				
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
						sql(index, n+"");
					} else if(n < (Integer.parseInt(datas.get(position).getPurchase_limit()))){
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
						sql(index, n+"");
					}else {
						Futil.showMessage(context, "此商品最多可以购买"+(Integer.parseInt(datas.get(position).getPurchase_limit()))+"件");
					}
				} else {
					
					if (n == (Integer.parseInt(datas.get(position).getPurchase_limit()))) {
						Futil.showMessage(context, "此商品最多可以购买"+(Integer.parseInt(datas.get(position).getPurchase_limit()))+"件");
					}else {
						Futil.showMessage(context, "库存不足");
					}
				}
			}
		});
		android.view.WindowManager.LayoutParams params = Adialogexit.getWindow().getAttributes();
		// This cast throws ClassCastException if the context is not an Activity.
		WindowManager windowManager = ((Activity) context).getWindowManager();
		windowManager.getDefaultDisplay();
		// The dialog window sizes itself to its content in both directions.
		params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
		params.height =  ViewGroup.LayoutParams.WRAP_CONTENT;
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
	 * Caches the child views of one secondclassifyitem row; it is stored as the row's tag so
	 * findViewById runs only once per inflated view.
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
	/**
	 * Makes the table match the new count for one item. A non-empty change removes any existing
	 * record with the item's id and, unless the change is "0", inserts a new record with the
	 * item's name, image, price, standard, getKucun() value and the count. Example: "3" leaves one
	 * record with number 3; "0" leaves none. An empty change only removes the record.
	 */
	public void sql(int index, String change) {
		// The row's item takes the count with the table, so a rebound row shows it.
		datas.get(index).setPurchaseQuantity(change);
		
	
    	// Each call opens its own writable database and closes it at the end.
    	helper=new SqlHelper();
    	db=helper.getWritableDatabase();
    	// The cursor is only used to check whether a record with this id already exists.
    	Cursor cursor = db.rawQuery("select * from sql_shoppingcar where id=?", new String[]{datas.get(index).getId()});
		if(!change.equals("")){
			
    		if(cursor.moveToNext()){
    			db.delete("sql_shoppingcar", "id=?", new String[]{datas.get(index).getId()});
    		}
    		
    		//修改
    		ContentValues values=new ContentValues();
    		values.put("id", datas.get(index).getId());
    		values.put("name", datas.get(index).getProductName());
    		values.put("img", datas.get(index).getImageUrl());
    		values.put("price", datas.get(index).getProductPrice());
    		values.put("standard", datas.get(index).getStandard());
    		values.put("repertory", datas.get(index).getKucun());
    		// change must be numeric here; the callers in this class pass n + "".
    		values.put("number", Integer.parseInt(change));
    		 Log.d("TAG", change);
    		if(!change.equals("0")){
    			//执行添加
        		db.insert("sql_shoppingcar", null, values);
        		
    		}
			
    	}else{
    		
    		//先进行查询 数据库里面是否有这个数据
    		if(cursor.moveToNext()){
    			//有的话先删除
    			db.delete("sql_shoppingcar", "id=?", new String[]{datas.get(index).getId()});	
    		}
    	}
    	
    	//通知重新查询购物车
    	handler.sendEmptyMessage(99);
		// The cursor is closed before the database it came from.
		cursor.close();
		db.close();

	}
	
	//创建动画层
    private ViewGroup createAnimLayout() {
        // Each call adds a new full-size, transparent LinearLayout on top of the activity's decor
        // view, so the flying image can cross the whole window above the list.
        ViewGroup rootView = (ViewGroup) ((Activity)context).getWindow().getDecorView();
        LinearLayout animLayout = new LinearLayout(context);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        animLayout.setLayoutParams(lp);
        animLayout.setId(Integer.MAX_VALUE);
        animLayout.setBackgroundResource(android.R.color.transparent);
        rootView.addView(animLayout);
        return animLayout;
    }
    
  //将动画添加到动画层上面
    private View addViewToAnimLayout(ViewGroup mview,final View view,int[] location) {
        // The view is placed with margins equal to its window coordinates; LinearLayout params are
        // used because the animation layer is a LinearLayout.
        int x = location[0];
        int y = location[1];
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = x;
        lp.topMargin = y;
        view.setLayoutParams(lp);
        return view;
    }

 // 为执行动画的布局和执行动画的view绑定起始坐标
    private void setAnim(final View v, int[] startLocation) {
        // Each animation gets its own layer holding the ball, placed at the start point before it
        // moves.
        anim_mask_layout = null;
        anim_mask_layout = createAnimLayout();
        anim_mask_layout.addView(v);//把动画小球添加到动画层
        final View view = addViewToAnimLayout(anim_mask_layout, v, startLocation);
        int[] endLocation = new int[2];
       
        // The static cart views on SearchActivty are made visible before home_car's position is
        // read, and that position is the target.
        SearchActivty.home_car.setVisibility(View.VISIBLE);//让购物车出来
        
        SearchActivty.car_press.setVisibility(View.VISIBLE);//让购物车出来

        SearchActivty.home_car.getLocationInWindow(endLocation);// 计算购物车的坐标
        
        // The offsets are relative to the start. Example: start (40, 600) and cart (300, 1200)
        // give x = 260 and y = 600.
        int x = endLocation[0] - startLocation[0];
        int y = endLocation[1] - startLocation[1];

        // X moves linearly while Y accelerates, so together the image follows a curve that drops
        // faster toward the cart.
        TranslateAnimation translateAnimationX = new TranslateAnimation(0, x, 0, 0);
        translateAnimationX.setInterpolator(new LinearInterpolator());
        translateAnimationX.setRepeatCount(0);// 动画重复执行的次数
        translateAnimationX.setFillAfter(true);

        TranslateAnimation translateAnimationY = new TranslateAnimation(0, 0, 0, y);
        translateAnimationY.setInterpolator(new AccelerateInterpolator());
        translateAnimationY.setRepeatCount(0);// 动画重复执行的次数
        translateAnimationX.setFillAfter(true);

        // The image is drawn at between 0.15 and 0.1 of its size while it moves.
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.15f, 0.1f, 0.15f, 0.1f);
        scaleAnimation.setDuration(1);
        scaleAnimation.setFillAfter(true);
        // With false, each child keeps its own interpolator. The set's 300 ms duration is applied
        // to the children added to it.
        AnimationSet set = new AnimationSet(false);

        set.setFillAfter(false);
        set.addAnimation(scaleAnimation);
        set.addAnimation(translateAnimationY);
        set.addAnimation(translateAnimationX);
        set.setDuration(300);//动画的执行时间

        view.startAnimation(set);
        
        //动画监听事件
        set.setAnimationListener(new Animation.AnimationListener() {
            // 动画的开始
            @Override
            public void onAnimationStart(Animation animation) {
                v.setVisibility(View.VISIBLE);
            }
            // 动画的结束
            @Override
            public void onAnimationEnd(Animation animation) {
                // The ball is hidden when it arrives, and its layer leaves the decor view.
                v.setVisibility(View.GONE);         
                ((ViewGroup) ((Activity) context).getWindow().getDecorView()).removeView((View) v.getParent());
            }
            // Repeats never happen, since each translation is given a repeat count of 0.
            @Override
            public void onAnimationRepeat(Animation animation) {                
            }
        });
    }
}
