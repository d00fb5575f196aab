/*
 * Shows the shopping-cart Products as shopcartitem rows and writes each row's quantity and
 * selection changes back to the sql_shoppingcar table, matching rows by product id. getView hooks
 * the minus and plus buttons to sql() and the select area to sqlselect(). Each of these opens a
 * new writable database through SqlHelper, checks that the row exists, updates it, sends a message
 * through the Handler and closes the database. The owning screen tells the two apart by message
 * code: 99 after a quantity change or delete, 88 after a selection change.
 */
package com.sellenex.bymylove.adapter;

import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellenex.buymylove.bean.Product;
import com.sellenex.buymylove.sql.SqlHelper;
import com.sellenex.control.Futil;
import com.sellenex.goumylove.R;
import com.alnera.httptools.LoadNetImageView;

import java.util.List;

/**
 * 购物车适配器
 */

public class ShopCartAdapter extends BaseAdapter {

	/**
	 * This is the caller's list; the select click changes its Product objects directly, so the
	 * caller sees the new flags.
	 */
	private List<Product> productlist;
	Context context;
	private Handler handler;
    /**
     * Both fields are replaced on every sql or sqlselect call. The database is closed at the end
     * of each call.
     */
    private SqlHelper helper;
    private SQLiteDatabase db;

	/**
	 * 构造方法
	 * 
	 * @param productlist
	 * @param context
	 * @param handler
	 */
	public ShopCartAdapter(List<Product> productlist, Context context,Handler handler) {
		this.productlist = productlist;
		this.context = context;
		this.handler=handler;
	}

	
	public int getCount() {
		// A null list shows as zero rows instead of throwing.
		return productlist == null ? 0 : productlist.size();
	}

	
	public Object getItem(int position) {
		return productlist.get(position);
	}

	
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		final int index=position;
		// A recycled row already holds its ViewHolder in its tag, so views are looked up only when
		// a row is first inflated.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.shopcartitem, null);
			viewHolder = new ViewHolder();

