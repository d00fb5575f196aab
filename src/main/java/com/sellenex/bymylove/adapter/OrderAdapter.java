/*
 * Shows a list of Order beans as rows with merchant name, amount, state text and a strip of
 * product thumbnails, and routes button taps to activities or to the Handler given by the caller.
 * The order's state string decides which buttons are visible, what they say and what a tap does.
 * Some taps start PayActivity, others post a Message whose what code picks the action and whose
 * arg1 is the row position, which the handler must map back into the same list. Tapping the
 * thumbnail strip opens OrderdetailSeccessActivity with the order id. Thumbnail size is measured
 * from the strip and kept in the height field for later rows.
 */
package com.sellenex.bymylove.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellenex.buymylove.bean.Order;
import com.sellenex.bymylove.activity.OrderdetailSeccessActivity;
import com.sellenex.bymylove.activity.PayActivity;
import com.sellenex.goumylove.R;
import com.alnera.httptools.LoadNetImageView;

import java.util.List;

public class OrderAdapter extends BaseAdapter {

	private List<Order> ordertlist;
	Context context;
	Handler handler;
	/**
	 * Square thumbnail side in pixels, shared by every row; 170 is the fallback until the strip
	 * reports a real height.
	 */
	private int height;

	public OrderAdapter(List<Order> ordertlist, Context context, Handler handler) {
		this.ordertlist = ordertlist;
		this.context = context;
		this.handler = handler;
		this.height = 170;
	}

	@Override
	public int getCount() {
		// A null list reads as empty.
		return ordertlist == null ? 0 : ordertlist.size();
	}

	@Override
	public Object getItem(int position) {
		return ordertlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView,
			ViewGroup parent) {
		ViewHolder viewHolder;

		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.orderitem, null);
			viewHolder = new ViewHolder();
			viewHolder.tv_times=(TextView) convertView.findViewById(R.id.tv_times);
			viewHolder.tv_pay=(TextView) convertView.findViewById(R.id.tv_pay);
			viewHolder.tv_state=(TextView) convertView.findViewById(R.id.tv_state);
			viewHolder.tv_action=(TextView) convertView.findViewById(R.id.tv_action);
			viewHolder.tv_exit_delOrder=(TextView) convertView.findViewById(R.id.tv_exit_delOrder);

