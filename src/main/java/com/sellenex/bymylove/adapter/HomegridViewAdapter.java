/*
 * Binds a list of products to grid rows, each row showing a purchase count with add and reduce
 * buttons. Every count change goes through sql(), which writes the count back to the product and
 * the shopping-cart table and then posts message 99 to the host's handler. A successful add also
 * flies a copy of the product image toward the cart icon held by MainActivity. initAdialog opens a
 * detail dialog with its own count controls, and dismissing it rebinds the grid. Image and share
 * taps post message 429 with the row position.
 */
package com.sellenex.bymylove.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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

import com.easemob.chatuidemo.ui.MainActivity;
import com.sellenex.buymylove.bean.Product;
import com.sellenex.buymylove.sql.SqlHelper;
import com.sellenex.bymylove.activity.HomegridViewDialogActivity;
import com.sellenex.control.Futil;
import com.sellenex.goumylove.R;
import com.alnera.httptools.LoadNetImageView;

import java.util.List;

/**
 * Adapter for the product grid; the Product objects in datas are read for display and have their
 * purchase quantity rewritten in place.
 */
public class HomegridViewAdapter extends BaseAdapter{
	private Context context;
	private List<Product> datas;
	/**
	 * Receives what=99 after every stored count change and what=429, with arg1 set to the row
	 * position, on image or share taps.
	 */
	private Handler handler;
	/**
	 * Set again on each sql() call; the database is closed at the end of that call.
	 */
	private SqlHelper helper;
	private SQLiteDatabase db;
	/**
	 * The image copy used in the most recent fly-to-cart animation; each add replaces it.
	 */
	private LoadNetImageView ball;
	/**
	 * The overlay created for the most recent animation; each setAnim call replaces it.
	 */
	private ViewGroup anim_mask_layout;

