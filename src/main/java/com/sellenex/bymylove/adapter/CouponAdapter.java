/*
 * Displays Coupon beans as rows showing limit sum, amount and expiry time, with the status string
 * choosing the background and a state badge. Status "1" hides the badge and uses one background.
 * Statuses "2" and "3" show different badges on the other background. Only a tap on a status-"1"
 * row reaches the Handler passed in, as a Message whose what is -788 and whose arg1 is the row
 * position; what follows is up to that Handler's owner.
 */
package com.sellenex.bymylove.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellenex.buymylove.bean.Coupon;
import com.sellenex.goumylove.R;

import java.util.List;

public class CouponAdapter extends BaseAdapter {
	private List<Coupon> Couponlist;
	Context context;
	private Handler mHandler;

	public CouponAdapter(List<Coupon> Couponlist, Context context, Handler mHandler) {
		this.Couponlist = Couponlist;
		this.context = context;
		this.mHandler = mHandler;
	}

	@Override
	public int getCount() {
		// A null list is shown as zero rows.
		return Couponlist == null ? 0 : Couponlist.size();
	}

	@Override
	public Object getItem(int position) {
		return Couponlist.get(position);
	}

	@Override
	public long getItemId(int position) {

		// Every row reports id 0, so the Handler gets positions rather than ids.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// The row is inflated and its views looked up only on first use; after that the ViewHolder
		// comes back from the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.couponitem, null);
			viewHolder = new ViewHolder();
			viewHolder.tv_topprice = (TextView) convertView.findViewById(R.id.tv_topprice);
			viewHolder.tv_overdue = (TextView) convertView.findViewById(R.id.tv_overdue);
			viewHolder.tv_userperson = (TextView) convertView.findViewById(R.id.tv_userperson);
			viewHolder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
			viewHolder.lly_coupon = (LinearLayout)convertView.findViewById(R.id.lly_coupon);
			viewHolder.lv_state = (ImageView) convertView.findViewById(R.id.lv_state);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Status is compared as a string, so "1" matches but a value such as " 1" falls through to
		// the other background.
		if(Couponlist.get(position).getStatus().equals("1")){//未使用状态
			viewHolder.lv_state.setVisibility(View.GONE);
			viewHolder.lly_coupon.setBackgroundResource(R.drawable.gwa_1x71);
		}else{
			if(Couponlist.get(position).getStatus().equals("2")){//已使用状态
				// Both badge branches set the image and show it, so a recycled row never keeps
				// another state's badge.
				viewHolder.lv_state.setVisibility(View.VISIBLE);
				viewHolder.lv_state.setImageResource(R.drawable.ysygwa_2x72);
			}else if(Couponlist.get(position).getStatus().equals("3")){//已过期状态
				viewHolder.lv_state.setVisibility(View.VISIBLE);
				viewHolder.lv_state.setImageResource(R.drawable.coupon_expired);
			}
			// Every status other than "1" gets this background, whether or not a badge was set
			// above.
			viewHolder.lly_coupon.setBackgroundResource(R.drawable.gwa_1x70);
		}
		viewHolder.tv_topprice.setText(Couponlist.get(position).getLimit_sum());
		viewHolder.tv_price.setText(Couponlist.get(position).getRed_sum());
		viewHolder.tv_overdue.setText(Couponlist.get(position).getExpire_time());
		
		// Reattached on each bind so the tap reads the status at its current position; taps on
		// rows whose status is not "1" are ignored.
		viewHolder.lly_coupon.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(Couponlist.get(position).getStatus().equals("1")){//未使用状态
					 Message msg = new  Message();
					 msg.what=-788;
					 // arg1 carries the list position, not a coupon id, so the Handler must index
					 // the same list it passed to this adapter.
					 msg.arg1=position;
					 mHandler.sendMessage(msg);
					
				}
			}
		});

		return convertView;
	}

	/**
	 * Caches the row's views so findViewById runs only at inflation.
	 */
	public class ViewHolder {
		TextView tv_topprice,tv_overdue,tv_userperson,tv_price;
		LinearLayout lly_coupon;
		ImageView lv_state;
	}

}