			viewHolder.img_group = (LinearLayout) convertView.findViewById(R.id.img_group);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.tv_times.setText(ordertlist.get(position).getMch_name());
		viewHolder.tv_pay.setText("￥"+ordertlist.get(position).getAmount());
		viewHolder.tv_state.setText(ordertlist.get(position).getState());
		// Listeners are set on every bind because rows are recycled; each closure captures this
		// call's position and reads the order's state when clicked, not when bound.
		viewHolder.tv_action.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// 待付款 orders go to PayActivity with the id and the amount prefixed by ￥; 待发货 and
				// 已发货 post what 24 and 28 with the position in arg1; the remaining states do
				// nothing.
				if(ordertlist.get(position).getState().equals("待付款")){
					Intent intent=new Intent(context, PayActivity.class);
					intent.putExtra("orderid", ordertlist.get(position).getId());
					intent.putExtra("oder_money", "￥"+ordertlist.get(position).getAmount());
					context.startActivity(intent);
				}else if(ordertlist.get(position).getState().equals("待发货")){

					Message m = new Message();
					m.what = 24;
					m.arg1 = position;
					handler.sendMessage(m);
				}else if(ordertlist.get(position).getState().equals("已发货")){

					Message m = new Message();
					m.what = 28;
					m.arg1 = position;
					handler.sendMessage(m);

				}else if(ordertlist.get(position).getState().equals("交易完成")){

				}else if(ordertlist.get(position).getState().equals("已取消")){

				}
		}});
		viewHolder.tv_exit_delOrder.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// This button posts what 29 for 待付款 and what 30 for both 交易完成 and 已取消, each with
				// the position in arg1; 待发货 and 已发货 send nothing, matching the rows where the
				// button is hidden below.
				if(ordertlist.get(position).getState().equals("待付款")){
					Message m = new Message();
					m.what = 29;
					m.arg1 = position;
					handler.sendMessage(m);
				}else if(ordertlist.get(position).getState().equals("待发货")){

				}else if(ordertlist.get(position).getState().equals("已发货")){

				}else if(ordertlist.get(position).getState().equals("交易完成")){

					Message m = new Message();
		 			m.what = 30;
					m.arg1 = position;
					handler.sendMessage(m);
				}else if(ordertlist.get(position).getState().equals("已取消")){

					Message m = new Message();
					m.what = 30;
					m.arg1 = position;
					handler.sendMessage(m);
				}
			}
		});
		viewHolder.img_group.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(context, OrderdetailSeccessActivity.class);
				intent.putExtra("id", ordertlist.get(position).getId());
				System.out.println("ordertlist.get(position).getId()=="+ordertlist.get(position).getId());
				context.startActivity(intent);
			}
		});
		// Visibility and text are set for each listed state because a recycled row keeps the
		// settings of the order it showed before; INVISIBLE keeps the cancel button's space in the
		// row while GONE removes the action button.
		if(ordertlist.get(position).getState().equals("待付款")){
			viewHolder.tv_exit_delOrder.setVisibility(View.VISIBLE);
			viewHolder.tv_exit_delOrder.setText("取消订单");
			viewHolder.tv_action.setVisibility(View.VISIBLE);
			viewHolder.tv_action.setText("去付款");

		}else if(ordertlist.get(position).getState().equals("待发货")){
			viewHolder.tv_exit_delOrder.setVisibility(View.INVISIBLE);
			viewHolder.tv_action.setVisibility(View.GONE);
		}else if(ordertlist.get(position).getState().equals("已发货")){
			viewHolder.tv_exit_delOrder.setVisibility(View.INVISIBLE);
		 	viewHolder.tv_action.setVisibility(View.VISIBLE);
			viewHolder.tv_action.setText("确认收货");
		}else if(ordertlist.get(position).getState().equals("交易完成")){

			viewHolder.tv_exit_delOrder.setVisibility(View.VISIBLE);
			viewHolder.tv_exit_delOrder.setText("删除订单");
			viewHolder.tv_action.setVisibility(View.GONE);
		}else if(ordertlist.get(position).getState().equals("已取消")){

			viewHolder.tv_exit_delOrder.setVisibility(View.VISIBLE);
			viewHolder.tv_exit_delOrder.setText("删除订单");
			viewHolder.tv_action.setVisibility(View.GONE);
		}

		// Thumbnails are rebuilt on each bind so a recycled row never keeps images from another
		// order.
		viewHolder.img_group.removeAllViews();
		if(ordertlist.get(position).getList().size()>0){

			for(int index=0;index<ordertlist.get(position).getList().size();index++){

				LoadNetImageView imageView= new LoadNetImageView(context);

				// Ids start from 0 in each row and match the thumbnail's index in the order's
				// list.
				imageView.setId(index);
				imageView.setPadding(30,5,0,5);
				// The non-short-circuit | acts as a plain OR here. Height is re-measured while it
				// is still 170 or 0: before the strip is laid out getHeight returns 0 and the next
				// check restores 170, while a real size such as 210 stays in the field and later
				// rows skip the measurement.
				if(height == 170|height==0){
					height = viewHolder.img_group.getHeight();
					System.out.println("height11==" + height);
				}
				if (height == 0){
					height = 170;
				}
				LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(height,height);
				imageView.setLayoutParams(params);

				// An empty image URL gets the local placeholder drawable instead of a network
				// load.
				if(ordertlist.get(position).getList().get(index).getImageUrl().equals("")){

					imageView.setImageResource(R.drawable.zwt_1x);
				}else{

					imageView.setImageUrl(context, ordertlist.get(position).getList().get(index).getImageUrl());
				}

				viewHolder.img_group.addView(imageView);
			}

		}else{
			// An order with no items still shows one placeholder thumbnail so the strip is never
			// blank.
			LoadNetImageView imageView= new LoadNetImageView(context);
			imageView.setId(0);
			imageView.setPadding(30,5,0,5);

			if(height == 170 | height == 0){
				height = viewHolder.img_group.getHeight();
			}
			// Unlike the branch above, this falls back to 170 when the measurement is 0 or exactly
			// 170, and prints the size every time.
			if (height == 0 || height == 170){
				height = 170;
			}
			System.out.println("height222==" + height);
			LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(height,height);
			imageView.setLayoutParams(params);

			imageView.setImageResource(R.drawable.zwt_1x);

			viewHolder.img_group.addView(imageView);
		}

		return convertView;
	}

	public class ViewHolder{

		TextView tv_times, tv_pay ;
		TextView tv_exit_delOrder, tv_action ;
		TextView tv_state;

		LinearLayout img_group;

		ImageView imageView1;
		ImageView imageView2;
		ImageView imageView3;
		ImageView imageView4;
		ImageView imageView5;
	}
}