	/**
	 * The list is kept as given, so changes made elsewhere to the same list show after
	 * notifyDataSetChanged.
	 */
	public HomegridViewAdapter(List<Product> datas,Context context,Handler handler) {
		this.datas = datas;
		this.context = context;
		this.handler=handler;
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
		// The row position doubles as the id, so ids follow list order rather than product
		// identity.
		return position;
	}
	
	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		// Same value as position; sql() calls use this copy.
		final int index=position;
		HolderView holder;
		// Inflation and view lookups happen once per row view; later bindings read the cached
		// holder.
		if (convertView == null) {
			holder= new HolderView();
			convertView = LayoutInflater.from(context).inflate(R.layout.secondclassifyitem, null);
			holder.img=(LoadNetImageView) convertView.findViewById(R.id.img);
			holder.name=(TextView) convertView.findViewById(R.id.name);
			holder.tv_bottomprice=(TextView) convertView.findViewById(R.id.tv_bottomprice);
			holder.rrl_price=(RelativeLayout) convertView.findViewById(R.id.rrl_price);
			holder.tv_price=(TextView) convertView.findViewById(R.id.tv_price);
			holder.rrl_add_reduce=(RelativeLayout) convertView.findViewById(R.id.rrl_add_reduce);
			holder.imgrightadd=(RelativeLayout) convertView.findViewById(R.id.imgrightadd);
			holder.lly_reduce=(RelativeLayout) convertView.findViewById(R.id.lly_reduce);
			holder.lly_add=(RelativeLayout) convertView.findViewById(R.id.lly_add);
			holder.tv_percheshcount=(TextView) convertView.findViewById(R.id.tv_percheshcount);
			holder.tv_guige=(TextView) convertView.findViewById(R.id.tv_guige);
			holder.tv_specialprice=(TextView) convertView.findViewById(R.id.tv_specialprice);
			holder.tv_market_price=(TextView) convertView.findViewById(R.id.tv_market_price);
			holder.viewline=convertView.findViewById(R.id.viewline);
			convertView.setTag(holder);
		}else{
			holder=(HolderView)convertView.getTag();
		}
		// The count text is the row's only record of the count; each click handler parses it back.
		// A non-numeric purchase quantity makes Integer.valueOf throw on the next line.
		holder.tv_percheshcount.setText(datas.get(position).getPurchaseQuantity());
		// A count above zero shows the add/reduce controls and the count price. A count of zero
		// shows the single add button with the bottom and market prices.
		if (Integer.valueOf(holder.tv_percheshcount.getText().toString())>0) {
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
		// Only rows with discount flag "1" show this label; other rows clear it.
		if (datas.get(position).getIs_discount().equals("1")) {
			holder.tv_specialprice.setText("优惠   ");
		} else {
			holder.tv_specialprice.setText("");
		}
		holder.img.setImageUrl(context, datas.get(position).getImageUrl());
		holder.name.setText(datas.get(position).getProductName());
		holder.tv_price.setText("￥"+datas.get(position).getProductPrice());
		holder.tv_bottomprice.setText("￥"+datas.get(position).getProductPrice());
		holder.tv_market_price.setText(datas.get(position).getMarket_price());
		holder.tv_guige.setText(datas.get(position).getStandard());
		// Final copy so the click listeners below can reach this row's views.
		final HolderView view=holder;
		// Tapping the image posts what=429 with the position and the current count text to the
		// handler.
		holder.img.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(context,HomegridViewDialogActivity.class);
				intent.putExtra("Market_price", datas.get(position).getMarket_price());
				intent.putExtra("ProductName", datas.get(position).getProductName());
				intent.putExtra("ProductPrice", datas.get(position).getProductPrice());
				intent.putExtra("Standard", datas.get(position).getStandard());
				intent.putExtra("Kucun", datas.get(position).getKucun());
				intent.putExtra("Baozhiqi", datas.get(position).getBaozhiqi());
				intent.putExtra("ImageUrl", datas.get(position).getImageUrl());
				intent.putExtra("Purchase_limit", datas.get(position).getPurchase_limit());
				intent.putExtra("PurchaseQuantity", view.tv_percheshcount.getText().toString());
				Message msg=new Message();
				msg.what=429;
				msg.arg1=position;
				msg.obj=view.tv_percheshcount.getText().toString();
				handler.sendMessage(msg);
			}
		});
		// First add from the zero state, same checks as lly_add below.
		holder.imgrightadd.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The current count comes from the displayed text, not from the Product.
				int   n=Integer.parseInt(view.tv_percheshcount.getText().toString());
				// Stock check first: the count must stay below the parsed stock. With stock 5 and
				// count 5 the else branch below runs.
				if (n<Integer.parseInt(datas.get(position).getKucun())) {
					// A purchase limit of "0" means no limit applies, only the cap of 99.
					if (datas.get(position).getPurchase_limit().equals("0")) {
						// At 99 the count stays 99, but it is still stored again and the animation
						// still plays.
						if (n<99) {
							n++;
						}
						// Always true after a successful add; switches the row to the counting
						// layout.
						if (n>0) {
							view.tv_bottomprice.setVisibility(View.INVISIBLE);
							view.tv_market_price.setVisibility(View.INVISIBLE);
							view.viewline.setVisibility(View.INVISIBLE);
							view.rrl_price.setVisibility(View.VISIBLE);
							view.rrl_add_reduce.setVisibility(View.VISIBLE);
							view.imgrightadd.setVisibility(View.INVISIBLE);
						}
						view.tv_percheshcount.setText(n+"");
						// Stores the new count in the product and the cart table, which also
						// notifies the handler.
						sql(index,n+"");
						// The fly animation starts from the row image's window position.
						int[] startLocation = new int[2];
						view.img.getLocationInWindow(startLocation);
						ball = new LoadNetImageView(context);
						ball.setImageUrl(context, datas.get(position).getImageUrl());
						setAnim(ball,startLocation);
					}else {
						// A limited product also needs count < limit. With limit 3, stock 5 and
						// count 3, 3 < 5 passes but 3 < 3 fails, so the limit message shows.
						if (n<Integer.parseInt(datas.get(position).getPurchase_limit())) {
							if (n<99) {
								n++;
							}
							if (n>0) {
								view.tv_bottomprice.setVisibility(View.INVISIBLE);
								view.tv_market_price.setVisibility(View.INVISIBLE);
								view.viewline.setVisibility(View.INVISIBLE);
								view.rrl_price.setVisibility(View.VISIBLE);
								view.rrl_add_reduce.setVisibility(View.VISIBLE);
								view.imgrightadd.setVisibility(View.INVISIBLE);
							}
							view.tv_percheshcount.setText(n+"");
							sql(index,n+"");
							int[] startLocation = new int[2];
							view.img.getLocationInWindow(startLocation);
							ball = new LoadNetImageView(context);
							ball.setImageUrl(context, datas.get(position).getImageUrl());
							setAnim(ball,startLocation);
						}else {
							Futil.showMessage(context, "此商品最多可以购买"+Integer.parseInt(datas.get(position).getPurchase_limit())+"件");
						}
					}
				}else{
					// Reached when stock is used up. If the count also equals the limit, the limit
					// message is preferred; with stock 3, limit 3 and count 3 the limit message
					// shows. Otherwise the out-of-stock message shows.
					if (n==Integer.parseInt(datas.get(position).getPurchase_limit())) {
						Futil.showMessage(context, "此商品最多可以购买"+Integer.parseInt(datas.get(position).getPurchase_limit())+"件");
					}else{
					Futil.showMessage(context, "库存不足");
				}
				}
				
			}
		});
		// Lowers the count by one, never below zero, and stores it even when it was already zero.
		holder.lly_reduce.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				int   n=Integer.parseInt(view.tv_percheshcount.getText().toString());
				if (n>0) {
					n--;
				}
				// Dropping to zero returns the row to the single add button with both prices
				// shown.
				if(n==0){
					view.rrl_add_reduce.setVisibility(View.INVISIBLE);
					view.imgrightadd.setVisibility(View.VISIBLE);
					view.tv_bottomprice.setVisibility(View.VISIBLE);
					view.tv_market_price.setVisibility(View.VISIBLE);
					view.viewline.setVisibility(View.VISIBLE);
					view.rrl_price.setVisibility(View.INVISIBLE);
				}
				view.tv_percheshcount.setText(n+"");
				sql(index,n+"");
				// sql() already posts 99, so this sends the same message a second time for a
				// reduce.
				handler.sendEmptyMessage(99);
			}
		});
		// Add button of the counting layout; the checks match imgrightadd.
		holder.lly_add.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				int   n=Integer.parseInt(view.tv_percheshcount.getText().toString());
				if (n<Integer.parseInt(datas.get(position).getKucun())) {
					if (datas.get(position).getPurchase_limit().equals("0")) {
						if (n<99) {
							n++;
						}
						if (n>0) {
							view.tv_bottomprice.setVisibility(View.INVISIBLE);
							view.tv_market_price.setVisibility(View.INVISIBLE);
							view.viewline.setVisibility(View.INVISIBLE);
							view.rrl_price.setVisibility(View.VISIBLE);
							view.rrl_add_reduce.setVisibility(View.VISIBLE);
							view.imgrightadd.setVisibility(View.INVISIBLE);
						}
						view.tv_percheshcount.setText(n+"");
						sql(index,n+"");
						int[] startLocation = new int[2];
						view.img.getLocationInWindow(startLocation);
						ball = new LoadNetImageView(context);
						ball.setImageUrl(context, datas.get(position).getImageUrl());
						setAnim(ball,startLocation);
					}else {
						if (n<Integer.parseInt(datas.get(position).getPurchase_limit())) {
							if (n<99) {
								n++;
							}
							if (n>0) {
								view.tv_bottomprice.setVisibility(View.INVISIBLE);
								view.tv_market_price.setVisibility(View.INVISIBLE);
								view.viewline.setVisibility(View.INVISIBLE);
								view.rrl_price.setVisibility(View.VISIBLE);
								view.rrl_add_reduce.setVisibility(View.VISIBLE);
								view.imgrightadd.setVisibility(View.INVISIBLE);
							}
							view.tv_percheshcount.setText(n+"");
							sql(index,n+"");
							int[] startLocation = new int[2];
							view.img.getLocationInWindow(startLocation);
							ball = new LoadNetImageView(context);
							ball.setImageUrl(context, datas.get(position).getImageUrl());
							setAnim(ball,startLocation);
						}else {
							Futil.showMessage(context, "此商品最多可以购买"+Integer.parseInt(datas.get(position).getPurchase_limit())+"件");
						}
					}
				}else{
					if (n==Integer.parseInt(datas.get(position).getPurchase_limit())) {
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
	 * Shows a product detail dialog whose add and reduce buttons change the count through sql()
	 * and toggle the row views passed in. The context must be an Activity, because the cast below
	 * needs its WindowManager.
	 */
	public void initAdialog(final Context context, final int position, final TextView v,
			final RelativeLayout rrl_add_reduce, final RelativeLayout imgrightadd,
			final TextView tv_bottomprice, final RelativeLayout rrl_price, final int index) {
		// Tapping outside or pressing back both close the dialog, which runs the dismiss listener
		// below.
		final Dialog Adialogexit=new Dialog(context,R.style.selectdialog6);
		WindowManager wm = ((Activity) context).getWindowManager(); 
		Display d = wm.getDefaultDisplay();
		Adialogexit.setCanceledOnTouchOutside(true);
		Adialogexit.setCancelable(true);
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.productdetail, null);
		RelativeLayout rr_share=(RelativeLayout) view.findViewById(R.id.rr_share);
		TextView tv_productname=(TextView)view.findViewById(R.id.tv_productname);
		TextView tv_market_price=(TextView)view.findViewById(R.id.tv_market_price);
		tv_market_price.setText(datas.get(position).getMarket_price());
		tv_productname.setText(datas.get(position).getProductName());
		TextView tv_price=(TextView)view.findViewById(R.id.tv_price);
		tv_price.setText("￥"+datas.get(position).getProductPrice());
		TextView tv_productguige=(TextView)view.findViewById(R.id.tv_guige);
		tv_productguige.setText(datas.get(position).getStandard());
		TextView tv_kucun=(TextView)view.findViewById(R.id.tv_kucun);
		tv_kucun.setText(datas.get(position).getKucun());
		TextView tv_baozhiqi=(TextView)view.findViewById(R.id.tv_baozhiqi);
		tv_baozhiqi.setText(datas.get(position).getBaozhiqi());
		// The dialog keeps its own count view. The row shows it again when the dialog closes.
		final TextView tv_percheshcount=(TextView)view.findViewById(R.id.tv_percheshcount);
		tv_percheshcount.setText(v.getText().toString());
		
		// Share posts what=429 with the position but no count object, then closes the dialog.
		rr_share.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Message msg=new Message();
				msg.what=429;
				msg.arg1=position;
				handler.sendMessage(msg);
				Adialogexit.dismiss();
			}
		});
		ImageView img_exit=(ImageView) view.findViewById(R.id.img_exit);
		// The close button copies the dialog count into the row's count view and the product
		// before the rebind.
		img_exit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Adialogexit.dismiss();
				v.setText(tv_percheshcount.getText().toString());
				datas.get(position).setPurchaseQuantity(tv_percheshcount.getText().toString());
				notifyDataSetChanged();
			}
		});
		final LoadNetImageView imageview=(LoadNetImageView)view.findViewById (R.id.imageView1);
		ViewGroup.LayoutParams	layoutParams = imageview.getLayoutParams();  
		
		// The product image is square at 65% of the display width; on a 1080-pixel-wide display
		// that is 702 by 702.
		int	with=(int) (d.getWidth()*0.65);
		layoutParams.height = with;
		layoutParams.width = with;
		imageview.setLayoutParams(layoutParams);
		imageview.setImageUrl(context, datas.get(position).getImageUrl());
		Adialogexit.setContentView(view);
		// Reduce in the dialog toggles only the row views passed in; market price and divider
		// visibility are left to the rebind on dismiss.
		LinearLayout img_reduce =  (LinearLayout)view.findViewById(R.id.img_reduce);
		img_reduce.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				int   n=Integer.parseInt(tv_percheshcount.getText().toString());
				if (n>0) {
					n--;
				}
				if(n==0){
					rrl_add_reduce.setVisibility(View.INVISIBLE);
					imgrightadd.setVisibility(View.VISIBLE);
					tv_bottomprice.setVisibility(View.VISIBLE);
					rrl_price.setVisibility(View.INVISIBLE);
				}
				tv_percheshcount.setText(n+"");
				sql(index,n+"");
			}
		});
		LinearLayout img_add = (LinearLayout) view.findViewById(R.id.img_add);
		// Same stock, limit and 99 checks as the row's add buttons; the animation starts from the
		// dialog's large image.
		img_add.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				int   n=Integer.parseInt(tv_percheshcount.getText().toString());
				if (n<Integer.parseInt(datas.get(position).getKucun())) {
					if (datas.get(position).getPurchase_limit().equals("0")) {
						if (n<99) {
							n++;
						}
						if (n>0) {
							rrl_add_reduce.setVisibility(View.VISIBLE);
							imgrightadd.setVisibility(View.INVISIBLE);
							tv_bottomprice.setVisibility(View.INVISIBLE);
							rrl_price.setVisibility(View.VISIBLE);
						}
						tv_percheshcount.setText(n+"");
						sql(index,n+"");
						int[] startLocation = new int[2];
						imageview.getLocationInWindow(startLocation);
						ball = new LoadNetImageView(context);
						ball.setImageUrl(context, datas.get(position).getImageUrl());
						setAnim(ball,startLocation);
					}else {
						if (n<Integer.parseInt(datas.get(position).getPurchase_limit())) {
							if (n<99) {
								n++;
							}
							if (n>0) {
								rrl_add_reduce.setVisibility(View.VISIBLE);
								imgrightadd.setVisibility(View.INVISIBLE);
								tv_bottomprice.setVisibility(View.INVISIBLE);
								rrl_price.setVisibility(View.VISIBLE);
							}
							tv_percheshcount.setText(n+"");
							sql(index,n+"");
							int[] startLocation = new int[2];
							imageview.getLocationInWindow(startLocation);
							ball = new LoadNetImageView(context);
							ball.setImageUrl(context, datas.get(position).getImageUrl());
							setAnim(ball,startLocation);
						}else {
							Futil.showMessage(context, "此商品最多可以购买"+Integer.parseInt(datas.get(position).getPurchase_limit())+"件");
						}
					}
				}else{
					if (n==Integer.parseInt(datas.get(position).getPurchase_limit())) {
						Futil.showMessage(context, "此商品最多可以购买"+Integer.parseInt(datas.get(position).getPurchase_limit())+"件");
					}else{
					Futil.showMessage(context, "库存不足");
				}
				}
			}
		});
		// The dialog window takes 87% of the display width and 80% of its height; on 1080 by 1920
		// that is 939 by 1536.
		WindowManager.LayoutParams params =Adialogexit.getWindow().getAttributes(); 
		params.width= (int) (d.getWidth()*0.87);
		params.height = (int)(d.getHeight() * 0.8);  //高度设置为屏幕的0.8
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
	 * Stores a purchase count for the product at index: updates the Product, replaces its cart row
	 * and notifies the handler. change must parse as an integer unless it is empty, otherwise
	 * parseInt throws.
	 */
	public void sql(int index,String change){
		// The row's item takes the count with the table, so a rebound row shows it.
		datas.get(index).setPurchaseQuantity(change);
		// A new helper and writable database are opened on every call and closed at the end.
		helper=new SqlHelper();
		db=helper.getWritableDatabase();
		// Looks up an existing cart row by product id, so each product has at most one row after
		// this method runs.
		Cursor rawQuery = db.rawQuery("select * from sql_shoppingcar where id=?", new String[]{datas.get(index).getId()});
		// An empty change only deletes the product's cart row.
		if (!change.equals("")) {
			if (rawQuery.moveToNext()) {
				// Delete then insert works as a replace, so repeated adds never create duplicate
				// rows.
				db.delete("sql_shoppingcar", "id=?", new String[]{datas.get(index).getId()});
			}
			ContentValues values=new ContentValues();
			values.put("id", datas.get(index).getId());
			values.put("name", datas.get(index).getProductName());
			values.put("img", datas.get(index).getImageUrl());
			values.put("price", datas.get(index).getProductPrice());
			values.put("standard", datas.get(index).getStandard());
			// For discounted products the repertory column stores the purchase limit; for others
			// it stores the stock.
			if (datas.get(index).getIs_discount().equals("1")) {
				values.put("repertory", datas.get(index).getPurchase_limit());
			}else{
				values.put("repertory", datas.get(index).getKucun());
			}
			values.put("number", Integer.parseInt(change));
			Log.d("TAG", change);
			// A count of "0" leaves the row deleted, so reducing to zero removes the product from
			// the cart.
			if (!change.equals("0")) {
				db.insert("sql_shoppingcar", null, values);
			}
		} else{
			if (rawQuery.moveToNext()) {
				db.delete("sql_shoppingcar", "id=?", new String[]{datas.get(index).getId()});
			}
		}
		// The handler is told after the table change, so a cart total it reads from the table is
		// already current.
		handler.sendEmptyMessage(99);
		rawQuery.close();
		db.close();
	}
	/**
	 * Adds a new full-screen transparent layer to the activity's decor view so the flying image
	 * can draw above all content. Each call adds a separate layer; onAnimationEnd removes it.
	 */
	private ViewGroup createAnimLayout() {
		ViewGroup rootView = (ViewGroup) ((Activity) context).getWindow().getDecorView();
		LinearLayout animLayout = new LinearLayout(context);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		animLayout.setLayoutParams(lp);
		// Gives the layer a fixed id outside the range normally used by generated view ids.
		animLayout.setId(Integer.MAX_VALUE);
		animLayout.setBackgroundResource(android.R.color.transparent);
		rootView.addView(animLayout);
		return animLayout;
	}
	/**
	 * Places the view at the given window coordinates by using them as left and top margins in the
	 * overlay's LinearLayout.
	 */
	private View addViewToAnimLayout(final ViewGroup parent, final View view,
			final int[] location) {
		int x = location[0];
		int y = location[1];
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		  lp.leftMargin = x;
		  lp.topMargin = y;
		 view.setLayoutParams(lp);
		return view;
	}
	/**
	 * Flies v from startLocation to the cart icon over 300 ms. The view is added to a new overlay,
	 * placed by margins, then moved by an animation set.
	 */
	private void setAnim(final View v, int[] startLocation) {
		anim_mask_layout = null;
		// The overlay is created before the view is added, because the margins below only work
		// inside the LinearLayout.
		anim_mask_layout = createAnimLayout();
		anim_mask_layout.addView(v);
		final View view = addViewToAnimLayout(anim_mask_layout, v,
				startLocation);
		int[] endLocation = new int[2];// 存储动画结束位置的X、Y坐标
		int[] offsetLocation = new int[2];
		// The end point is the cart icon's window position, read from a static view on
		// MainActivity.
		MainActivity.home_car.getLocationInWindow(endLocation);// 购物车图标的位置
        offsetLocation[0]=(startLocation[0]+80);
        offsetLocation[1]=(startLocation[1]+40);
		// 计算位移(屏幕坐标)
		int endX = endLocation[0] - startLocation[0];// 动画位移的X坐标
		int endY = endLocation[1] - startLocation[1];// 动画位移的y坐标
		// For a start at (100, 600) and a cart at (500, 1200), endX is 400 and endY is 600, as
		// offsets from the view's placed position.
		TranslateAnimation translateAnimationX = new TranslateAnimation(0,
				endX, 0, 0);
		translateAnimationX.setInterpolator(new LinearInterpolator());
		translateAnimationX.setRepeatCount(0);// 动画重复执行的次数
		translateAnimationX.setFillAfter(true);

		// X moves linearly while Y accelerates, so the path curves downward toward the cart
		// instead of following a straight line.
		TranslateAnimation translateAnimationY = new TranslateAnimation(
				0, 0, 0, endY);
		translateAnimationY.setInterpolator(new AccelerateInterpolator());
		translateAnimationY.setRepeatCount(0);// 动画重复执行的次数
		translateAnimationX.setFillAfter(true);

		// Shrinks the image from 30% to 10% of its size while it flies.
		ScaleAnimation scaleAnimation = new ScaleAnimation(0.3f, 0.1f, 0.3f,
				0.1f);
		scaleAnimation.setDuration(1);// 动画时间
		scaleAnimation.setFillAfter(true);

		// Passing false keeps each child's own interpolator, which the curved path needs.
		AnimationSet set = new AnimationSet(false);
		set.setFillAfter(false);
		set.addAnimation(scaleAnimation);
		set.addAnimation(translateAnimationY);
		set.addAnimation(translateAnimationX);
		// The set's 300 ms duration also applies to its children, replacing the scale animation's
		// own duration.
		set.setDuration(300);// 动画时间
		view.startAnimation(set);
		set.setAnimationListener(new Animation.AnimationListener(){
			@Override
			public void onAnimationStart(Animation animation) {
				v.setVisibility(View.VISIBLE);
			}
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			@Override
			public void onAnimationEnd(Animation animation) {
				// Removes the overlay that holds v from the decor view, so finished animations
				// leave no layers behind.
				v.setVisibility(View.GONE);
				((ViewGroup) ((Activity) context).getWindow().getDecorView()).removeView((View) v.getParent());
			}
		});
	}
	/**
	 * Caches one row's views on its tag so recycled rows skip the findViewById lookups.
	 */
	class HolderView{
		private LoadNetImageView img;
		private TextView name;
		private TextView tv_bottomprice;
		private RelativeLayout rrl_price;
		private TextView tv_price;
		private RelativeLayout rrl_add_reduce;
		private RelativeLayout imgrightadd;
		private RelativeLayout lly_reduce;
		private  TextView tv_percheshcount;
		private RelativeLayout lly_add;
		private TextView tv_guige;
		private TextView tv_specialprice;
		private TextView tv_market_price;
		private View viewline;
	}

}