			viewHolder.imageview1 = (LoadNetImageView) convertView
					.findViewById(R.id.imageView1);
			viewHolder.tv_productname = (TextView) convertView
					.findViewById(R.id.tv_productName);
			viewHolder.tv_standard=(TextView) convertView.findViewById(R.id.tv_standard);
			viewHolder.tv_productprice = (TextView) convertView
					.findViewById(R.id.tv_productprice);
			viewHolder.tv_percheshcount = (TextView) convertView
					.findViewById(R.id.tv_percheshcount);
			viewHolder.img_reduce = (ImageView) convertView
					.findViewById(R.id.img_reduce);
			viewHolder.img_add = (ImageView) convertView
					.findViewById(R.id.img_add);
			viewHolder.img_select = (ImageView) convertView
					.findViewById(R.id.img_select);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
        // The listeners below use this final copy, so each one acts on the holder of the row it
        // was attached to.
        final ViewHolder holder=viewHolder;
		// Listeners are attached again on every bind, so a recycled row acts on its current
		// position and not on the one it showed before.
		viewHolder.img_reduce.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The current count comes from the displayed text, so that text must always be an
				// integer string.
				int n=Integer.parseInt(holder.tv_percheshcount.getText().toString());
				// Zero is the floor. Pressing minus at 0 still calls sql with "0", which asks
				// again whether to delete the item.
				if(n>0){
					n--;
				}
				holder.tv_percheshcount.setText(n+"");
				sql(index,n+"");
			}
		});
		viewHolder.img_add.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				int n=Integer.parseInt(holder.tv_percheshcount.getText().toString());
				// The count is capped at 99 before the stock check. Example: text "5" and stock
				// "5" give n = 6, which fails the check, so the view and the table keep 5.
				if(n<99){
					n++;
				}
				System.out.println("productlist.get("+position+").getKucun()=="+productlist.get(position).getKucun());
				// A count is accepted up to the stock value; the stock string must parse as an
				// integer or this throws.
				if(n<=(Integer.parseInt(productlist.get(position).getKucun()))){
					holder.tv_percheshcount.setText(n+"");
					sql(index,n+"");
				}else{
					Futil.showMessage(context, "库存不足");
				}
			}
		});

		viewHolder.imageview1.setImageUrl(context,
				productlist.get(position).getImageUrl());
		viewHolder.tv_productname
				.setText(productlist.get(position).getProductName());// 商品名称
		viewHolder.tv_standard.setText(productlist.get(position).getStandard());
		viewHolder.tv_productprice.setText(
				"￥" + productlist.get(position).getProductPrice().toString());// 商品价格
		viewHolder.tv_percheshcount
				.setText(productlist.get(position).getPurchaseQuantity());// 商品数量
		// Unlike the other views, this one is looked up again on every bind.
		viewHolder.lly_select = (LinearLayout) convertView
				.findViewById(R.id.lly_select);
		viewHolder.lly_select.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The model flag, the icon and the isselect column change together, so all three
				// stay in step.
				if (productlist.get(position).isSelect()) {
					holder.img_select.setBackgroundDrawable(context
							.getResources().getDrawable(R.drawable.gwa_1x36));
					productlist.get(position).setSelect(false);
					sqlselect(index,String.valueOf(false));
				} else {
					holder.img_select.setBackgroundDrawable(context
							.getResources().getDrawable(R.drawable.gwa_1x53));
					productlist.get(position).setSelect(true);
					sqlselect(index,String.valueOf(true));
				}
			}
		});

		// The icon is set from the model on every bind, because a recycled row still has the
		// previous item's background.
		if (productlist.get(position).isSelect()) {
			viewHolder.img_select.setBackgroundDrawable(context.getResources()
					.getDrawable(R.drawable.gwa_1x53));
		} else {
			viewHolder.img_select.setBackgroundDrawable(context.getResources()
					.getDrawable(R.drawable.gwa_1x36));
		}

		return convertView;
	}

	// 修改数量，更新SQL
	public void sql(final int index, String change) {
		helper = new SqlHelper();
		db = helper.getWritableDatabase();
		// The cursor only checks that a row with this id exists. Its columns are never read.
		Cursor cursor = db.rawQuery("select * from sql_shoppingcar where id=?",
				new String[] { productlist.get(index).getId() });// id
		// An empty change string skips the update and deletes the row outright.
		if (!change.equals("")) {
			if (cursor.moveToNext()) {
				ContentValues values = new ContentValues();
				// The count is stored as an integer, so any non-empty change must parse as one.
				values.put("number", Integer.parseInt(change));
				db.update("sql_shoppingcar", values, "id=?",
						new String[] { productlist.get(index).getId() });
				// Once 0 is written, the user is asked whether to remove the item. The table keeps
				// the row with number 0 unless the positive button is pressed.
				if (change.equals("0")) {
					Futil.showDialog(context, "是否删除该商品", "确定", "取消",
							new DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface arg0, int arg1) {
									if(arg1==DialogInterface.BUTTON_POSITIVE){
										// The callback runs after sql() has returned and closed
										// its database, so it opens a new one to delete.
										helper=new SqlHelper();
										db=helper.getWritableDatabase();
										db.delete("sql_shoppingcar", "id=?", new String[]{productlist.get(index).getId()});
										db.close();
										Message msg=new Message();
										msg.what=99;
										handler.sendMessage(msg);
									}
								}
							});
				}
			}
		} else {
			if (cursor.moveToNext()) {
				db.delete("sql_shoppingcar", "id=?",
						new String[] { productlist.get(index).getId() });
			}
		}
		// Message 99 is sent whether or not a row matched, and before any delete dialog has been
		// answered.
		Message msg=new Message();
		msg.what=99;
		handler.sendMessage(msg);

		cursor.close();
        db.close();
	}

	// 修改选中状态，更新SQL
	public void sqlselect(final int index, String change) {
		helper = new SqlHelper();
		db = helper.getWritableDatabase();
		Cursor cursor = db.rawQuery("select * from sql_shoppingcar where id=?",
				new String[] { productlist.get(index).getId() });
		if (cursor.moveToNext()) {
			ContentValues values = new ContentValues();
			// The flag is stored as the text "true" or "false", not as a number.
			values.put("isselect", change);
			db.update("sql_shoppingcar", values, "id=?",
					new String[] { productlist.get(index).getId() });
		}
		handler.sendEmptyMessage(88);
		cursor.close();
        db.close();

	}

	/**
	 * Holds a row's child views so a recycled row does not have to look them up again.
	 */
	public class ViewHolder {
		LoadNetImageView imageview1;
		TextView tv_productname,tv_standard;
		TextView tv_productprice;
		TextView tv_percheshcount;
		ImageView img_reduce, img_add;
		ImageView img_select;
		LinearLayout lly_select;

	}
}
